/*
 * Lets the player browse skills in two categories, spend skill points and bind skills to shortcut
 * slots. A ChoiceEvent switches categories, and its labels show the primary and secondary points.
 * A SkillGrid shows the skills, and activating a skill opens actionMenu, whose entries are enabled
 * for that skill and then dispatched in onAction by their label text. lastCategory is static, so a
 * new window opens on the category last shown. paint compares the player's skill points with
 * lastSkillPoints and, on any change, rewrites the labels and refreshes the grid. The 'Thiết lập'
 * entry, offered when mode is not 0, uses host, so setHost must be called first.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SkillWindow extends Window {

    /**
     * Shared by all instances and updated from showCategory's return value on every category
     * change.
     */
    private static byte lastCategory         = 0;
    /**
     * 0 selects the menu with the shortcut-key entry; any other value selects the one with the
     * 'Thiết lập' entry, which binds to host's slot.
     */
    private              int mode;
    private              Player                player;
    private              SkillSet              skillSet;
    private              ChoiceEvent           categoryMenu;
    private              SkillGrid             skillGrid;
    private              Label                 levelLabel;
    private              QuickSlotMenu         host;
    private              Panel                 actionMenu;
    /**
     * Skill captured when the grid is activated; equipSkillSlot binds this one, not the grid's
     * current selection.
     */
    private              Skill                  selectedSkill;
    /**
     * Last skill point count seen, used by paint to detect changes.
     */
    private              short                 lastSkillPoints;

    public SkillWindow(int mode, Player player, SkillSet skillSet) {
        super("Kỹ năng", 2, 1);
        this.name = "SkillWindow";
        this.mode = mode;
        this.player = player;
        this.skillSet = skillSet;
        // Each label is the category name followed by its points in parentheses, so a name with 3
        // points becomes name(3).
        this.categoryMenu = new ChoiceEvent(1, 0, new String[] {skillSet.primary.getName() + '(' + player.primaryPoints + ')', skillSet.secondary.getName() + '('
            + player.secondaryPoints + ')'});
        this.categoryMenu.setListener(this);
        this.categoryMenu.setCircular(true);
        this.categoryMenu.setSelectedIndex(SkillWindow.lastCategory);
        this.categoryMenu.setHeight(8);
        this.categoryMenu.setY(40);
        this.categoryMenu.setWidth(getContentWidth());
        this.skillGrid = new SkillGrid(skillSet, player, this.getDetailPanel(), this);
        this.skillGrid.setHeight(8);
        // The grid starts 8 pixels below the switcher: with the switcher at y 40 and height 8 it
        // sits at y 56. Its final height is the content height less the switcher's height and 16.
        this.skillGrid.setY(this.categoryMenu.getY() + this.categoryMenu.getHeight() + 8);
        this.skillGrid.setWidth(getContentWidth());
        this.skillGrid.setHeight(this.getContentHeight() - this.categoryMenu.getHeight() - 16);
        if (SkillWindow.lastCategory != 0) {
            this.skillGrid.showCategory(SkillWindow.lastCategory, this);
        }
        this.levelLabel = createHint("\u0110i\u00ea\u0309m k\u1ef9 n\u0103ng:" + player.getSkillPoints(), this.labelFont());
        this.add(new Separator(this.categoryMenu.getY() + this.categoryMenu.getHeight(), getWidth()));
        this.add(new Separator(this.skillGrid.getY() + this.skillGrid.getHeight(), getWidth()));
        this.add(this.categoryMenu);
        this.add(this.skillGrid);
        this.add(this.levelLabel);
        this.setFocus(this.skillGrid);
        // Button id 55 is handled in onAction, where it leaves the detail view or else closes the
        // window.
        this.addButton(-7, new ButtonEvent("", this, 55));
        // The entry order differs between modes, so the setEnabled indices 1 and 2 in onAction
        // refer to different entries in each mode.
        if (mode == 0) {
            this.actionMenu = ChoiceDialog.create(new String[] {"Xem", "C\u00f4\u0323ng \u0111i\u1ec3m", "Phím tắt"}, 0, this, true);
        } else {
            this.actionMenu = ChoiceDialog.create(new String[] {"Xem", "Thiết lập", "C\u00f4\u0323ng \u0111i\u1ec3m"}, 0, this, true);
        }
        this.lastSkillPoints = player.getSkillPoints();
    }

    protected final void paint(Graphics g, Panel panel) {
        // Polling here picks up changes to the player's points made after the window opened.
        if (this.lastSkillPoints != this.player.getSkillPoints()) {
            this.levelLabel.setText("\u0110i\u00ea\u0309m k\u1ef9 n\u0103ng:" + this.player.getSkillPoints());
            this.categoryMenu.setItemText(this.skillSet.primary.getName() + '(' + this.player.primaryPoints + ')', 0);
            this.categoryMenu.setItemText(this.skillSet.secondary.getName() + '(' + this.player.secondaryPoints + ')', 1);
            this.skillGrid.refresh();
            // When the selected skill has an item attached, the learn request is sent again at its
            // new level. Nothing is sent when getSelectedSkill returns null.
            Skill skill = this.skillGrid.getSelectedSkill();
            if (skill != null && skill.getTooltip() != null) {
                this.learnSkill(skill);
            }
            this.lastSkillPoints = this.player.getSkillPoints();
        }
        super.paint(g, panel);
    }

    public final void onAction(Event source) {
        Skill skill;
        if (source == this.categoryMenu) {
            // showCategory returns the category it shows, and that value becomes the remembered
            // one.
            SkillWindow.lastCategory = this.skillGrid.showCategory((byte) this.categoryMenu.getSelectedIndex(), this);
        } else if (source instanceof SkillGrid) {
            skill = this.skillGrid.getSelectedSkill();
            this.selectedSkill = skill;
            byte level = this.player.getSkillLevel(skill);
            int points;
            // Category 0 draws on primaryPoints and any other category on secondaryPoints, matching the two
            // switcher labels.
            if (this.skillGrid.getCategory() == 0) {
                points = this.player.primaryPoints;
            } else {
                points = this.player.secondaryPoints;
            }
            // The action menu's focused child is its choice list.
            ChoiceEvent menu = (ChoiceEvent) this.actionMenu.getFocused();
            if (this.mode == 0) {
                // The allocation entry needs a free skill point, a level below the maximum and
                // enough category points: with 5 points and a requirement of 10 it stays disabled.
                // The shortcut entry needs a learned skill whose type is not 1.
                menu.setEnabled(1, this.player.getSkillPoints() > 0 && level < skill.getMaxLevel() && points >= skill.getRequired());
                menu.setEnabled(2, skill.getType() != 1 && level > 0);
            } else {
                // The same rules as in mode 0, with the two entries swapped.
                menu.setEnabled(1, skill.getType() != 1 && level > 0);
                menu.setEnabled(2, this.player.getSkillPoints() > 0 && level < skill.getMaxLevel() && points >= skill.getRequired());
            }
            this.show(this.actionMenu);
        } else if (source instanceof ChoiceEvent) {
            // Closes the menu that sent the choice before acting on it.
            this.goBack();
            int index = ((ChoiceEvent) source).getSelectedIndex();
            String choice = ((ChoiceEvent) source).getLabel(index);
            skill = this.skillGrid.getSelectedSkill();

            if (choice.equals("Phím tắt")) {
                // The compact layout offers only keys 1, 3, 5 and 7. Each key label maps to its
                // number minus one, so 'Phím 3' binds slot 2 in either layout.
                this.add(ChoiceDialog.create(Preferences.instance.compact
                    ? new String[] {"Phi\u0301m 1", "Phi\u0301m 3", "Phi\u0301m 5", "Phi\u0301m 7"}
                    : new String[] {"Phi\u0301m 1", "Phi\u0301m 2", "Phi\u0301m 3", "Phi\u0301m 4", "Phi\u0301m 5", "Phi\u0301m 6", "Phi\u0301m 7",
                        "Phi\u0301m 8"}, 0, this, false));
            } else if (choice.equals("Phi\u0301m 1")) {
                this.equipSkillSlot(0);
            } else if (choice.equals("Phi\u0301m 2")) {
                this.equipSkillSlot(1);
            } else if (choice.equals("Phi\u0301m 3")) {
                this.equipSkillSlot(2);
            } else if (choice.equals("Phi\u0301m 4")) {
                this.equipSkillSlot(3);
            } else if (choice.equals("Phi\u0301m 5")) {
                this.equipSkillSlot(4);
            } else if (choice.equals("Phi\u0301m 6")) {
                this.equipSkillSlot(5);
            } else if (choice.equals("Phi\u0301m 7")) {
                this.equipSkillSlot(6);
            } else if (choice.equals("Phi\u0301m 8")) {
                this.equipSkillSlot(7);
            } else if (choice.equals("Xem")) {
                // View flips the detail panel between 0 and 1 and redraws the grid.
                if (this.getDetailPanel().getState() == 0) {
                    this.getDetailPanel().setState(1);
                } else {
                    this.getDetailPanel().setState(0);
                }
                this.skillGrid.refresh();
            } else if (choice.equals("C\u00f4\u0323ng \u0111i\u1ec3m")) {
                // The cached entry keyed by this skill is dropped before the point is requested.
                ArticleCache.cache.remove(skill);
                module.game.network.send(MessageBuilder.allocateSkillPoint(this.skillGrid.getCategory(), skill.getIndex()), false);
            } else if (choice.equals("Thiết lập")) {
                // Binds the grid's current skill into host's slot, saves the preferences, lets
                // host show the slot, and closes the window.
                Preferences.instance.getShortcuts()[this.host.getSlotIndex()] = new SkillSlot(skill);
                if (skill.getTooltip() == null) {
                    this.learnSkill(skill);
                }
                Preferences.instance.save();
                this.host.showSlotInfo();
                this.close();
            }
        } else if (source instanceof ButtonEvent) {
            // 53 steps back, 55 leaves the detail view or else closes, and 59 closes.
            switch (((ButtonEvent) source).getId()) {
                case 53:
                    this.goBack();
                    break;
                case 55:
                    if (this.getDetailPanel().getState() == 1) {
                        this.getDetailPanel().setState(0);
                        this.skillGrid.refresh();
                    } else {
                        this.close();
                    }
                    break;
                case 59:
                    this.close();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests info for the skill at the player's current level in it. Called when a bound skill
     * has no tooltip, and from paint when the points change.
     */
    private void learnSkill(Skill sk) {
        // The id is narrowed to short for the message.
        module.game.network.send(MessageBuilder.skillInfo((short) sk.getId(), this.player.getSkillLevel(sk), (byte) 1), false);
    }

    /**
     * The low 32 bits of keys hold the key code.
     */
    protected final void handleKey(long keys) {
        int key = (int) keys;
        int action = getKeyAction(key);
        // The star key, LEFT and RIGHT switch category instead of going to base handling. They only
        // do so when the high word of keys is 1.
        if (key != Canvas.KEY_STAR && action != Canvas.LEFT && action != Canvas.RIGHT) {
            super.handleKey(keys);
        } else if (keys >>> 32 == 1L) {
            // Switch between the two skill categories
            this.categoryMenu.setSelectedIndex(SkillWindow.lastCategory == 1 ? 0 : 1);
            // From category 1 the switcher moves to 0, and from any other value to 1; the grid
            // follows and its result is remembered.
            SkillWindow.lastCategory = this.skillGrid.showCategory((byte) this.categoryMenu.getSelectedIndex(), this);
        }
    }

    public final void setHost(QuickSlotMenu host) {
        this.host = host;
    }

    /**
     * Shortcuts are stored page by page: page 2 and slot 3 give index (2 << 3) + 3 = 19. Saves the
     * preferences and steps back afterwards.
     */
    private void equipSkillSlot(int slot) {
        // Each shortcut page holds eight slots
        Preferences.instance.getShortcuts()[(Preferences.instance.getPage() << 3) + slot] = new SkillSlot(this.selectedSkill);
        if (this.selectedSkill.getTooltip() == null) {
            this.learnSkill(this.selectedSkill);
        }
        Preferences.instance.save();
        this.goBack();
    }
}
