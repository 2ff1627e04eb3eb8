package unnamed;

import javax.microedition.lcdui.Font;

/** The fonts, their metrics and the name tables of the game. */
public final class Fonts {

    public static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font bold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final int lineHeight = font.getHeight();

    /** The two camps, 0-based; the server numbers them from 1. */
    public static final String[] camps = {"Thanh Long", "Bạch Hổ"};

    /** The five roles; role 0 is male only and role 2 female only. */
    public static final String[] roles = {"Võ sĩ", "Kiếm khách", "Nữ hiệp", "Đạo sĩ", "Thầy thuốc"};

    /** Titles shown after a character's name, indexed by title index - 1. */
    public static final String[] titleNames = {"Tân thủ", "Hiệp khách", "Anh hùng"};
}
