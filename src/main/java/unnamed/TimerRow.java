package unnamed;

import javax.microedition.lcdui.Graphics;

/** A line that shows what its owner says of it, as a countdown. */
public final class TimerRow extends Event {

    private ListModel owner;

    public TimerRow() {
        height = Fonts.lineHeight;
    }

    public void setOwner(ListModel owner) {
        this.owner = owner;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setColor(owner.getItemColor(this));
        g.setFont(Fonts.font);
        g.drawString(owner.getItemText(this), 0, 0, Graphics.LEFT | Graphics.TOP);
    }
}
