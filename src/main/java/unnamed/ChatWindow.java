/*
 * Chat screen that combines a canvas window with an MIDP compose form. The canvas shows a
 * scrollable channel list above a ChatView. Selecting a channel writes it to GameState, and the *
 * key or a menu option runs tryEnterChannel, which checks the channel and switches the display to
 * chatForm. The form's commands edit the single ChatState held by GameState: attaching items,
 * missions or emoticons inserts text markers and rebuilds the form, and Send fills ChatState and
 * hands it to MessageBuilder.chat before returning to previousScreen. The static flags canGoBack
 * and shouldReopenChat outlive one window: the first tells back-navigation whether to restore the
 * form, and the second whether typed text is kept.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import module.ListenerRegistry;

public final class ChatWindow extends Window implements CommandListener {
    private ClientConnection displayHost;
    private Player player = null;
    /**
     * Display names indexed by channel index. The seven entries cover indexes 0 to 6, which
     * getItemText, the announcements and tryEnterChannel index directly with GameState's current
     * channel index.
     */
    private static final String[] channelNames = new String[]{"Khu v\u1ef1c tin t\u1ee9c", "Tin th\u1ebf gi\u1edbi", "Ch\u00e1t ri\u00eang", "T\u00f4\u0309 chat", "Tin t\u1ee9c Bang", "Camp tin", "H\u1ec7 th\u1ed1ng tin nh\u1eafn"};
    /**
     * True while chatForm is the screen to return to. It is set when the form is shown, cleared on
     * send and cancel, and read by command 53 to decide whether to re-show the form after goBack.
     * It is static, so all ChatWindow instances share it.
     */
    private static boolean canGoBack = false;
    /**
     * Mirrors the keep-conversation checkbox across instances. When true, the constructor preloads
     * the message text from ChatState, and Send leaves the text and attachments in place.
     */
    private static boolean shouldReopenChat = true;
    /**
     * Screen that Send, Cancel and the insert commands return the display to; it is captured in
     * the constructor and replaced by openChatWith.
     */
    private Displayable previousScreen;
    private Form chatForm = null;
    private Command sendCommand;
    private Command insertTeamCommand;
    private Command insertMissionCommand;
    private Command removeTeamCommand;
    private Command removeMissionCommand;
    private Command emoticonCommand;
    private Command cancelCommand;
    private TextField messageField;
    private TextField recipientField;
    private ChoiceGroup periodicGroup;
    private ChoiceEvent channelList;

    private ChatView chatView;

    public ChatWindow(Player player, ClientConnection displayHost) {
        super("Chat ");
        // Captured before anything here changes the display, so it is the screen that opened this
        // window.
        this.previousScreen = getApp().getDisplay().getCurrent();
        this.title = "Chat ";
        this.name = "ChatWindow";
        this.player = player;
        this.displayHost = displayHost;

        chatForm = new Form("Tr\u00f2 chuy\u1ec7n \u0111\u1ea7u v\u00e0o");
        sendCommand = new Command("G\u1eedi", Command.ITEM, 1);
        insertTeamCommand = new Command("Ch\u00e8n \u0111\u1ed3", Command.ITEM, 1);
        insertMissionCommand = new Command("Ch\u00e8n nhi\u1ec7m v\u1ee5", Command.ITEM, 1);
        removeTeamCommand = new Command("X\u00f3a c\u00e1c m\u1ee5c", Command.ITEM, 1);
        removeMissionCommand = new Command("H\u1ee7y nhi\u1ec7m v\u1ee5", Command.ITEM, 1);
        emoticonCommand = new Command("Bi\u1ec3u t\u01b0\u1ee3ng c\u1ea3m x\u00fac", Command.ITEM, 1);
        cancelCommand = new Command("B\u1ecf qua", Command.ITEM, 1);

        // Message text is limited to 50 characters (0x32) and recipient names to 15.
        messageField = new TextField("G\u1eedi n\u1ed9i dung:", "", 0x32, TextField.ANY);
        recipientField = new TextField("G\u1eedi \u0111\u1ed1i t\u01b0\u1ee3ng", "", 15, TextField.ANY);
        periodicGroup = new ChoiceGroup(null, ChoiceGroup.MULTIPLE);
        periodicGroup.append("Gi\u1eef cu\u1ed9c tr\u00f2 chuy\u1ec7n", null);
        // One flag per checkbox; the group has a single entry, so index 0 is the keep-conversation
        // flag.
        boolean[] checkboxState = new boolean[periodicGroup.size()];
        checkboxState[0] = shouldReopenChat;
        periodicGroup.setSelectedFlags(checkboxState);
        if (shouldReopenChat) {
            messageField.setString(GameState.getInstance().getChatState().getMessage());
        }
        // Builds the form once so its items and commands exist before any command can be pressed.
        rebuildForm();
        canGoBack = false;

        this.setMode(2);

        // Display the channels
        String[] channelNumbers = new String[GameState.channelIds.length];
        for (int i = 0; i < channelNumbers.length; i++) {
            channelNumbers[i] = String.valueOf(GameState.channelIds[i]);
        }

        // Labels are the channel numbers as strings. The initial selection comes from GameState,
        // so a new window shows the last chosen channel.
        channelList = new ChoiceEvent(1, 0, channelNumbers);
        channelList.setX(8);
        channelList.setY(40);
        channelList.setScrollable(true);
        channelList.setItemWidth(getContentWidth());
        channelList.setSelectedIndex(GameState.getInstance().getChannelIndex());
        channelList.setListener(this);
        this.add(channelList);

        // Display the chatView
        chatView = new ChatView(8, channelList.getY() + channelList.getHeight() + 8,
                        displayHost.getWidth() - 8 - 8, displayHost.getHeight() - (channelList.getY() + channelList.getHeight() + 8) - (softKeyHeight + 8 + 8),
                        this, displayHost);
        // ChatView fills the gap between the channel list and the soft-key area with 8-pixel
        // margins. With the list at y 40 and 20 high, the view starts at y 68; on a 320-pixel host
        // with 20-pixel soft keys its height is 320 - 68 - 36 = 216.
        this.add(chatView);
        this.build();

        // Separators are drawn along the bottom edges of the channel list and the chat view.
        this.add(new Separator(channelList.getY() + channelList.getHeight(), getContentWidth()));
        this.add(new Separator(chatView.getY() + chatView.getHeight(), getContentWidth()));

        // Soft key -7 sends command 55 (leave article view, else close) and the * key sends
        // command 0 (open the compose form).
        addButton(-7, new ButtonEvent("", this, 55));
        addButton(Canvas.KEY_STAR, new ButtonEvent("", this, 0));
    }

    /**
     * Routes every UI event for this window: channel list changes, button ids, menu choices
     * matched by label text, task list picks and ChatView activation. After the switch, every
     * button id is also tested against the emoticon range.
     */
    public final void onAction(Event event) {
        if (event == channelList) {
            // Only GameState is updated here; the compose form reads the channel index later, when
            // entering or sending.
            GameState.getInstance().setChannel(channelList.getSelectedIndex());
            return;
        }
        if (event instanceof ButtonEvent) {
            switch (((ButtonEvent) event).getId()) {
            case 0:
                tryEnterChannel();
                break;
            case 5:
                // Command 5 attaches the selected mission: it stores its id and name in the
                // mission reference and drops the "/-2" marker at the caret.
                GameState.getInstance().getChatState().getMissionRef().setId(MissionRegistry.getInstance().getMission(MissionRegistry.getInstance().chatMissionId).getId());
                GameState.getInstance().getChatState().getMissionRef().setName(MissionRegistry.getInstance().getMission(MissionRegistry.getInstance().chatMissionId).getTitle());

                int insertOffset;
                // A caret beyond the text length falls back to inserting at the start.
                if (messageField.getCaretPosition() <= messageField.getString().length()) {
                    insertOffset = messageField.getCaretPosition();
                } else {
                    insertOffset = 0;
                }
                messageField.insert("/-2", insertOffset);

                // Rebuilt after the reference is set, so the form shows the attached mission name
                // and offers the remove command instead of insert.
                rebuildForm();
                // Leaves the picker window, then shows the form again and marks it as the screen
                // to return to.
                this.goBack();
                getApp().getDisplay().setCurrent(chatForm);
                canGoBack = true;
                break;
            case 53:
                goBack();
                // The compose form is restored only when canGoBack says it was showing; otherwise
                // goBack alone returns to the canvas.
                if (canGoBack) {
                    getApp().getDisplay().setCurrent(chatForm);
                }
                break;
            case 55:
                if (getDetailPanel().getState() == 1) {
                    getDetailPanel().setState(0);
                } else {
                    close();
                }
                break;
            case 501:
                // Same caret fallback as for missions; "/-1" is the marker that the remove-item
                // command strips.
                if (messageField.getCaretPosition() <= messageField.getString().length()) {
                    messageField.insert("/-1", messageField.getCaretPosition());
                } else {
                    messageField.insert("/-1", 0);
                }
                rebuildForm();
                this.goBack();
                getApp().getDisplay().setCurrent(chatForm);
                canGoBack = true;
                break;
            default:
                break;
            }
            // emoticon buttons carry 210 + emoticon index
            if (((ButtonEvent) event).getId() >= 210
                            && ((ButtonEvent) event).getId() < 210 + Emoticons.codes.length) {
                int insertOffset;
                if (messageField.getCaretPosition() <= messageField.getString().length()) {
                    insertOffset = messageField.getCaretPosition();
                } else {
                    insertOffset = 0;
                }
                // Indexes above 9 are written as "/" plus the number, and smaller ones are
                // zero-padded to two digits: button 213 inserts "/03" and button 222 inserts
                // "/12".
                if (((ButtonEvent) event).getId() - 210 > 9) {
                    messageField.insert("/" + (((ButtonEvent) event).getId() - 210),
                                    insertOffset);
                } else {
                    messageField.insert("/0" + (((ButtonEvent) event).getId() - 210),
                                    insertOffset);
                }
                // No rebuildForm here: only the text field changes, and it is already in the form.
                this.goBack();
                getApp().getDisplay().setCurrent(chatForm);
                canGoBack = true;
            }
        } else if (event instanceof ChoiceEvent) {
            // Choices are matched by label text, so each label must stay identical to the one
            // added in the ChatView branch below.
            String selectedOption = ((ChoiceEvent) event).getLabel(((ChoiceEvent) event).getSelectedIndex());
            if (selectedOption.equals("K\u00eanh s\u00e0n")) {
                tryEnterChannel();
            } else if (selectedOption.equals("Xem b\u00e0i")) {
                if (getDetailPanel().getState() == 0) {
                    getDetailPanel().setState(1);

                    // The article is looked up by the id in GameState's article reference. A
                    // server request is sent only when it is not already in ArticleCache, and the
                    // panel receives the article, possibly null, either way.
                    Article article = ArticleStore.instance.get(GameState.getInstance().getArticleRef().getId());
                    getDetailPanel().setArticle(article);
                    if (article != null && !ArticleCache.cache.containsKey(article)) {
                        // gui request toi server
                        displayHost.send(MessageBuilder.requestArticle(article.getId()), false);
                    }
                } else {
                    getDetailPanel().setState(0);
                }
                this.goBack();
            } else if (selectedOption.equals("Xem nhi\u1ec7m v\u1ee5")) {
                // The mission id is narrowed from long to int for the registry lookup; an unknown
                // id shows nothing.
                final Mission mission = MissionRegistry.getInstance().getMission((int)GameState.getInstance().getMissionRef().getId());
                if (mission != null) {
                    TaskWindow taskWindow = new TaskWindow(mission, 4, displayHost);
                    taskWindow.build();
                    add(taskWindow);
                }
            } else if (selectedOption.equals("G\u1eedi tin nh\u1eafn")) {
                // Opens the private compose form addressed to the current chat target's name.
                openChatWith(GameState.getInstance().getChatTarget().getTargetName());
                this.goBack();
            } else if (selectedOption.equals("\u0110\u00f3ng k\u00eanh") || selectedOption.equals("M\u1edf k\u00eanh")) {
                // Toggle: an open channel is sent flag 0 and a closed one flag 1. Each is
                // announced with a name from channelNames, so the channel index must be 0 to 6.
                if (GameState.getInstance().isChannelOpen()) {
                    displayHost.send(MessageBuilder.buildChannelMessage((byte) GameState.getInstance()
                                    .getChannelIndex(), (byte) 0), false);
                    GameState.getInstance().announcement(
                                    "\u0110\u00f3ng" + channelNames[GameState.getInstance().getChannelIndex()] + "K\u00eanh");
                } else {
                    displayHost.send(MessageBuilder.buildChannelMessage((byte) GameState.getInstance()
                                    .getChannelIndex(), (byte) 1), false);
                    GameState.getInstance().announcement(
                                    "M\u01a1\u0309" + channelNames[GameState.getInstance().getChannelIndex()] + "K\u00eanh");
                }
                this.goBack();
            } else if (selectedOption.equals("Th\u1ee7 t\u01b0\u01a1ng t\u00e1c")) {
                this.goBack();
                ChatState chatTarget = GameState.getInstance().getChatTarget();
                // The action menu receives the target's id, name and camp id together with the
                // local player.
                this.show(new PlayerActionMenu(displayHost, chatTarget.getTargetId(), chatTarget.getTargetName(), chatTarget.getCampId(), player));
            }
        } else if (event instanceof TaskList) {
            // The context menu opens only when a matching target exists and carries a task.
            PlayerTask task = player.findChatTarget(TaskList.getGroup(), ((TaskList) event).getName());
            if (task != null && task.getMission() != null) {
                TaskWindow taskWindow = new TaskWindow(task, 0, displayHost);
                taskWindow.build();
                show(taskWindow);
            }
        } else if (event instanceof ChatView) {
            // Builds the context menu for the chat view. Channel 6 offers only article and mission
            // views, and only for a non-zero chat type. Other channels offer entering the channel;
            // for a non-zero chat type they add article and mission views when those ids are
            // positive, and messaging and interaction when the owner is not the player, the target
            // is not on channel 6 and the owner is not the excluded named sender. An open or close
            // toggle comes last.
            final Vector chatOptions = new Vector();
            if (GameState.getInstance().getChannelIndex() != 6) {
                if (GameState.getInstance().getChatType() == 0) {
                    chatOptions.addElement("K\u00eanh s\u00e0n");
                } else {
                    if (GameState.getInstance().getArticleRef().getId() > 0L) {
                        chatOptions.addElement("Xem b\u00e0i");
                    }
                    if (GameState.getInstance().getMissionRef().getId() > 0L) {
                        chatOptions.addElement("Xem nhi\u1ec7m v\u1ee5");
                    }
                    chatOptions.addElement("K\u00eanh s\u00e0n");
                    if (GameState.getInstance().getOwnerId() != player.getId()
                                    && GameState.getInstance().getChatTarget().getChannel() != 6   // thong tin tu he thong
                                    && !GameState.getInstance().getOwnerName().equals("H\u1ec7 th\u1ed1ng")) {
                        chatOptions.addElement("G\u1eedi tin nh\u1eafn");
                        chatOptions.addElement("Th\u1ee7 t\u01b0\u01a1ng t\u00e1c");
                    }
                }

                if (GameState.getInstance().isChannelOpen()) {
                    chatOptions.addElement("\u0110\u00f3ng k\u00eanh");
                } else {
                    chatOptions.addElement("M\u1edf k\u00eanh");
                }
            } else {
                if (GameState.getInstance().getChatType() != 0) {
                    if (GameState.getInstance().getArticleRef().getId() > 0L) {
                        chatOptions.addElement("Xem b\u00e0i");
                    }
                    if (GameState.getInstance().getMissionRef().getId() > 0L) {
                        chatOptions.addElement("Xem nhi\u1ec7m v\u1ee5");
                    }
                }
            }
            // An empty list, as on channel 6 with chat type 0, shows no dialog.
            if (chatOptions.size() > 0) {
                String[] options = new String[chatOptions.size()];
                for (int i = 0; i < options.length; i++) {
                    options[i] = (String) chatOptions.elementAt(i);
                }
                this.show(ChoiceDialog.create(options, 0, this, true));
            }
        }
    }

    public final String getItemText(final Object item) {
        // Ignores the item and always returns the current channel's name.
        return channelNames[GameState.getInstance().getChannelIndex()];
    }

    public final Image getItemImage(final Object item) {
        return null;
    }

    /**
     * Handles the compose form's commands. Send works on the single ChatState owned by GameState,
     * so fields set here, such as the recipient and references, stay set for the next message
     * unless cleared.
     */
    public final void commandAction(final Command pressedCommand, final Displayable form) {
        if (pressedCommand == this.sendCommand) {
            // An empty message does nothing and leaves the form on screen.
            if (!messageField.getString().equals(""))
            {
                final ChatState chatMessage = GameState.getInstance().getChatState();
                chatMessage.setChannel(GameState.getInstance().getChannelIndex());
                // The form title decides private mode; it is set by tryEnterChannel for channel 2
                // or by openChatWith. Sending to one's own name shows a modal alert and aborts,
                // keeping the form.
                if (chatForm.getTitle().equals("Ch\u00e1t ri\u00eang")) {
                    if (recipientField.getString().equals(player.getName())) {
                        final Alert alert = new Alert("L\u00f4i");
                        alert.setString("K ph\u1ea3i v\u1edbi ch\u00e1t ri\u00eang");
                        alert.setTimeout(Alert.FOREVER);
                        getApp().getDisplay().setCurrent(alert, getApp().getDisplay().getCurrent());
                        return;
                    }
                    chatMessage.setRecipient(recipientField.getString());
                    chatMessage.setChannel(2);
                } else {
                    // On channel 2 without the private title, the message goes to the owner
                    // recorded in GameState.
                    if (GameState.getInstance().getChannelIndex() == 2) {
                        chatMessage.setTargetId(GameState.getInstance().getOwnerId());
                        chatMessage.setRecipient(GameState.getInstance().getOwnerName());
                    }
                }
                // The recipient is remembered for the next private chat unless it is the player's
                // own name; tryEnterChannel prefills it on channel 2.
                if (!Account.getInstance().getPlayer().getName().equals(chatMessage.getRecipient())) {
                    GameState.getInstance().lastTargetName = chatMessage.getRecipient();
                }
                chatMessage.setSenderId(Account.getInstance().getPlayer().getId());
                chatMessage.setSenderName(Account.getInstance().getPlayer().getName());
                chatMessage.setSenderTitle(Account.getInstance().getPlayer().getTitle());

                chatMessage.setMessage(messageField.getString());

                final boolean[] checkboxState = new boolean[periodicGroup.size()];
                periodicGroup.getSelectedFlags(checkboxState);
                // The checkbox is read on send so the choice is remembered. When unset, the text
                // and, once the line is sent, the item and mission references are cleared.
                shouldReopenChat = checkboxState[0];
                if (!shouldReopenChat) {
                    messageField.setString("");
                }

                // The camp id is filled in right before MessageBuilder.chat reads the state.
                chatMessage.setCampId(GameUtil.getCampId());
                new StringBuffer().append("chatMessage.setCampId = ").append(chatMessage.getCampId()).toString();
                displayHost.send(MessageBuilder.chat(chatMessage, chatMessage.getItemRef(),
                                chatMessage.getMissionRef()), false);
                if (!shouldReopenChat) {
                    GameState.getInstance().getChatState().getItemRef().setId(0L);
                    GameState.getInstance().getChatState().getMissionRef().setId(0L);
                }
                // Returns to the screen captured at construction or by openChatWith, and marks the
                // form as no longer active.
                getApp().getDisplay().setCurrent(previousScreen);
                canGoBack = false;
            }
        } else if (pressedCommand == insertTeamCommand) {
            // Opens the inventory picker with this window as its navigator. This window is added
            // to ListenerRegistry.listeners only when nothing is stored under its title yet, and
            // then the display is switched from the form back to previousScreen.
            final InventoryWindow inventoryWindow = new InventoryWindow(Account.getInstance().getPlayer(), "Ch\u00e8n \u0111\u1ed3",
                            2, displayHost);
            inventoryWindow.navigator = this;
            if (ListenerRegistry.listeners.get(this.title) == null) {
                ListenerRegistry.listeners.add(this);
            }
            this.show(inventoryWindow);
            getApp().getDisplay().setCurrent(previousScreen);
        } else if (pressedCommand == insertMissionCommand) {
            // The mission picker uses the same registration and screen switch, but it is added to
            // this window rather than shown.
            final TaskListWindow taskListWindow = new TaskListWindow("Ch\u00e8n nhi\u1ec7m v\u1ee5", player, 3, displayHost);
            taskListWindow.navigator = this;
            taskListWindow.build();
            if (ListenerRegistry.listeners.get(this.title) == null) {
                ListenerRegistry.listeners.add(this);
            }
            this.add(taskListWindow);
            getApp().getDisplay().setCurrent(previousScreen);
        } else if (pressedCommand == removeTeamCommand) {
            // The item reference is cleared first. The loop then copies the text before each "/-1"
            // and skips the marker, so "a/-1b/-1c" becomes "abc".
            GameState.getInstance().getChatState().getItemRef().setId(0L);
            // strip every item marker from the message
            final StringBuffer newMessage = new StringBuffer();
            int index;
            String message = messageField.getString();
            String token = "/-1";
            while ((index = message.indexOf(token)) >= 0) {
                newMessage.append(message.substring(0, index));
                message = message.substring(index + token.length());
            }
            newMessage.append(message);
            messageField.setString(newMessage.toString());
            rebuildForm();
        } else if (pressedCommand == removeMissionCommand) {
            // Clears the mission reference and removes every "/-2" marker the same way.
            GameState.getInstance().getChatState().getMissionRef().setId(0L);
            // strip every mission marker from the message
            final StringBuffer newMessage = new StringBuffer();
            int index;
            String message = messageField.getString();
            String token = "/-2";
            while ((index = message.indexOf(token)) >= 0) {
                newMessage.append(message.substring(0, index));
                message = message.substring(index + token.length());
            }
            newMessage.append(message);
            messageField.setString(newMessage.toString());
            rebuildForm();
        } else if (pressedCommand == emoticonCommand) {
            // Lays out one button per emoticon code, with ids 210 plus the index, starting at x 8,
            // y 40 and stepping by button width plus 2. A row wraps when the next button would
            // pass the content width: 20-pixel buttons in a 100-pixel area land at x 8, 30, 52 and
            // 74, and the next starts a new row at x 8.
            Window emoticonWindow = new Window("Bi\u1ec3u t\u01b0\u1ee3ng c\u1ea3m x\u00fac");
            int nextEmoticonX = 0x8;
            int nextEmoticonY = 0x28;
            for (int i = 0; i < Emoticons.codes.length; i++) {
                final ButtonEvent emoticonButton = new ButtonEvent(Emoticons.getLabel(new Integer(Emoticons.codes[i])), this,
                                210 + i);
                emoticonButton.setX(nextEmoticonX);
                emoticonButton.setY(nextEmoticonY);
                emoticonWindow.add(emoticonButton);
                nextEmoticonX += emoticonButton.getWidth() + 2;
                if (nextEmoticonX + emoticonButton.getWidth() + 2 > getContentWidth()) {
                    nextEmoticonX = 0x8;
                    nextEmoticonY += emoticonButton.getHeight() + 2;
                }
            }
            emoticonWindow.build();
            // Soft key -7 on the picker sends 53, which leaves it and restores the form if it was
            // showing.
            emoticonWindow.addButton(-7, new ButtonEvent("", this, 53));
            if (ListenerRegistry.listeners.get(this.title) == null) {
                ListenerRegistry.listeners.add(this);
            }
            this.show(emoticonWindow);
            getApp().getDisplay().setCurrent(previousScreen);
        } else if (pressedCommand == cancelCommand) {
            // Cancel keeps the message text and attachments; it only stores the checkbox state and
            // leaves the form.
            getApp().getDisplay().setCurrent(previousScreen);

            final boolean[] checkboxState = new boolean[periodicGroup.size()];
            periodicGroup.getSelectedFlags(checkboxState);
            shouldReopenChat = checkboxState[0];

            canGoBack = false;
        }
    }

    /**
     * Shows the private compose form for the given name; the current screen becomes the one that
     * Send and Cancel return to.
     */
    public final void openChatWith(final String targetName) {
        chatForm.setTitle("Ch\u00e1t ri\u00eang");
        recipientField.setString(targetName);
        rebuildForm();
        previousScreen = getApp().getDisplay().getCurrent();
        getApp().getDisplay().setCurrent(chatForm);
        canGoBack = true;
    }

    /**
     * Rebuilds the form from scratch. All items are removed, and every toggled command is removed
     * before the matching ones are re-added, so it can be called repeatedly; adding sendCommand
     * again has no effect under MIDP when it is already present. The recipient field appears only
     * under the private title, so callers must set the title first.
     */
    private void rebuildForm() {
        chatForm.deleteAll();

        chatForm.removeCommand(removeTeamCommand);
        chatForm.removeCommand(insertTeamCommand);
        chatForm.removeCommand(removeMissionCommand);
        chatForm.removeCommand(insertMissionCommand);
        chatForm.removeCommand(emoticonCommand);
        chatForm.removeCommand(cancelCommand);
        chatForm.addCommand(sendCommand);

        if (chatForm.getTitle().equals("Ch\u00e1t ri\u00eang")) {
            chatForm.append(recipientField);
        }
        chatForm.append(messageField);

        new StringBuffer().append("AAA = ").append(GameState.getInstance().getChatState().getItemRef().getId()).toString();
        // A positive item id means an item is attached: its name is shown and only the remove
        // command is offered; otherwise only insert is offered. Missions follow the same rule
        // below.
        if (GameState.getInstance().getChatState().getItemRef().getId() > 0L) {
            chatForm.append(new StringItem("\u0110\u00e3 v\u00e0o \u0111\u1ea1o c\u1ee5:", GameState.getInstance().getChatState()
                            .getItemRef().getName()));
            chatForm.addCommand(removeTeamCommand);
        } else {
            chatForm.addCommand(insertTeamCommand);
        }
        if (GameState.getInstance().getChatState().getMissionRef().getId() > 0L)
        {
            chatForm.append(new StringItem("\u0110\u00e3 v\u00e0o nhi\u1ec7m v\u1ee5:", GameState.getInstance().getChatState()
                            .getMissionRef().getName()));
            chatForm.addCommand(removeMissionCommand);
        } else {
            chatForm.addCommand(insertMissionCommand);
        }
        chatForm.append(periodicGroup);
        chatForm.addCommand(emoticonCommand);
        chatForm.addCommand(cancelCommand);
        chatForm.setCommandListener(this);

    }

    public final int getItemIndex(Object item) {
        return 0;
    }

    protected final void handleKey(final long keys) {
        final int keyCode = (int) keys;
        // Acts only when the upper 32 bits of keys are non-zero; the key code is the lower 32
        // bits.
        if (keys >> 32 != 0x00L) {
            // The keys 1..7 map to channel indexes 0..6.
            if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM7) { // keys 1..7 select a channel directly
                GameState.getInstance().setChannel(keyCode - Canvas.KEY_NUM1);
                channelList.setSelectedIndex(GameState.getInstance().getChannelIndex());
            } else if (getKeyAction(keyCode) == Canvas.RIGHT) {
                GameState.getInstance().nextChannel();
                channelList.setSelectedIndex(GameState.getInstance().getChannelIndex());
            } else if (getKeyAction(keyCode) == Canvas.LEFT) {
                GameState.getInstance().prevChannel();
                channelList.setSelectedIndex(GameState.getInstance().getChannelIndex());
            }
        }
    }

    /**
     * Checks run in order and the first failing one stops the method. Channel 6 just goes back; a
     * closed channel, channel 3 without a team and channel 4 without a guild name each show a
     * message box.
     */
    private void tryEnterChannel() {
        if (GameState.getInstance().getChannelIndex() == 6) //he thong tin nhan
        {
            goBack();
            return;
        }
        if (!GameState.getInstance().isChannelOpen()) {
            add(new MessageBox("Cu\u0309a ba\u0323n" + channelNames[GameState.getInstance().getChannelIndex()] + "Nh\u00e0 n\u01b0\u1edbc l\u00e0 h\u1ebft, k bi\u1ebft n\u00f3i.", true));
            return;
        }
        if (GameState.getInstance().getChannelIndex() == 3 && player.getTeam() == null) {
            add(new MessageBox("B\u1ea1n k tham gia \u0111\u1ed9i pt!", true));
            return;
        }
        if (GameState.getInstance().getChannelIndex() == 4 && (player.getGuildName() == null || player.getGuildName().equals(""))) {
            add(new MessageBox("B\u1ea1n k tham bang!", true));
            return;
        }

        // Channel 2 switches to the private title and prefills the last recipient when there is
        // one. Other channels use the default title, which hides the recipient field.
        if (GameState.getInstance().getChannelIndex() == 2) {
            chatForm.setTitle("Ch\u00e1t ri\u00eang");
            if (GameState.getInstance().lastTargetName != null && GameState.getInstance().lastTargetName.length() > 0) {
                recipientField.setString(GameState.getInstance().lastTargetName);
            }
        } else {
            chatForm.setTitle("Tr\u00f2 chuy\u1ec7n \u0111\u1ea7u v\u00e0o");
        }
        // goBack runs before the form is rebuilt and shown, and canGoBack then marks the form as
        // active.
        this.goBack();
        rebuildForm();
        getApp().getDisplay().setCurrent(chatForm);
        canGoBack = true;
    }
}
