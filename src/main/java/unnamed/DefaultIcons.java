package unnamed;

import javax.microedition.lcdui.Image;

/** The small icons the windows draw beside their values. */
public final class DefaultIcons {

    /** The icon of gold, beside an amount of money. */
    public static final Image moneyIcon = ImageLoader.load("/money.png", 12, 12);
}
