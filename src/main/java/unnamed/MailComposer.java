/*
 * Shows one mail in a full-screen window and lets the player read it, reply to it or compose a new
 * one, with an LCDUI Form for typing the recipient, subject and body. The mail's data lives in the
 * shared Session draft: the form, the coin prompts and the inventory picker write into it, and
 * refreshView lays its fields out as labels, an attachment list and a paged text body. The mode
 * picks which menu appears, whether the recipient can be edited and which message submitDraft
 * builds for screen.send. Key presses, menu choices and confirmation buttons all come back through
 * onAction as numbered ButtonEvents or labelled ChoiceEvents. Sending, discarding or replying
 * calls resetDraft, which swaps in an empty session draft and clears the marks on the player's
 * items.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Gets widget events through onAction and list callbacks, and the edit form's OK and Back commands
 * through commandAction.
 */
public final class MailComposer extends Window implements ActionListener, CommandListener {
    /**
     * Used both to size the window and to send every server message this class builds.
     */
    private ClientConnection screen;
    /**
     * Chooses the menu built in case 5, whether the form shows an editable recipient, and the
     * message submitDraft sends. Replying sets it to 1.
     */
    private int mode = 0;
    /**
     * Read before the edit form is shown, so commandAction can return to whatever was displayed
     * when this window was created.
     */
    private Displayable previousDisplay;
    private Form editForm = null;
    private Command okCommand;
    private Command backCommand;
    private TextField contentField;
    private TextField toField;
    private TextField subjectField;
    /**
     * Must be the same object as Session.getInstance().draft. resetDraft replaces both together.
     */
    private Draft draft;
    /**
     * Static and shared. Cases 3 and 4 read it as the index of the inventory item to attach, and
     * case 3 checks typed counts against maxAttachmentCount.
     */
    public static int attachmentIndex = 0;
    public static int maxAttachmentCount = 0;
    /**
     * True when the window opened straight into the edit form or switched to it for a reply. The
     * form's Back command then closes the window instead of returning to it.
     */
    private boolean composing;
    private Label readingLabel;
    private Label subjectLabel;
    private Label recipientLabel;
    private Label bonusLabel;
    private Label collectLabel;
    private Label attachmentsLabel;
    private Label pageHint;
    private Label stampLabel;
    private DropDown attachmentList;
    private TextPane contentBody;

    /**
     * Creates every widget hidden, then lets refreshView decide what shows. A mode of 0 gives
     * refreshView(false), the reading layout with a sender line. Any other mode gives the editable
     * layout. When composeNow is true the form is shown at once.
     */
    public MailComposer(boolean composeNow, String target, int mode, ClientConnection screen) {
        super(0, 0, screen.getWidth(), screen.getHeight());
        this.composing = false;
        // Must run before any setCurrent in this constructor, or it would hold this window's own
        // form.
        this.previousDisplay = this.getApp().getDisplay().getCurrent();
        this.draft = Session.getInstance().draft;
        this.screen = screen;
        this.mode = mode;
        this.setTitle("Thông báo");
        super.title = "Thông báo";
        super.name = "EmailWindow:mailcontent";
        this.setMode(2);
        this.editForm = new Form("Sửa chữ");
        // Both commands have priority 1.
        this.okCommand = new Command("Xác nhận", Command.OK, 1);
        this.backCommand = new Command("Trở lại", Command.BACK, 1);
        // Maximum sizes are 15 (the longest name the program gives a character), 12 and 150
        // characters, with no input constraint.
        this.toField = new TextField("Đến: ", "", 15, TextField.ANY);
        this.subjectField = new TextField("Tiêu đề: ", "", 12, TextField.ANY);
        this.contentField = new TextField("Nội dung: ", "", 150, TextField.ANY);
        this.editForm.addCommand(this.okCommand);
        this.editForm.addCommand(this.backCommand);
        // In mode 2 the target is shown as fixed text and the recipient field is not on the form.
        if (mode == 2) {
            this.editForm.append(target);
        } else {
            this.editForm.append(this.toField);
        }
        this.editForm.append(this.subjectField);
        this.editForm.append(this.contentField);
        this.editForm.setCommandListener(this);
        this.readingLabel = new Label("Đọc mail (J.B)...");
        this.readingLabel.setX(8);
        this.readingLabel.setY(40);
        this.add(this.readingLabel);
        this.recipientLabel = new Label("");
        this.recipientLabel.setX(8);
        this.recipientLabel.setStyle(this.labelFont());
        this.recipientLabel.setVisible(false);
        this.add(this.recipientLabel);
        this.subjectLabel = new Label("");
        this.subjectLabel.setX(8);
        this.subjectLabel.setStyle(this.labelFont());
        this.subjectLabel.setVisible(false);
        this.add(this.subjectLabel);
        this.bonusLabel = new Label("");
        this.bonusLabel.setX(8);
        this.bonusLabel.setStyle(this.labelFont());
        this.bonusLabel.setVisible(false);
        this.add(this.bonusLabel);
        this.stampLabel = new Label("");
        this.stampLabel.setX(8);
        this.stampLabel.setStyle(this.labelFont());
        this.stampLabel.setVisible(false);
        this.add(this.stampLabel);
        this.collectLabel = new Label("");
        this.collectLabel.setX(8);
        this.collectLabel.setStyle(this.labelFont());
        this.collectLabel.setVisible(false);
        this.add(this.collectLabel);
        this.attachmentsLabel = new Label("G\u0103\u0301n bo\u0301: ");
        this.attachmentsLabel.setX(8);
        this.attachmentsLabel.setVisible(false);
        this.add(this.attachmentsLabel);
        // Built over the draft's attachment entries as they are now. refreshView calls setItems
        // again, because resetDraft later replaces the draft.
        this.attachmentList = new DropDown(this.draft.attachments, null, this);
        this.attachmentList.setRowCount(6);
        this.attachmentList.setStyle(1);
        // Placed to the right of the label, which already has its text, so its width is known
        // here.
        this.attachmentList.setX(8 + this.attachmentsLabel.getWidth());
        this.attachmentList.setVisible(false);
        this.add(this.attachmentList);
        this.contentBody = new TextPane(this.labelFont(), 0);
        this.contentBody.setX(8);
        this.contentBody.setVisible(false);
        this.add(this.contentBody);
        this.pageHint = this.createHint("Nh\u1ea5n [#] \u0111\u00ea\u0309 h\u00f4\u0303n loa\u0323n", softKeyHeight);
        this.pageHint.setVisible(false);
        this.add(this.pageHint);
        this.refreshView(mode != 0);
        // Keys -6 and -5 both open the options menu (id 5), and key -7 sends id 55.
        this.addButton(-6, new ButtonEvent("", this, 5));
        this.addButton(-5, new ButtonEvent("", this, 5));
        this.addButton(-7, new ButtonEvent("", this, 55));
        // Lays out the widgets added so far. refreshView has already called build once, and this
        // second call also covers the key bindings.
        this.build();
        if (composeNow) {
            this.composing = true;
            // With a null target the recipient field stays empty for the player to fill in.
            if (target != null) {
                this.toField.setString(target);
            }
            this.getApp().getDisplay().setCurrent(this.editForm);
        }
    }

    /**
     * Mode 2 sends only subject and body with a sender byte of -1. Other modes also send the
     * recipient, the attachment ids, the counts of the draft attachments in entry order, and both
     * coin amounts.
     */
    private void submitDraft() {
        if (this.mode == 2) {
            this.screen.send(MessageBuilder.composeMail((byte)-1, this.draft.subject, this.draft.body), false);
        } else {
            Entry[] entries = this.draft.attachments.getItems();
            // One count per draft entry, in the same order. An empty draft sends an empty array.
            int[] counts = new int[entries.length];
            for (int i = 0; i < counts.length; ++i) {
                counts[i] = entries[i].count;
            }
            this.screen.send(MessageBuilder.sendDraft(this.draft.to, this.draft.subject, this.draft.body, this.draft.attachmentIds, counts, this.draft.extraCoins, this.draft.collectCoins), false);
        }
        // Runs after the message is queued, so the next draft starts empty and no inventory item
        // stays marked.
        this.resetDraft();
    }

    public final void onAction(Event event) {
        if (event instanceof ButtonEvent) {
            // Ids 1 and 2 match the first argument passed to ChoiceDialog.create for the two coin
            // prompts. Id 51 is the one given to the options menu, 7 is the "K" button on both
            // confirmations, 8 is the send confirmation and 6 is the delete confirmation.
            switch (((ButtonEvent)event).getId()) {
                case 0: {
                    // The '#' key is bound to this id only while the body has more than one page.
                    this.contentBody.scroll(true);
                    break;
                }
                // Closes only the confirmation alert and leaves the draft as it was.
                case 7: {
                    this.goBack();
                    break;
                }
                case 53: 
                case 51: {
                    this.goBack();
                    break;
                }
                case 1: {
                    try {
                        // parseInt throws on empty, non-numeric or out-of-int-range text. The
                        // catch shows an alert over the prompt and leaves extraCoins unchanged;
                        // only a number closes the prompt. Negative or zero values are stored, but
                        // refreshView only shows the row when the value is above 0.
                        this.draft.extraCoins = Integer.parseInt(ChoiceDialog.current.getText());
                        this.refreshView(true);
                        this.goBack();
                    }
                    catch (Exception exception) {
                        this.show(new MessageBox("\u0110\u1ea7u vào lỗi", true));
                    }
                    break;
                }
                case 2: {
                    try {
                        // Sets collectCoins under the same rules as case 1 sets extraCoins: only a
                        // parsed number closes the prompt.
                        this.draft.collectCoins = Integer.parseInt(ChoiceDialog.current.getText());
                        this.refreshView(true);
                        this.goBack();
                    }
                    catch (Exception exception) {
                        this.show(new MessageBox("\u0110\u1ea7u vào lỗi", true));
                    }
                    break;
                }
                case 4: {
                    // Attaches a count of 1 of the item at attachmentIndex with no prompt, and
                    // closes nothing.
                    this.draft.setAttachment(Account.getInstance().getPlayer().getInventory(), attachmentIndex, 1);
                    this.refreshView(true);
                    break;
                }
                case 3: {
                    try {
                        // The typed text is parsed twice, once to check and once to store. With
                        // maxAttachmentCount 5, entering 5 attaches five and closes the prompt.
                        // Entering 6 shows an alert and the return keeps the prompt open. goBack
                        // is reached only on success.
                        if (Integer.parseInt(ChoiceDialog.current.getText()) <= maxAttachmentCount) {
                            this.draft.setAttachment(Account.getInstance().getPlayer().getInventory(), attachmentIndex, Integer.parseInt(ChoiceDialog.current.getText()));
                            this.refreshView(true);
                        } else {
                            this.show(new MessageBox("S\u1ed1 l\u01b0\u1ee3ng \u0111\u1ea7u v\u00e0o l\u00f4\u0303i", true));
                            return;
                        }
                    }
                    catch (Exception exception) {
                        this.show(new MessageBox("\u0110\u1ea7u vào lỗi", true));
                        return;
                    }
                    this.goBack();
                    break;
                }
                case 8: {
                    // Reached only through the confirmation for a mail that has extra coins. The
                    // mail is sent and the window closes.
                    this.submitDraft();
                    this.close();
                    break;
                }
                case 55: {
                    // Key -7 is bound to command 55. If the detail panel's state is 1, the press
                    // only sets it to 0 and reloads the attachment list. The draft is discarded and
                    // the window closed only when the state is not 1.
                    if (getDetailPanel().getState() == 1) {
                        getDetailPanel().setState(0);
                        this.attachmentList.refresh();
                        return;
                    }
                    this.resetDraft();
                    this.close();
                    break;
                }
                case 5: {
                    String[] options;
                    // In mode 0 the last entry's label depends on whether the current mail has
                    // attachments. Both labels lead to the same delete confirmation in the
                    // ChoiceEvent branch.
                    if (this.mode == 2) {
                        options = new String[]{"Gửi email", "Bi\u00ean t\u1eadp n\u1ed9i dung"};
                    } else if (this.mode == 1) {
                        options = new String[]{"Gửi email", "Bi\u00ean t\u1eadp n\u1ed9i dung", "Thêm thu\u0301", "Th\u00eam ti\u1ec1n", "Thu thập"};
                    } else {
                        String deleteLabel;
                        Session session = Session.getInstance();
                        MailItem mailItem = session.currentMail();
                        deleteLabel = mailItem != null && mailItem.attachmentCount > 0 ? "Tr\u1edf l\u1ea1i email" : "Th\u00f9ng r\u00e1c";
                        options = new String[]{"Xem", "T\u1eadp tin \u0111\u00ednh k\u00e8m", "Tr\u1ea3 l\u1eddi Mail", deleteLabel};
                    }
                    // The options menu reports back with id 51, which only closes it. Picking an
                    // entry arrives as a ChoiceEvent.
                    this.show(ChoiceDialog.create(options, 51, this, true));
                    break;
                }
                case 6: {
                    Session session = Session.getInstance();
                    MailItem mailItem = session.currentMail();
                    if (mailItem != null) {
                        // Deletes the mail on the server, then drops it from the local list.
                        this.screen.send(MessageBuilder.deleteMail(mailItem.id), false);
                        session.mails.removeElementAt(session.index);
                        // Keeps the index inside the list. With 3 mails and index 2, removal
                        // leaves size 2, so the index becomes 1. Removing the only mail leaves
                        // index -1.
                        if (session.index >= session.mails.size()) {
                            --session.index;
                        }
                    }
                    // Looks up the mailbox window by its title among the open dialogs, so its list
                    // shows the deletion.
                    MailboxWindow mailbox = (MailboxWindow)ChoiceDialog.find(this.getTopDialog(), "S\u00f4\u0301 \u0111\u01b0a th\u01b0");
                    // find may return null, and the mailbox is refreshed only when it was found.
                    if (mailbox != null) {
                        mailbox.refresh();
                    }
                    this.close();
                }
            }
            // Stops a ButtonEvent from also being tested as a ChoiceEvent.
            return;
        }
        if (event instanceof ChoiceEvent) {
            // Options are matched by their text, so every string below must equal its entry in the
            // case 5 arrays exactly.
            String choice = ((ChoiceEvent)event).getLabel(((ChoiceEvent)event).getSelectedIndex());
            if (choice.equals("Gửi email")) {
                // A mail with extra coins asks for confirmation first. Its buttons send id 7 to
                // cancel or id 8 to send, and the second button is the default.
                if (this.draft.extraCoins > 0) {
                    MessageBox alert = new MessageBox("Tin nhắn này đc trình thư vàng, bạn muô\u0301n gửi" + this.draft.extraCoins + "Ti\u1ec1n xu" + this.draft.to + "Ba\u0323n?", 2);
                    alert.addCommand(new ButtonEvent("K", this, 7));
                    alert.addCommand(new ButtonEvent("Co\u0301", this, 8));
                    alert.setDefault(1);
                    this.add(alert);
                    return;
                }
                this.submitDraft();
                this.close();
                return;
            }
            if (choice.equals("Bi\u00ean t\u1eadp n\u1ed9i dung")) {
                // Shows the form and closes the menu. The edited values come back through
                // commandAction.
                this.getApp().getDisplay().setCurrent(this.editForm);
                this.goBack();
                return;
            }
            if (choice.equals("Thêm thu\u0301")) {
                this.goBack();
                // The menu is closed before the picker opens. Setting navigator to this window
                // lets the picker report to it.
                InventoryWindow inventoryWindow = new InventoryWindow(Account.getInstance().getPlayer(), "Chèn bài", 5, this.screen);
                inventoryWindow.navigator = this;
                this.show(inventoryWindow);
                return;
            }
            if (choice.equals("Th\u00eam ti\u1ec1n")) {
                this.show(ChoiceDialog.create(1, this, "Th\u00eam ti\u1ec1n", this.screen));
                return;
            }
            if (choice.equals("Thu thập")) {
                this.show(ChoiceDialog.create(2, this, "Ph\u1ea3i tr\u1ea3 ti\u1ec1n", this.screen));
                return;
            }
            if (choice.equals("Tr\u1ea3 l\u1eddi Mail")) {
                // Read before resetDraft, which throws away the sender along with the rest of the
                // draft.
                String sender = this.draft.from;
                this.resetDraft();
                this.toField.setString(sender);
                // From now on the menu offers the compose options and submitDraft sends the full
                // message.
                this.mode = 1;
                this.composing = true;
                this.getApp().getDisplay().setCurrent(this.editForm);
                this.goBack();
                return;
            }
            // The two delete labels skip this block and fall through to the delete confirmation.
            // Only the view and attachment-fetch options are handled here.
            if (!choice.equals("Th\u00f9ng r\u00e1c") && !choice.equals("Tr\u1edf l\u1ea1i email")) {
                if (choice.equals("Xem")) {
                    this.attachmentList.open();
                    this.attachmentList.refresh();
                    this.goBack();
                } else if (choice.equals("T\u1eadp tin \u0111\u00ednh k\u00e8m")) {
                    // Asks the server for the current mail's attachments and closes the menu.
                    this.screen.send(MessageBuilder.fetchAttachments(Session.getInstance().currentMail().id), false);
                    this.goBack();
                }
                return;
            }
            // The confirmation gets an extra line when the draft holds attachment entries or extra
            // coins.
            MessageBox alert = new MessageBox("Bạn muô\u0301n xóa tin nhắn?" + (this.draft.attachments.count() == 0 && this.draft.extraCoins == 0 ? "" : "\n\u90ae\u4ef6\u4e2d\u6709\u9644\u4ef6\uff01\uff01\uff01"), 2);
            alert.addCommand(new ButtonEvent("K", this, 7));
            alert.addCommand(new ButtonEvent("Co\u0301", this, 6));
            alert.setDefault(1);
            this.add(alert);
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            // All three fields must be non-empty. This includes the recipient field even in mode
            // 2, where it is not on the form; the constructor fills it from target when composeNow
            // is true.
            if (this.toField.getString().length() <= 0 || this.contentField.getString().length() <= 0 || this.subjectField.getString().length() <= 0) {
                Alert alert = new Alert("\u0110\u1ea7u vào lỗi");
                alert.setString("Nh\u00e2\u0323p n\u1ed9i dung tin nh\u1eafn");
                // The alert stays until it is dismissed and then returns to the form.
                alert.setTimeout(Alert.FOREVER);
                // With the form as the next displayable, dismissing the alert returns to it with
                // the text still typed.
                this.getApp().getDisplay().setCurrent(alert, this.getApp().getDisplay().getCurrent());
            } else {
                this.draft.to = this.toField.getString();
                this.draft.body = this.contentField.getString();
                this.draft.subject = this.subjectField.getString();
                // Returns to the earlier screen, then relays out the window so the new recipient,
                // subject and body appear.
                this.getApp().getDisplay().setCurrent(this.previousDisplay);
                this.refreshView(true);
            }
            return;
        }
        if (command == this.backCommand) {
            // Discards the typed text. A window opened only to compose also closes, since it has
            // no mail to show.
            this.getApp().getDisplay().setCurrent(this.previousDisplay);
            if (this.composing) {
                this.close();
            }
        }
    }

    @Override
    public final String getItemLabel(Entry entry) {
        return null;
    }

    @Override
    public final Object getItemValue(Entry entry) {
        // Returns null when the store has no article for the id or the id is -1.
        Article article = ArticleStore.instance.get(entry.id);
        if (article != null && entry.id != -1L) {
            // ask the server for the article data when it is not cached yet
            if (ArticleCache.cache.get(article) == null) {
                this.screen.send(MessageBuilder.requestArticle(article.getId()), false);
            }
            return article;
        }
        return null;
    }

    @Override
    public final void onMenuSelect(DropDown menuSource, int index, String action) {
        // Opens the attachment list in the same way as the menu's view option.
        if (action.equals("Xem")) {
            this.attachmentList.open();
            return;
        }
        // The same index is used for the player's item entries, the draft attachments and
        // attachmentIds. These three must stay aligned for removal to touch the right item.
        if (action.equals("Hu\u1ef7")) {
            // The item is unmarked, dropped from the draft's entries and its id slot set to -1,
            // all at the same index.
            Account.getInstance().getPlayer().getInventory().getItems()[index].marked = false;
            this.draft.attachments.removeAt(index);
            this.draft.attachmentIds[index] = -1;
            // Redraws the open dialog so the removed attachment disappears.
            this.getTopDialog().refresh();
        }
    }

    @Override
    public final boolean isGreyed(Entry entry) {
        return false;
    }

    /**
     * Stacks the visible rows from y = 40 downward, and each shown row adds its own height. For
     * example, if the recipient, subject and coin rows are 12 high each, the body starts at 76 and
     * its height is the screen height minus 76, minus 8, minus softKeyHeight. editable chooses the
     * recipient text, the collect text and whether the list offers removal.
     */
    public final void refreshView(boolean editable) {
        // With no draft, only the reading label shows and no other widget is touched.
        if (this.draft != null) {
            int y = 40;
            if (editable) {
                this.recipientLabel.setText("Mục tiêu: " + this.draft.to);
            } else if (this.draft.from == null) {
                this.recipientLabel.setText("K khí");
            } else {
                this.recipientLabel.setText("Từ: " + this.draft.from);
            }
            this.recipientLabel.setVisible(true);
            this.recipientLabel.setY(y);
            y += this.recipientLabel.getHeight();
            if (this.draft.subject == null) {
                this.subjectLabel.setText("K khí");
            } else {
                this.subjectLabel.setText("Tiêu đề: " + this.draft.subject);
            }
            this.subjectLabel.setVisible(true);
            this.subjectLabel.setY(y);
            y += this.subjectLabel.getHeight();
            // The attachment row takes space only when the draft has entries. Otherwise both its
            // widgets are hidden and y is not advanced.
            if (this.draft.attachments.count() > 0) {
                this.attachmentsLabel.setY(y);
                if (editable) {
                    // Only an editable draft offers the remove option, which onMenuSelect handles.
                    this.attachmentList.labels = new String[]{"Xem", "Hu\u1ef7"};
                } else {
                    this.attachmentList.labels = new String[]{"Xem"};
                }
                this.attachmentList.setItems(this.draft.attachments);
                this.attachmentList.setY(y);
                // center the shorter of label and list against the taller one
                if (this.attachmentsLabel.getHeight() > this.attachmentList.getHeight()) {
                    // If the label is 14 high and the list 10, the list moves down 2 to sit
                    // centered and y advances by 14.
                    this.attachmentList.setY(y + (this.attachmentsLabel.getHeight() - this.attachmentList.getHeight()) / 2);
                    y += this.attachmentsLabel.getHeight();
                } else {
                    this.attachmentsLabel.setY(y + (this.attachmentList.getHeight() - this.attachmentsLabel.getHeight()) / 2);
                    y += this.attachmentList.getHeight();
                }
                this.attachmentsLabel.setVisible(true);
                this.attachmentList.setVisible(true);
            } else {
                this.attachmentsLabel.setVisible(false);
                this.attachmentList.setVisible(false);
            }
            if (this.draft.extraCoins > 0) {
                this.bonusLabel.setText("Th\u00eam ti\u1ec1n: " + this.draft.extraCoins);
                this.bonusLabel.setVisible(true);
                this.bonusLabel.setY(y);
                y += this.bonusLabel.getHeight();
            } else {
                this.bonusLabel.setVisible(false);
            }
            // Postage is only shown here. Nothing in this class sets it.
            if (this.draft.postage > 0) {
                this.stampLabel.setText("Thêm phôi: " + this.draft.postage);
                this.stampLabel.setVisible(true);
                this.stampLabel.setY(y);
                y += this.stampLabel.getHeight();
            } else {
                this.stampLabel.setVisible(false);
            }
            if (this.draft.collectCoins > 0) {
                if (editable) {
                    this.collectLabel.setText("Thu thập: " + this.draft.collectCoins);
                } else {
                    this.collectLabel.setText("Ti\u1ec1n ph\u1ea3i n\u1ed9p:" + this.draft.collectCoins);
                }
                this.collectLabel.setVisible(true);
                this.collectLabel.setY(y);
                y += this.collectLabel.getHeight();
            } else {
                this.collectLabel.setVisible(false);
            }
            this.contentBody.setY(y);
            // The body fills the space left below the rows, less an 8-pixel margin and the soft
            // key bar.
            this.contentBody.setHeight(this.screen.getHeight() - y - 8 - softKeyHeight);
            if (this.draft.body == null) {
                this.contentBody.setText("K c\u00f3 n\u1ed9i dung");
            } else {
                this.contentBody.setText(this.draft.body);
            }
            // Wrapping is set before layout, so the page count below reflects the wrapped lines.
            this.contentBody.setWrap(true);
            this.contentBody.layout();
            this.contentBody.setColor(14337974);
            new StringBuffer().append("getTotalPage() = ").append(this.contentBody.getPageCount()).toString();
            // The '#' key scrolls the body only while it has more than one page. Otherwise the
            // key is unbound so no stale binding remains.
            if (this.contentBody.getPageCount() > 1) {
                this.pageHint.setVisible(true);
                this.addButton(Canvas.KEY_POUND, new ButtonEvent("", this, 0));
            } else {
                this.pageHint.setVisible(false);
                this.unbindKey(Canvas.KEY_POUND);
            }
            this.contentBody.setVisible(true);
            // Once content is shown, the loading text is hidden.
            this.readingLabel.setVisible(false);
            // Rebuilds because positions, visibility and the '#' binding may have changed.
            this.build();
            // Focus goes to the attachment list only when it can be selected, so key presses work
            // on it at once.
            if (this.attachmentList.isSelectable()) {
                this.setFocus(this.attachmentList);
            }
        } else {
            this.readingLabel.setVisible(true);
        }
    }

    private void resetDraft() {
        // The session and this window must hold the same new draft, or later edits would go to the
        // discarded one.
        Session.getInstance().draft = new Draft();
        this.draft = Session.getInstance().draft;
        // Unmarks the player's items along with the draft, so nothing stays marked from the
        // discarded draft.
        Entry[] bag = Account.getInstance().getPlayer().getInventory().getItems();
        for (int i = 0; i < bag.length; i++) {
            bag[i].marked = false;
        }
    }
}
