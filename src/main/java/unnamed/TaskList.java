/*
 * Lists the titles of one group of a TaskGroup under a header that names the group, and highlights
 * the row at index. The arrow keys change the group or the row. The group shown is static, so
 * every TaskList shares it and it carries over to a new list, while each list keeps its own index.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The player's tasks: LEFT and RIGHT switch between the accepted and the available ones, UP and
 * DOWN pick one, FIRE hands the list to its window.
 */
public final class TaskList extends Event {

    private static int group;
    private static final String[] groupNames = {"\u0110\u00e3 nh\u1eadn", "C\u00f3 th\u1ec3 nh\u1eadn"};
    private final EventHandler owner;
    /**
     * An empty set of groups until setTasks supplies the player's, so paint and getName work
     * before then.
     */
    private TaskGroup tasks = new TaskGroup();
    private int index;

    public TaskList(Player player, int x, int y, int width, int height, EventHandler owner) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.owner = owner;
        this.focusable = true;
    }

    /** The group shown: 0 accepted, 1 available. */
    public static int getGroup() {
        return group;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        PlayerTask task = tasks.get(group, index);
        // Gives an empty title when no task sits at the index, as in an empty group.
        return task == null ? "" : task.getMission().getTitle();
    }

    public void setTasks(TaskGroup tasks) {
        this.tasks = tasks;
    }

    protected boolean handleKey(long keys, int gameAction) {
        boolean pressed = (keys >> 32) != 0;
        if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
            if (pressed) {
                // RIGHT shows the available tasks and LEFT the accepted ones. The index goes back
                // to the first row because the other group may be shorter; the key is claimed on
                // release too.
                group = gameAction == Canvas.RIGHT ? 1 : 0;
                index = 0;
            }
            return true;
        }
        if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            int n = index + (gameAction == Canvas.DOWN ? 1 : -1);
            // A move that leaves the group returns false: DOWN at index 2 of 3 tasks gives 3,
            // which is not below 3.
            if (n < 0 || n >= tasks.size(group)) {
                return false;
            }
            if (pressed) {
                index = n;
            }
            return true;
        }
        if (gameAction == Canvas.FIRE) {
            return fire(keys, owner);
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        g.setFont(Fonts.font);
        g.setColor(0xFFE080);
        g.drawString("< " + groupNames[group] + " >", width / 2, 0, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < tasks.size(group); i++) {
            // Row 0 starts one line down, below the group header.
            int y = (i + 1) * Fonts.lineHeight;
            if (i == index) {
                g.setColor(0x8C5A1E);
                g.fillRect(0, y, width, Fonts.lineHeight);
            }
            g.setColor(0xFFFFFF);
            g.drawString(tasks.get(group, i).getMission().getTitle(), 2, y, Graphics.LEFT | Graphics.TOP);
        }
    }
}
