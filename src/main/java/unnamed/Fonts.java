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

    /** The height of a line of the character sheet. */
    public static final int cellSize = lineHeight + 2;

    /** The tiers of characters, by Player.getTier(). */
    public static final String[] tierNames = {"Phàm nhân", "Cao thủ", "Tông sư"};

    /** The emotes: their names, their text alone, and their text around a target's name. */
    public static final String[] emoteNames = {"Chào", "Cười", "Khóc", "Vỗ tay"};
    public static final String[] emoteTexts = {"chào mọi người.", "cười vui vẻ.", "khóc nức nở.", "vỗ tay."};
    public static final String[] emoteTargetPrefixes = {"chào ", "cười với ", "khóc với ", "vỗ tay cho "};
    public static final String[] emoteTargetSuffixes = {".", ".", ".", "."};

    /** The phrases of quick chat. */
    public static final String[] quickChatPhrases = {"Xin chào!", "Cảm ơn!", "Đi thôi!", "Chờ tôi với!"};

    /** Titles shown after a character's name, indexed by title index - 1. */
    public static final String[] titleNames = {"Tân thủ", "Hiệp khách", "Anh hùng"};
}
