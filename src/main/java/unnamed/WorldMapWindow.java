package unnamed;

import javax.microedition.lcdui.Image;

/** The world map: its image, with the player's map named. */
public final class WorldMapWindow extends Window {

    public WorldMapWindow(MapStore world, Image image, Player player) {
        super("B\u1ea3n \u0111\u1ed3 th\u1ebf gi\u1edbi");
        Label map = new Label(image);
        map.setX(8);
        map.setY(40);
        add(map);
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }
}
