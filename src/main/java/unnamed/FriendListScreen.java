/*
 * Shows a three-tab window of friends, blacklist and enemies, and acts as the model of its own
 * list. The constructor builds the tabs, the list and a text form, then asks the server for all
 * three lists. getItems, getItemText and getItemColor read the selected tab to choose the array,
 * the text and the color of each row. onAction handles tab changes, the options button, choices
 * from the options dialog and picking an entry, which opens a PlayerActionMenu. The form's OK
 * command sends the typed name to the server. Both of its commands then return the display to the
 * screen that was current when the window was constructed.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class FriendListScreen extends Window implements CommandListener
{

    /**
     * The selected index picks the tab everywhere: 0 is friends, 2 is enemies, and any other value
     * is the blacklist. On reset the same index is sent as the list type byte.
     */
    private ChoiceEvent tabMenu;
    public ItemMenu friendList;
    private ClientConnection owner;
    /**
     * Captured in the constructor, before this window is shown. Both form commands return the
     * display to it.
     */
    private Displayable previousScreen;
    private Form editForm;
    private Command okCommand;
    private Command backCommand;
    private TextField nameField;
    /**
     * These three arrays are filled from outside this class. getItems returns one of them
     * according to the selected tab.
     */
    public FriendEntry[] friends;
    public FriendEntry[] blacklist;
    public FriendEntry[] enemies;
    private Player player;

    public FriendListScreen(ClientConnection owner, Player player)
    {
        super("Ds bạn");
        this.previousScreen = getApp().getDisplay().getCurrent();
        this.editForm = null;
        this.player = player;
        this.owner = owner;
        this.title = "Ds bạn";
        this.name = "FriendWindow";
        this.tabMenu = new ChoiceEvent(1, 0, new String[]
                {
                    "Bạn bè", "Ds đen", "Ke\u0309 thu\u0300"
                });
        this.tabMenu.setMarginX(8);
        this.tabMenu.setMarginY(40);
        this.tabMenu.setTitleBar(getTitleBar());
        this.tabMenu.setListener(this);
        this.editForm = new Form("Sửa bạn bè");
        this.okCommand = new Command("Xác nhận", Command.OK, 1);
        this.backCommand = new Command("Trở lại", Command.BACK, 1);
        this.nameField = new TextField("Thủ Tên", "", 15, TextField.ANY);
        this.editForm.addCommand(this.okCommand);
        this.editForm.addCommand(this.backCommand);
        this.editForm.append(this.nameField);
        this.editForm.setCommandListener(this);
        // The list starts 8 pixels below the tabs and keeps an 8-pixel side margin. Its height
        // leaves room for the soft keys plus 16 pixels. Example: owner height 320, tab bottom at
        // 60 and softKeyHeight 20 give y 68 and height 320 - 68 - 36 = 216.
        this.friendList = new ItemMenu(8, this.tabMenu.getY() + this.tabMenu.getHeight() + 8, owner.getWidth() - 8 - 8, owner.getHeight() - (this.tabMenu.getY() + this.tabMenu.getHeight() + 8) - (Window.softKeyHeight + 8 + 8), this);
        this.friendList.setCommandListener(this);
        this.friendList.setModel(this);
        this.friendList.setTag(this);
        this.friendList.emptyText = "";
        this.friendList.refresh();
        // The two separators sit at the bottom edge of the tabs and at the bottom edge of the
        // list.
        add(new Separator(this.tabMenu.getY() + this.tabMenu.getHeight(), getWidth()));
        add(new Separator(this.friendList.getY() + this.friendList.getHeight(), getWidth()));
        add(this.tabMenu);
        add(this.friendList);
        // Key code -6 carries button id 0, which opens the options dialog. Key code -7 carries id
        // 55, which closes the window. Both are handled in onAction.
        addButton(-6, new ButtonEvent("", this, 0));
        addButton(-7, new ButtonEvent("", this, 55));
        this.columns = 2;
        this.rows = 1;
        build();
        // One request is sent for each list type when the window opens. The reset option later
        // resends only the request for the current tab.
        owner.send(MessageBuilder.createListRequest((byte) 0), false);
        owner.send(MessageBuilder.createListRequest((byte) 1), false);
        owner.send(MessageBuilder.createListRequest((byte) 2), false);
    }

    /**
     * Events are told apart by their source or their type. The tab menu itself refreshes the list,
     * buttons act by id, a DataEvent is a picked row, and any other ChoiceEvent is a choice from
     * the options dialog.
     */
    public final void onAction(Event event)
    {
        if (event == this.tabMenu)
        {
            this.friendList.refresh();
        }
        else
        {
            if (event instanceof ButtonEvent)
            {
                switch (((ButtonEvent) event).getId())
                {
                    case 0 :
                        String[] options;

                        // Only the friends tab offers adding, since the edit form always sends an
                        // add-friend relation. Every tab offers a reset.
                        if (this.tabMenu.getSelectedIndex() == 0)
                        {
                            options = new String[]
                            {
                                "Thêm bạn", "Reset dsách"
                            };
                        }
                        else
                        {
                            options = new String[]
                            {
                                "Reset dsách"
                            };
                        }

                        this.show(ChoiceDialog.create(options, 0, this, true));

                        return;

                    case 53 :
                        this.goBack();

                        return;

                    case 55 :
                        this.close();

                    default :
                        return;
                }
            }
            else if (event instanceof DataEvent)
            {
                // Only the first selected element is used, and only if it is a FriendEntry. An
                // empty selection does nothing.
                Vector selection = ((DataEvent) event).getData();

                if (!selection.isEmpty())
                {
                    Object first = selection.firstElement();

                    if (first instanceof FriendEntry)
                    {
                        FriendEntry entry = (FriendEntry) first;
                        // The guild id is passed only on the friends tab. The blacklist and
                        // enemies tabs pass 0.
                        PlayerActionMenu menu = new PlayerActionMenu(this.owner, entry.id, entry.name, this.tabMenu.getSelectedIndex() == 0 ? this.player.getGuildId() : 0, this.player);

                        // Labels in the action menu are replaced by exact text, so each string
                        // here must match the menu's own label for the replacement to happen.
                        if (this.tabMenu.getSelectedIndex() == 0)
                        {
                            menu.getMenu().replaceLabel("Thêm bạn", "Xo\u0301a bạn bè");

                            if (entry.online)
                            {
                                // For online entries "Giao dịch" is replaced as well; the
                                // label replaced just above stays replaced.
                                menu.getMenu().replaceLabel("Giao dịch", "Trinidad The Wind");
                            }
                        }
                        else if (this.tabMenu.getSelectedIndex() == 1)
                        {
                            // On the blacklist the add-to-blacklist entry becomes a remove entry.
                            // Online state changes nothing here.
                            menu.getMenu().replaceLabel("Thêm vào ds đen", "Xóa ds đen");
                        }
                        else
                        {
                            menu.getMenu().replaceLabel("Thêm vào ds đen", "Xo\u0301a kẻ thù");

                            if (entry.online)
                            {
                                menu.getMenu().replaceLabel("Giao dịch", "Trinidad The Wind");
                            }
                        }

                        this.show(menu);
                    }
                }
            }
            else
            {
                if (event instanceof ChoiceEvent)
                {
                    // Options are matched by label text, so these strings must equal the ones
                    // built for button id 0.
                    String label = ((ChoiceEvent) event).getLabel(((ChoiceEvent) event).getSelectedIndex());

                    if (label.equals("Thêm bạn"))
                    {
                        this.editForm.setTitle("Thêm bạn");
                        this.getApp().getDisplay().setCurrent(this.editForm);
                    }
                    else if (label.equals("Reset dsách"))
                    {
                        // Resending the list request for the current tab index refreshes that list
                        // alone.
                        this.owner.send(MessageBuilder.createListRequest((byte) this.tabMenu.getSelectedIndex()), false);
                    }

                    // Runs for every choice, unknown labels included. For adding a friend, the
                    // form has already been placed on the display before this call.
                    this.goBack();
                }
            }
        }
    }

    protected final void handleKey(long keys)
    {
        // Tabs switch only when the upper 32 bits are zero. LEFT and RIGHT move the index, which
        // is clamped to 0 through item count minus 1.
        if (keys >> 32 == 0L)
        {
            int tab = this.tabMenu.getSelectedIndex();

            if (this.getKeyAction((int) keys) == Canvas.LEFT)
            {
                if (tab > 0)
                {
                    --tab;
                }
            }
            else if (this.getKeyAction((int) keys) == Canvas.RIGHT && tab < this.tabMenu.getItems().length - 1)
            {
                ++tab;
            }

            // The list goes back to the top and refreshes on every key with a zero upper half,
            // even one that is neither LEFT nor RIGHT.
            this.tabMenu.setSelectedIndex(tab);
            this.friendList.scrollOffset = 0;
            this.friendList.refresh();
        }
    }

    /**
     * The argument is ignored. The array is chosen by tab alone, with index 2 giving enemies and
     * index 1 giving the blacklist.
     */
    public final Object[] getItems(Object obj)
    {
        if (this.tabMenu.getSelectedIndex() == 0)
        {
            return this.friends;
        }
        else
        {
            return this.tabMenu.getSelectedIndex() == 2 ? this.enemies : this.blacklist;
        }
    }

    public final Image getItemImage(Object obj)
    {
        return null;
    }

    /**
     * Example on the friends tab: an online entry named A at level 12 reads "A(Online)", then the
     * label, then 12. On the enemies tab the same entry reads "A(Online)".
     */
    public final String getItemText(Object obj)
    {
        if (obj instanceof FriendEntry)
        {
            // Friends show name, online state and level. Enemies show name and online state. The
            // blacklist shows the name only.
            return this.tabMenu.getSelectedIndex() == 0 ? ((FriendEntry) obj).name + (((FriendEntry) obj).online ? "(Online)" : "(Offline)") + " Thuâ\u0323n lơ\u0323i:" + ((FriendEntry) obj).level : (this.tabMenu.getSelectedIndex() == 2 ? ((FriendEntry) obj).name + (((FriendEntry) obj).online ? "(Online)" : "(Offline)") : ((FriendEntry) obj).name);
        }
        else
        {
            return null;
        }
    }

    /**
     * Colors are 0xRRGGBB values. On friends, online is 0x00FF00 and offline 0xBBBBBB. On enemies,
     * online is 0xFF0000 and offline 0xBBBBBB. The blacklist and any non-entry are 0xFFFFFF.
     */
    public final int getItemColor(Object obj)
    {
        if (obj instanceof FriendEntry)
        {
            return this.tabMenu.getSelectedIndex() == 0 ? (((FriendEntry) obj).online ? 65280 : 12303291)
                    : (this.tabMenu.getSelectedIndex() == 2 ? (((FriendEntry) obj).online ? 16711680 : 12303291) : 16777215);
        }
        else
        {
            return 16777215;
        }
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == this.okCommand)
        {
            // The name is limited to 15 characters by the field and trimmed before sending. The
            // display then returns to the previous screen.
            this.owner.send(MessageBuilder.relation((byte) 0, (byte) 0, -1, this.nameField.getString().trim()), false);
            this.getApp().getDisplay().setCurrent(this.previousScreen);
        }
        else if (command == this.backCommand)
        {
            // The text field is not cleared on either command, so the typed name is still there
            // when the form is shown again.
            this.getApp().getDisplay().setCurrent(this.previousScreen);
        }
    }
}
