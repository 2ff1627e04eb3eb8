/*
 * Shows the skills of the chosen tree of a SkillSet as 24-pixel cells, with as many columns as fit
 * the width. A selection index is moved with the arrow keys, and the selected skill is mirrored in
 * an ArticleView, whose open state decides whether a missing description is requested from the
 * server. FIRE passes to the owner handler through fire.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The skills of one tree in a grid: the arrows move the selection, FIRE chooses a skill. */
public final class SkillGrid extends Event {

    private final SkillSet skillSet;
    private final ArticleView detail;
    private final EventHandler owner;
    private byte category;
    private int selected;

    public SkillGrid(SkillSet skillSet, Player player, ArticleView detail, EventHandler owner) {
        this.skillSet = skillSet;
        this.detail = detail;
        this.owner = owner;
        this.focusable = true;
    }

    /** Which tree is shown: 0 primary, 1 secondary. */
    public int getCategory() {
        return category;
    }

    private Skill[] skills() {
        return category == 0 ? skillSet.primary.skills : skillSet.secondary.skills;
    }

    public Skill getSelectedSkill() {
        Skill[] skills = skills();
        // The selection can be past the end when the tree has fewer skills, or none; then there is
        // no selected skill.
        return selected < skills.length ? skills[selected] : null;
    }

    /** Shows tree category and returns it. */
    public byte showCategory(byte category, EventHandler window) {
        this.category = category;
        selected = 0;
        refresh();
        return category;
    }

    /** Shows the selected skill in the detail panel; while that is open, a missing description is asked for. */
    public void refresh() {
        Skill skill = getSelectedSkill();
        detail.setArticle(skill);
        if (detail.getState() == 1 && skill != null && skill.getTooltip() == null) {
            module.game.network.send(MessageBuilder.skillInfo((short) skill.getId(), skill.level, (byte) 1), false);
        }
    }

    private int columns() {
        // At least one column, so the divisions in handleKey and paint never divide by zero when
        // the width is under 24.
        return Math.max(1, width / 24);
    }

    protected boolean handleKey(long keys, int gameAction) {
        int count = skills().length;
        if (count == 0) {
            return false;
        }
        // A nonzero upper half of keys marks a press. On a release the same answer is returned
        // without moving.
        boolean pressed = (keys >> 32) != 0;
        // With width 100 there are 4 columns: UP from index 5 steps by -4 to 1, while UP from
        // index 2 would reach -2, which is outside, so false is returned and the selection stays.
        int step = gameAction == Canvas.LEFT ? -1 : gameAction == Canvas.RIGHT ? 1 : gameAction == Canvas.UP ? -columns() : gameAction == Canvas.DOWN ? columns() : 0;
        if (step != 0) {
            boolean inside = selected + step >= 0 && selected + step < count;
            if (pressed && inside) {
                selected += step;
                refresh();
            }
            return inside;
        }
        if (gameAction == Canvas.FIRE) {
            return fire(keys, owner);
        }
        return false;
    }

    protected void paint(Graphics g, Panel panel) {
        Skill[] skills = skills();
        g.setFont(Fonts.font);
        for (int i = 0; i < skills.length; i++) {
            // With 4 columns, index 6 falls in column 2 of row 1, so its cell is at (48, 24).
            int cx = (i % columns()) * 24, cy = (i / columns()) * 24;
            g.setColor(i == selected ? 0x8C5A1E : 0x4A4A6A);
            g.fillRect(cx + 1, cy + 1, 22, 22);
            g.setColor(0xFFFFFF);
            g.drawString(String.valueOf(skills[i].level), cx + 12, cy + 5, Graphics.HCENTER | Graphics.TOP);
        }
        if (selected < skills.length) {
            // The name goes below the last row of cells: 6 skills in 4 columns make 2 rows, so y
            // is 2 * 24 + 4 = 52.
            g.drawString(skills[selected].name, 0, (skills.length + columns() - 1) / columns() * 24 + 4, Graphics.LEFT | Graphics.TOP);
        }
    }
}
