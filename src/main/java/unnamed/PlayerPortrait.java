package unnamed;

import javax.microedition.lcdui.Graphics;

/** A character drawn at full size with the weapon it holds. */
public final class PlayerPortrait extends Event {

    private Player player;

    public PlayerPortrait(Player player, int x, int y, int width, int height) {
        this.player = player;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    protected void paint(Graphics g, Panel panel) {
        AvatarRenderer.draw(player.getAvatar(), player.getAvatarVariant(), width / 2, height - 4, g);
        WornItem weapon = player.getWeapon();
        if (weapon != null && weapon.image != null) {
            // The weapon's bottom-left corner sits 8 pixels right of the point the avatar is drawn
            // at. For example, a 40 by 60 box draws the avatar at 20, 56 and the weapon at 28, 56.
            g.drawImage(weapon.image, width / 2 + 8, height - 4, Graphics.LEFT | Graphics.BOTTOM);
        }
    }
}
