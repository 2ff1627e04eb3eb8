/*
 * Shows characters as a vertical list of cards and tracks which one is selected. Each card takes
 * itemHeight plus 6 pixels of height after a 6-pixel top margin. setSelectedIndex, handleKey and
 * paint all use this row arithmetic, and addCharacter uses it to set the scroll bar's content
 * height. A null entry is drawn as a card with only a centred fixed label and is left out of
 * getCharacterCount. Moving the selection resets textOffsets[0], which paint then advances to
 * scroll a selected name that is too wide for its card; FIRE passes the list to the listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CharacterList extends ScrollableList {

    /**
     * Receives onAction(this) when FIRE is handled; when null, FIRE does nothing.
     */
    private EventHandler                 listener;
    private int                           selectedIndex;
    private int                           itemWidth;
    /**
     * Card height in pixels; rows are spaced itemHeight + 6 apart, so with 53 each row starts 59
     * pixels below the one before.
     */
    private int                           itemHeight = 53;
    private int                           selectMode;
    /**
     * Indexed by Player.getGenderIndex() when drawing the second text line of a card.
     */
    private static final String[]         genderNames = new String[] {"Con trai", "Con gái"};
    /**
     * Entries are Player objects or null, and null paints as the placeholder card; addCharacter
     * also updates the scroll bar's content height.
     */
    public Vector                         characters  = new Vector();
    /**
     * When true, UP on the first row and DOWN on the last row are reported unhandled instead of
     * wrapping around.
     */
    private boolean                       locked;
    /**
     * Only element 0 is used, holding the scroll state of the selected name across frames.
     */
    private int[]                         textOffsets;

    public CharacterList(boolean noSearch, int style, int optionIndex, int width, int height, EventHandler handler) {
        super(8, 40, width, height);
        this.listener = handler;
        this.characters = new Vector();
        // Cards start at x 6, so subtracting 12 leaves a 6-pixel margin on both sides: a width of
        // 200 gives cards 188 wide.
        this.itemWidth = width - 12;
        this.locked = false;
        this.textOffsets = new int[10];
    }

    public final void setSelectMode(int mode) {
        this.selectMode = mode;
    }

    public final int getSelectMode() {
        return this.selectMode;
    }

    /**
     * An index at or past the end is ignored. For index 2 the scroll target is the row at y 2 * 59
     * + 6 = 124, 59 high, so the gap below the card is included.
     */
    public final void setSelectedIndex(int index) {
        if (index < this.characters.size()) {
            this.selectedIndex = index;
            this.scrollTo(new ListItem(0, index * (this.itemHeight + 6) + 6, this.itemWidth, this.itemHeight + 6));
        }
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Content height is count * 59 + 6: three entries give 183, which is the last row's top of 124
     * plus 59.
     */
    public final void addCharacter(Player character) {
        this.characters.addElement(character);
        this.scrollBar.setContentHeight(this.characters.size() * (this.itemHeight + 6) + 6);
    }

    /**
     * Returns null for the placeholder entry; on an empty list Vector.elementAt throws
     * ArrayIndexOutOfBoundsException.
     */
    public final Player getSelectedCharacter() {
        return (Player) this.characters.elementAt(this.selectedIndex);
    }

    /**
     * The high 32 bits of keys carry the pressed value: UP and DOWN act only when it is positive,
     * and FIRE only when it is zero. Returns false on an empty list so the caller can handle the
     * key elsewhere.
     */
    protected final boolean handleKey(long keys, int gameAction) {
        if (this.characters != null && this.characters.size() != 0) {
            int pressed = (int) (keys >> 32);
            boolean handled = true;
            switch (gameAction) {
                case Canvas.UP:
                    if (pressed > 0) {
                        // Resetting the name scroll makes the newly selected name start from its
                        // beginning.
                        this.textOffsets[0] = 0;
                        if (this.selectedIndex > 0) {
                            --this.selectedIndex;
                            this.scrollTo(new ListItem(0, this.selectedIndex * (this.itemHeight + 6) + 6, this.itemWidth, this.itemHeight + 6));
                        } else if (this.locked) {
                            handled = false;
                        } else {
                            // Wraps from the first row to the last.
                            this.selectedIndex = this.characters.size() - 1;
                            this.scrollTo(new ListItem(0, this.selectedIndex * (this.itemHeight + 6) + 6, this.itemWidth, this.itemHeight + 6));
                        }
                    }
                    break;
                case Canvas.DOWN:
                    if (pressed > 0) {
                        this.textOffsets[0] = 0;
                        if (this.selectedIndex < this.characters.size() - 1) {
                            ++this.selectedIndex;
                            this.scrollTo(new ListItem(0, this.selectedIndex * (this.itemHeight + 6) + 6, this.itemWidth, this.itemHeight + 6));
                        } else if (this.locked) {
                            handled = false;
                        } else {
                            // Wraps from the last row back to the first.
                            this.selectedIndex = 0;
                            this.scrollTo(new ListItem(0, this.selectedIndex * (this.itemHeight + 6) + 6, this.itemWidth, this.itemHeight + 6));
                        }
                    }
                    break;
                case Canvas.FIRE:
                    if (pressed == 0 && this.listener != null) {
                        this.listener.onAction(this);
                    }
                    break;
                default:
                    break;
            }
            return handled;
        } else {
            return false;
        }
    }

    public final boolean isSelectable() {
        return true;
    }

    public final void paint(Graphics g, Panel parent) {
        // Y of the current card within the content; the first card sits 6 below the top and each
        // later card is 59 lower.
        int offset = 6;
        if (this.characters != null && this.characters.size() != 0) {
            for (int index = 0; index < this.characters.size(); ++index) {
                Object item = this.characters.elementAt(index);
                // scrollOffset shifts all cards together as the list scrolls.
                int top = this.scrollOffset + offset;
                boolean selected = index == this.selectedIndex;
                int left = 6;
                if (selected) {
                    g.setColor(5197619);
                    g.fillRect(left, top, this.itemWidth, this.itemHeight);
                    g.setColor(14958367);
                    g.drawRect(left, top, this.itemWidth, this.itemHeight);
                    // The selected card also gets a skin frame drawn over its fill and border.
                    Skins.get().getFrame(this.getTheme().getImage(), 0, 1).draw(left, top, this.itemWidth, this.itemHeight, g);
                } else {
                    g.setColor(5260083);
                    g.fillRect(left, top, this.itemWidth, this.itemHeight);
                    g.setColor(11378061);
                    g.drawRect(left, top, this.itemWidth, this.itemHeight);
                }

                Player character = (Player) item;
                g.setColor(16776959);
                if (character == null) {
                    // The text is centred across the list and vertically within the card.
                    g.drawString("Tạo nhân vâ\u0323t", this.getWidth() / 2, top + (this.itemHeight - Fonts.lineHeight) / 2, Graphics.HCENTER | Graphics.TOP);
                } else {
                    if (character.getAvatar() != null) {
                        // The avatar is drawn at x 26, with the card's bottom edge as its y.
                        AvatarRenderer.draw(character.getAvatar(), character.getAvatarVariant(), 26, top + this.itemHeight, g);
                    }

                    // Starts the first of two text lines so that both lines together are centred
                    // in the card.
                    int textY = top + (this.itemHeight - 2 * Fonts.lineHeight) / 2;
                    String name = character.getName();
                    // A title index of 0 means no title; index n appends Fonts.titleNames[n - 1],
                    // so 1 picks the first title.
                    if (character.getTitleIndex() > 0) {
                        name = character.getName() + " " + Fonts.titleNames[character.getTitleIndex() - 1];
                    }

                    // The text area runs from x 52 to 6 pixels short of the card's width: with
                    // itemWidth 188 a name must be under 130 pixels wide to be drawn plainly.
                    if (Fonts.font.stringWidth(name) < this.itemWidth - 52 - 6) {
                        g.drawString(name, 52, textY, Graphics.LEFT | Graphics.TOP);
                    } else {
                        // The current clip is saved, narrowed to the name box so a long name
                        // cannot spill past the card, and restored afterwards.
                        int clipX = g.getClipX();
                        int clipY = g.getClipY();
                        int clipWidth = g.getClipWidth();
                        int clipHeight = g.getClipHeight();
                        ImageLoader.clipArea(g, clipX, clipY, clipWidth, clipHeight, 52, textY, this.itemWidth - 52 - 6, this.itemHeight);
                        if (selected) {
                            TextRenderer renderer = new TextRenderer(16777215, Fonts.font);
                            // The renderer returns the next scroll position, which is kept for the
                            // following paint.
                            this.textOffsets[0] = renderer.draw(g, name, 52, textY, this.itemWidth - 52 - 6, this.itemHeight, 0, this.textOffsets[0]);
                        } else {
                            g.drawString(name, 52, textY, Graphics.LEFT | Graphics.TOP);
                        }

                        g.setClip(clipX, clipY, clipWidth, clipHeight);
                    }

                    // The second line holds the role, the level and the gender, each placed 5
                    // pixels after the width of the text before it.
                    textY += Fonts.lineHeight;
                    g.drawString(Fonts.roles[character.getClassId()], 52, textY, Graphics.LEFT | Graphics.TOP);
                    g.drawString(Fonts.roles[character.getClassId()], 52, textY, Graphics.LEFT | Graphics.TOP);
                    int textX = 52 + Fonts.font.stringWidth(Fonts.roles[character.getClassId()]) + 5;
                    g.drawString(character.getLevel() + " Lv", textX, textY, Graphics.LEFT | Graphics.TOP);
                    textX += Fonts.font.stringWidth(character.getLevel() + " Lv") + 5;
                    g.drawString(genderNames[character.getGenderIndex()], textX, textY, Graphics.LEFT | Graphics.TOP);
                }

                offset += this.itemHeight + 6;
            }
        }
        // Drawn after the cards so it sits on top of them.
        paintScrollBar(g);
    }

    /**
     * Counts only non-null entries, so the placeholder card is not included.
     */
    public final int getCharacterCount() {
        int count = 0;
        for (int index = 0; index < this.characters.size(); ++index) {
            if (this.characters.elementAt(index) != null) {
                ++count;
            }
        }
        return count;
    }
}
