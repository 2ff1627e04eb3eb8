/*
 * Makes a focusable item that stands for one quick slot in a shared slots array and lets the
 * player set what the slot holds. FIRE opens an options dialog of kind 0. Its choices open the
 * skill window or the inventory window with this item as host, open a kind 1 dialog of functions
 * or targets, or empty the slot. Picking a kind 1 label stores a MenuAction and saves Preferences.
 * A TextPane HUD shows the slot's description. onShow asks the network for descriptions not yet
 * known, and paint keeps retrying showSlotInfo while the HUD stays empty.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class QuickSlotMenu extends Event implements EventHandler {

    /**
     * Option order matters: onAction handles kind 0 choices by index, 0 through 4.
     */
    private static String[] slotOptionLabels =
    {
        "Thiết lập kỹ năng", "Đặt chô\u0301ng đơ\u0303", "Thiết lập chức năng", "Đổi mục tiêu", "Bỏ đặt"
    };
    /**
     * The position of a label in this array plus 4 is the MenuAction id stored in the slot. Both
     * shorter lists must hold strings exactly equal to entries here.
     */
    private static String[] allFunctionLabels =
    {
        "Mở balô", "Mở kỹ năng", "Mở nhiệm vụ", "Mở ti\u0300m đươ\u0300g", "Mở e-mail", "Chọn ba\u0323n", "Địch thủ", "Chọn NPC", "Nhă\u0323t nhanh", "Mơ\u0309 chat", "Mục tiêu địch thu\u0309", "Bảo vệ game thủ", "Thông tin Battlefield"
    };
    private static String[] functionLabels =
    {
        "Mở balô", "Mở kỹ năng", "Mở nhiệm vụ", "Mở ti\u0300m đươ\u0300g", "Mở e-mail", "Nhă\u0323t nhanh", "Mơ\u0309 chat", "Bảo vệ game thủ", "Thông tin Battlefield"
    };
    private static String[] targetMenuLabels =
    {
        "Chọn ba\u0323n", "Địch thủ", "Chọn NPC", "Mục tiêu địch thu\u0309"
    };
    private int slotIndex;
    /**
     * This is the caller's array, not a copy. Writes to slotIndex change the slot that the caller
     * sees.
     */
    private Slot[] slots;
    private TextPane hud;
    private SkillWindow skillWindow;
    private InventoryWindow itemWindow;
    private MenuManager menuManager;

    public QuickSlotMenu(int slotIndex, Slot[] slots, TextPane hud, SkillWindow skillWindow, InventoryWindow itemWindow, MenuManager menuManager)
    {
        this.slotIndex = slotIndex;
        this.slots = slots;
        this.hud = hud;
        this.skillWindow = skillWindow;
        this.itemWindow = itemWindow;
        this.menuManager = menuManager;
        setStyle(16);
        setAlignment(16);
    }

    public final int getSlotIndex()
    {
        return this.slotIndex;
    }

    public final boolean isSelectable()
    {
        return true;
    }

    /**
     * Keys other than KEY_POUND and FIRE return false and are left unhandled by this item.
     */
    protected final boolean handleKey(long keys, int action)
    {
        int keyCode = (int) keys;

        // KEY_POUND is consumed whatever the upper bits are, but only a zero upper half shows the
        // HUD.
        if (keyCode == Canvas.KEY_POUND)
        {
            if (keys >>> 32 == 0)
            {
                this.hud.setVisible(true);
            }

            return true;
        }

        // Like KEY_POUND, FIRE is consumed whatever the upper bits are, but the options dialog
        // opens only when the upper half is zero.
        if (action == Canvas.FIRE)
        {
            if (keys >>> 32 == 0)
            {
                getPanel().show(ChoiceDialog.create(slotOptionLabels, 0, this, true));
            }

            return true;
        }

        else
        {
            return false;
        }
    }

    protected final void paint(Graphics g, Panel panel)
    {
        // The slot is drawn around the item's centre, and when focused the emoticon overlay is
        // drawn at the same point.
        this.slots[this.slotIndex].paint(g, getWidth() >> 1, getHeight() >> 1);

        if (panel.getFocused() == this)
        {
            Emoticons.paint(g, getWidth() >> 1, getHeight() >> 1);

            // A description asked for in onShow is shown once it has come.
            if (this.hud.text.length() == 0)
            {
                showSlotInfo();
            }
        }
    }

    protected final void onShow()
    {
        // Runs first so that a description already known appears at once, before any request goes
        // out.
        showSlotInfo();
        Slot slot = this.slots[this.slotIndex];

        // A skill's or an article's description not known yet is asked for.
        if (slot instanceof SkillSlot && ((SkillSlot) slot).skill.getTooltip() == null)
        {
            Skill skill = ((SkillSlot) slot).skill;
            module.game.network.send(MessageBuilder.skillInfo((short) skill.getId(), skill.level, (byte) 1), false);
        }
        else if (slot instanceof ItemSlot && !ArticleCache.cache.containsKey(((ItemSlot) slot).article))
        {
            module.game.network.send(MessageBuilder.requestArticle(((ItemSlot) slot).article.getId()), false);
        }
    }

    /**
     * Clearing here keeps one slot's description from staying on screen after the item is hidden.
     */
    protected final void onHide()
    {
        this.hud.clear();
    }

    public final void onAction(Event event)
    {
        int choice;

        if (event instanceof ChoiceEvent)
        {
            Panel panel;

            panel = getPanel();
            // The dialog that raised the event is dismissed first, so the next window or dialog
            // opens on top of the panel it was shown from.
            panel.goBack();
            choice = ((ChoiceEvent) event).getSelectedIndex();

            if (((ChoiceEvent) event).kind == 0)
            {
                switch (choice)
                {
                    case 0 :
                        skillWindow.setHost(this);
                        panel.show(this.skillWindow);

                        break;

                    case 1 :
                        itemWindow.host = this;
                        panel.show(this.itemWindow);

                        break;

                    case 2 :
                        // With no panel the case breaks and the method returns without showing the
                        // list.
                        if (getPanel() != null)
                        {
                            getPanel().show(ChoiceDialog.create(functionLabels, 1, this, true));

                            return;
                        }

                        break;

                    case 3 :
                        if (getPanel() != null)
                        {
                            getPanel().show(ChoiceDialog.create(targetMenuLabels, 1, this, true));

                            return;
                        }

                        break;

                    case 4 :
                        // The slot empties, the change is saved, and control then falls through to
                        // the default return.
                        this.slots[this.slotIndex] = Slot.EMPTY;
                        Preferences.instance.save();
                        showSlotInfo();

                    default :
                        return;
                }
            }
            else
            {
                // Kind 1 events come from either the function list or the target list. Both are
                // resolved through allFunctionLabels. Example: a chosen label at index 7 there is
                // stored as MenuAction(11).
                String label = ((ChoiceEvent) event).getLabel(((ChoiceEvent) event).getSelectedIndex());
                choice = -1;

                int index;
                // Every label is scanned. An unknown label leaves choice at -1, and the slot is
                // unchanged.
                for (index = 0; index < allFunctionLabels.length; ++index)
                {
                    if (allFunctionLabels[index].equals(label))
                    {
                        choice = index;
                    }
                }

                if (choice != -1)
                {
                    this.slots[this.slotIndex] = new MenuAction(choice + 4);
                    Preferences.instance.save();
                    showSlotInfo();
                }
            }
        }
        else
        {
            if (event instanceof ButtonEvent)
            {
                if (((ButtonEvent) event).getId() == 53)
                {
                    getPanel().goBack();
                }
            }
        }
    }

    /**
     * A skill or article without a cached description leaves the HUD empty, which paint uses as
     * the signal to try again. Any other slot shows its toString text.
     */
    public final void showSlotInfo()
    {
        this.hud.clear();
        Slot slot = this.slots[this.slotIndex];

        if (slot instanceof SkillSlot)
        {
            Skill skill = ((SkillSlot) slot).skill;

            if (skill.getTooltip() != null)
            {
                this.hud.showDescription(skill.getTooltip());
            }
        }
        else if (slot instanceof ItemSlot)
        {
            // The cache is looked up with the article object itself, the same key that onShow
            // tests with containsKey.
            ArticleDescription tooltip = (ArticleDescription) ArticleCache.cache.get(((ItemSlot) slot).article);

            if (tooltip != null)
            {
                this.hud.showDescription(tooltip);
            }
        }
        else
        {
            this.hud.setText(slot.toString());
        }
    }
}
