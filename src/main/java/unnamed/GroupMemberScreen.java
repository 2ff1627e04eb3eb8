/*
 * Lists a guild's members one server page at a time and turns the user's menu choices into
 * requests on the connection. The constructor lays out a list box as item 0 and a page label as
 * item 1, shows a loading box and sends the request for page 0. showMembers then fills the rows,
 * stores per-row arrays and removes the loading box. onAction handles both button ids and choice
 * labels: id 0 opens a menu that depends on the player's role, and each chosen label sends a
 * request, turns the page, or opens a further dialog whose buttons return as ids 2 to 7.
 * memberRoles, memberIds and contributions are indexed by the list's selected row, so they must
 * match the rows that showMembers last added.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Guild member window that shows one server page of members at a time. Button ids 0 to 7 from its
 * own keys and dialogs are routed through onAction.
 */
public final class GroupMemberScreen extends Window {
    /**
     * Used for screen size, for every request sent, for display access, and returned by
     * connectionOf.
     */
    private ClientConnection connection;
    private Player player = null;
    /**
     * Rows per page, set from the list's visible row count and sent with every member request.
     */
    private int pageSize;
    /**
     * Zero-based page index, starting at 0. turnPage changes it before each request, and
     * showMembers undoes a forward step whose reply is empty.
     */
    private int page;
    /**
     * This array and the three below hold per-row data from the last non-empty showMembers call,
     * indexed by list row.
     */
    private int[] memberRoles;
    private int[] memberIds;
    private int[] memberLevels;
    private int[] memberPoints;
    private long[] contributions;
    /**
     * Total page count from the last non-empty reply; the page label is updated only when it is
     * above 0.
     */
    private int pageCount;
    /**
     * Indexed by role number 0 to 3. onAction treats a smaller number as a higher rank: roles 0
     * and 1 may act only on members whose number is larger than their own.
     */
    public static final String[] roleNames = new String[]{"Bang ch\u1ee7", "Ph\u00f3 bang", "Qu\u1ea3n tr\u1ecb vi\u00ean bang", "Th\u00e0nh vi\u00ean"};
    /**
     * Index 0 colours online rows and index 1 colours offline rows.
     */
    private static int[] rowColors;
    /**
     * Preloaded into the announcement text box and shown in the info window's text pane.
     */
    public String announcement = "";
    /**
     * Stays null until showBangInfo runs, which is why id 3 checks it before scrolling.
     */
    private TextPane announcementField;
    /**
     * Records the direction of the last turnPage call so that showMembers knows whether to undo
     * it.
     */
    private boolean turnedForward;
    /**
     * Target of showContribution; taken from getDetailPanel in the constructor.
     */
    private ArticleView detailPanel;

    static {
        String[] columns = new String[]{"T\u00ean", "Lv", "Sung c\u00f4ng"};
        rowColors = new int[]{0xff00, 0x808080};
    }

    public GroupMemberScreen(Player player, ClientConnection connection) {
        super("Hi\u1ec7p h\u1ed9i th\u00e0nh vi\u00ean");
        this.player = player;
        this.connection = connection;
        title = "Bang";
        name = "GroupWindow";
        setScreenSize(new ScreenSize(connection.getWidth(), connection.getHeight()));
        setMode(2);
        build();
        // Leaves an 8-pixel margin on each side of the list.
        int width = getWidth() - 8 - 8;
        // The list starts at y 40, so its height is what remains after that, an 8-pixel bottom
        // margin and the soft-key strip.
        int height = getHeight() - 40 - 8 - Window.softKeyHeight;
        // One line goes to the header row. For example, height 200 and line height 20 give (200 -
        // 20) / 20 = 9 rows.
        int pageRows = (height - Fonts.lineHeight) / Fonts.lineHeight;
        // Columns for the name, the level and the rank, e.g. width 150 gives 75, 25 and 50.
        ListBox members = new ListBox(false, pageRows, 8, 40, width, height, this, new int[]{width / 2, width / 6, width / 3});
        // Selection changes on the list reach onSelectionChanged.
        members.setListListener(this);
        members.setHeaders(new String[]{"T\u00ean", "Sung c\u00f4ng"});
        add(members);

        // Starts empty; showMembers sets its text and re-centres it once the width changes.
        Label pageLabel = new Label("");
        pageLabel.setY(getHeight() - pageLabel.getHeight() - 8);
        pageLabel.setX((getWidth() - pageLabel.getWidth()) / 2);
        add(pageLabel);

        // Keys -6 and -5 both send id 0, which opens the action menu. Key -7 sends id 1, which no
        // id branch matches, so it removes a top dialog or else closes the window.
        addButton(-6, new ButtonEvent("", this, 0));
        addButton(-7, new ButtonEvent("", this, 1));
        addButton(-5, new ButtonEvent("", this, 0));

        // A page holds exactly as many members as the list shows at once.
        pageSize = pageRows;
        // This loading box stays until the goBack in showMembers removes it.
        showLoadingDialog();
        new StringBuffer().append("MEMBER LIST------->").append(player.getGuildId()).toString();
        detailPanel = getDetailPanel();
        detailPanel.setState(0);
        connection.send(MessageBuilder.requestMembers(player.getGuildId(), pageSize, page), false);
    }

    /**
     * Buttons are dispatched by id and choices by their exact label text. A label changed in the
     * menu built below must therefore also be changed in its matching branch.
     */
    public final void onAction(Event event) {
        if (event instanceof ButtonEvent) {
            if (((ButtonEvent) event).getId() == 0) {
                ListBox memberList = (ListBox) getItem(0);
                // Before the first non-empty page there is no row to act on, so the menu is not
                // shown.
                if (memberRoles == null || memberRoles.length <= 0) {
                    return;
                }
                byte myRole = player.getGuildRole();
                // The selected index must lie within memberRoles, which holds when the list rows
                // came from the same showMembers call.
                byte targetRole = (byte) memberRoles[memberList.getSelectedIndex()];

                Vector actionChoices = new Vector<String>();
                actionChoices.addElement("T\u01b0\u01a1ng t\u00e1c");
                actionChoices.addElement("G\u1eedi e-mail");
                // Only roles 0 and 1 get this option, which opens the composer in mode 2 instead
                // of mode 1.
                if (myRole == 0 || myRole == 1) {
                    actionChoices.addElement("Nhi\u00ea\u0300u mail");
                }
                actionChoices.addElement("Th\u00f4ng tin Bang");

                // For example, role 1 can act on roles 2 and 3 but not on role 0 or on another
                // role 1, and roles 2 and 3 never get these options.
                if (myRole < 2 && targetRole > myRole) {
                    actionChoices.addElement("\u0110\u00e1");
                }
                if (myRole < 2 && targetRole > myRole) {
                    actionChoices.addElement("Chuy\u1ec3n sang c\u1ea5m ");
                    actionChoices.addElement("B\u1ed5 nhi\u1ec7m");
                }
                // Only role 0 gets the announcement option.
                if (myRole == 0) {
                    actionChoices.addElement("Th\u00f4ng b\u00e1o");
                }
                actionChoices.addElement("T\u1eeb bang");
                // The previous-page option appears only after page 0, so the menu cannot move page
                // below 0. Next is always offered, and showMembers undoes a step onto an empty
                // page.
                if (page > 0) {
                    actionChoices.addElement("Tr\u01b0\u1edbc");
                }
                actionChoices.addElement("Ti\u1ebfp theo");
                
                // ChoiceDialog takes a String array, so the Vector is copied element by element in
                // menu order.
                String[] optionNames = new String[actionChoices.size()];
                for (int i = 0; i < optionNames.length; ++i) {
                    optionNames[i] = (String) actionChoices.elementAt(i);
                }
                show(ChoiceDialog.create(optionNames, 0, this, true));
                return;
            } else if (((ButtonEvent) event).getId() == 2) {
                // Id 2 comes from key -7 on the info window and closes it when it is the top
                // dialog.
                if (getTopDialog() != null) {
                    goBack();
                }
                return;
            } else if (((ButtonEvent) event).getId() == 3) {
                // '#' key on the group info window
                if (announcementField != null) {
                    announcementField.scroll(true);
                }
                return;
            } else if (((ButtonEvent) event).getId() == 4) {
                // Id 4 is the kick confirmation. It sends the selected row's name, removes the
                // confirmation box and then reports that the request was sent.
                connection.send(MessageBuilder.kickMember(selectedName()), false);
                goBack();
                showAlert("Y\u00eau c\u1ea7u \u0111\u00e3 \u0111c g\u1eedi!");
                return;
            } else if (((ButtonEvent) event).getId() == 5) {
                goBack();
                return;
            } else if (((ButtonEvent) event).getId() == 6) {
                // Id 6 confirms leaving. goBack removes the confirmation box, and close then
                // removes this window as well.
                connection.send(MessageBuilder.leaveGroup(), false);
                goBack();
                close();
                showAlert("Y\u00eau c\u1ea7u \u0111\u00e3 \u0111c g\u1eedi!");
                return;
            } else if (((ButtonEvent) event).getId() == 7) {
                goBack();
                return;
            } else if (getTopDialog() != null) {
                goBack();
                return;
            }
            close();
            return;
        } else if (event instanceof ChoiceEvent) {
            ChoiceEvent choiceEvent = (ChoiceEvent) event;
            // The text of the chosen option is the only dispatch key for the branches below.
            String selectedAction = choiceEvent.getLabel(choiceEvent.getSelectedIndex());
            if (selectedAction.equals("T\u01b0\u01a1ng t\u00e1c")) {
                // The interaction menu receives the selected row's member id and name along with
                // the guild id.
                show(new PlayerActionMenu(connection, selectedMemberId(), selectedName(), player.getGuildId(), player));
                return;
            } else if (selectedAction.equals("B\u1ed5 nhi\u1ec7m")) {
                // Only roles 0 and 1 reach this branch, since the option is added only when myRole
                // < 2. Role 1 is offered roleNames 2 and 3, and role 0 is offered all four. The
                // chosen name then matches one of the roleNames branches at the end.
                goBack();
                String[] submenu;
                byte myRole = player.getGuildRole();
                if (myRole == 1) {
                    submenu = new String[]{roleNames[myRole + 1], roleNames[myRole + 2]};
                } else {
                    submenu = new String[]{roleNames[myRole], roleNames[myRole + 1], roleNames[myRole + 2], roleNames[myRole + 3]};
                }
                show(ChoiceDialog.create(submenu, 0, this, true));
                return;
            } else if (selectedAction.equals("Chuy\u1ec3n sang c\u1ea5m ")) {
                // Its two labels are handled further down: the first sends setBanned with true,
                // and the second sends it with false.
                show(ChoiceDialog.create(new String[]{"Phi\u0309nh ch\u01a1i", "H\u1ee7y"}, 0, this, true));
                return;
            } else if (selectedAction.equals("G\u1eedi e-mail")) {
                // The menu is removed before the screen is switched to a composer in mode 1,
                // addressed to the selected row's name.
                goBack();
                MailComposer composer = new MailComposer(true, selectedName(), 1, connection);
                connection.getScreens().setScreen(composer);
                return;
            } else if (selectedAction.equals("Th\u00f4ng tin Bang")) {
                goBack();
                showLoadingDialog();
                // showBangInfo begins with goBack, which removes this loading box when it runs.
                connection.send(MessageBuilder.requestGroupInfo(player.getGuildId()), true);
                return;
            } else if (selectedAction.equals("Nhi\u00ea\u0300u mail")) {
                goBack();
                MailComposer composer = new MailComposer(true, "Nhi\u00ea\u0300u mail", 2, connection);
                connection.getScreens().setScreen(composer);
                return;
            } else if (selectedAction.equals("\u0110\u00e1")) {
                goBack();

                // The confirm button sends id 4 and the cancel button sends id 5 back to onAction.
                MessageBox boot = new MessageBox("B\u1ea1n ch\u1eafc ch\u1eafn game th\u1ee7 \u1edf b\u0103ng \u0111\u1ea3ng k?", 2);
                boot.setTimeout(-2);
                ButtonEvent okEvent = new ButtonEvent("X\u00e1c \u0111\u1ecbnh", this, 4);
                ButtonEvent cancelEvent = new ButtonEvent("B\u1ecf qua", this, 5);
                boot.addCommand(okEvent);
                boot.addCommand(cancelEvent);
                show(boot);
                return;
            } else if (selectedAction.equals("Ti\u1ebfp theo")) {
                turnPage(true);
                return;
            } else if (selectedAction.equals("Tr\u01b0\u1edbc")) {
                turnPage(false);
                return;
            } else if (selectedAction.equals("T\u1eeb bang")) {
                MessageBox dlg;
                // Role 0 is shown a different confirmation text; both versions route their buttons
                // to ids 6 and 7.
                if (player.getGuildRole() == 0) {
                    dlg = new MessageBox("B\u1ea1n c\u00f3 ch\u1eafc b\u0103ng nh\u00f3m s\u1ebd t\u1ef1 \u0111\u1ed9ng gi\u1ea3i t\u00e1n k!", 2);
                } else {
                    dlg = new MessageBox("B\u1ea1n mu\u1ed1n tho\u00e1t kh\u1ecfi b\u0103ng \u0111\u1ea3ng?", 2);
                }
                dlg.setTimeout(-2);
                ButtonEvent okEvent = new ButtonEvent("X\u00e1c \u0111\u1ecbnh", this, 6);
                ButtonEvent cancelEvent = new ButtonEvent("B\u1ecf qua", this, 7);
                dlg.addCommand(okEvent);
                dlg.addCommand(cancelEvent);
                show(dlg);
                return;
            } else if (selectedAction.equals("\u0110\u00f4\u0323i")) {
                connection.send(MessageBuilder.inviteToTeam(selectedMemberId()), false);
                goBack();
                return;
            } else if (selectedAction.equals("Phi\u0309nh ch\u01a1i")) {
                connection.send(MessageBuilder.setBanned(selectedName(), true), true);
                goBack();
                showAlert("Y\u00eau c\u1ea7u \u0111\u00e3 \u0111c g\u1eedi!");
                return;
            } else if (selectedAction.equals("Th\u00f4ng b\u00e1o")) {
                // The current screen is captured before the text box replaces it, so that
                // TextBoxListener is given the screen to return to.
                Display display = connection.getDisplay();
                Displayable screen = connection.getDisplay().getCurrent();
                // The text box below takes at most 100 characters with no input constraint.
                Command okCommand = new Command("X\u00e1c \u0111\u1ecbnh", Command.OK, 1);
                Command cancelCommand = new Command("B\u1ecf qua", Command.CANCEL, 2);
                TextBox textBox = new TextBox("Th\u00f4ng b\u00e1o", announcement, 100, TextField.ANY);
                textBox.addCommand(okCommand);
                textBox.addCommand(cancelCommand);
                textBox.setCommandListener(new TextBoxListener(this, okCommand, textBox, screen, cancelCommand));

                // goBack runs after the text box is made current, removing the choice dialog from
                // this window underneath it.
                display.setCurrent(textBox);
                goBack();
                return;
            } else if (selectedAction.equals("H\u1ee7y")) {
                connection.send(MessageBuilder.setBanned(selectedName(), false), true);
                goBack();
                showAlert("Y\u00eau c\u1ea7u \u0111\u00e3 \u0111c g\u1eedi!");
                return;
            } else if (selectedAction.equals(roleNames[0])) {
                connection.send(MessageBuilder.appointRole(selectedName(), 0), false);
                goBack();
                showAlert("Y\u00eau c\u1ea7u \u0111\u00e3 \u0111c g\u1eedi!");
                return;
            } else if (selectedAction.equals(roleNames[1])) {
                connection.send(MessageBuilder.appointRole(selectedName(), 1), false);
                goBack();
                showAlert("Y\u00eau c\u1ea7u \u0111\u00e3 \u0111c g\u1eedi!");
                return;
            } else if (selectedAction.equals(roleNames[2])) {
                connection.send(MessageBuilder.appointRole(selectedName(), 2), false);
                goBack();
                showAlert("Y\u00eau c\u1ea7u \u0111\u00e3 \u0111c g\u1eedi!");
                return;
            } else if (selectedAction.equals(roleNames[3])) {
                connection.send(MessageBuilder.appointRole(selectedName(), 3), false);
                goBack();
                showAlert("Y\u00eau c\u1ea7u \u0111\u00e3 \u0111c g\u1eedi!");
                return;
            }
        }
    }

    private void turnPage(boolean forward) {
        // showMembers reads the flag to step page back when a forward page comes back empty.
        turnedForward = forward;
        // The page changes before the request, so the reply is shown as the new page. For example,
        // going back from page 2 requests page 1.
        page += forward ? 1 : -1;
        showLoadingDialog();
        connection.send(MessageBuilder.requestMembers(player.getGuildId(), pageSize, page), true);
    }

    private void showLoadingDialog() {
        MessageBox loading = new MessageBox("T\u1ea3i th\u00f4ng tin (J.B)...", true);
        // The -2 timeout is used for every box here that must wait for a button or a later goBack.
        loading.setTimeout(-2);
        show(loading);
    }

    public final void showMembers(String[] names, int[] memberIds, int[] levels, int[] roles, boolean[] onlineStatus, int[] guildLevels, int[] guildPoints, long[] contributions, int pageCount) {
        ListBox listBox = (ListBox) getItem(0);
        // An empty reply keeps the previous rows and arrays, so the selection-based lookups stay
        // consistent.
        if (names.length > 0) {
            this.memberLevels = guildLevels;
            memberPoints = guildPoints;
            this.pageCount = pageCount;
            listBox.clear();
            memberRoles = roles;
            this.memberIds = memberIds;
            this.contributions = contributions;
            for (int i = 0; i < names.length; ++i) {
                // Each row holds the name, level, role name, guild level and points. roles[i] must
                // be 0 to 3 to index roleNames.
                listBox.addRow(new String[]{names[i], "" + levels[i], "" + roleNames[roles[i]], "" + memberLevels[i], "" + memberPoints[i]});
                int fontColor = onlineStatus[i] ? rowColors[0] : rowColors[1];
                // Only the first two cells of a row take the online or offline colour.
                for (int j = 0; j < 2; ++j) {
                    listBox.setColor(i, j, fontColor);
                }
            }
            if (this.pageCount > 0) {
                Label pageLabel = (Label) getItem(1);
                // Shows a one-based position; for example, page 0 of 5 reads "1/5".
                pageLabel.setText(new StringBuffer().append(page + 1).append("/").append(this.pageCount).toString());
                pageLabel.setX((getWidth() - pageLabel.getWidth()) / 2);
            }
            // The first row's contribution is shown by default after each new page.
            showContribution(0);
        } else if (turnedForward) {
            // For example, on page 3 of 4 a Next turn moves to page 4. The empty reply brings it
            // back to 3, so the label and data stay on the last real page.
            --page;
        }
        // Removes the loading box whether or not the reply had rows.
        goBack();
        showDetail(listBox);
    }

    private String selectedName() {
        // Column 0 of each row is the member name, as added in showMembers.
        return ((ListBox) getItem(0)).getSelectedValues()[0];
    }

    public final void showAlert(String text) {
        show(new MessageBox(text));
    }

    public final void showBangInfo(String guildName, String leaderName, int guildRating, int memberCount, String ratingText, int exp, int maxExp) {
        Window infoWindow;
        // Labels stack from y 40, the same top edge as the member list.
        int y = 40;
        // For example, a width of 240 gives a padding of 8, so each label is 16 pixels narrower
        // than the content width.
        int padding = connection.getWidth() / 30;
        // Removes the loading box shown before the group info request.
        goBack();

        infoWindow = new Window("Th\u00f4ng tin Bang");
        infoWindow.setMode(-1);

        String[] labelTexts = new String[]{new StringBuffer().append("T\u00ean Bang:").append(guildName).toString(), new StringBuffer().append("T\u00ean bang ch\u1ee7").append(leaderName).toString(), new StringBuffer().append("Th\u00e0nh vi\u00ean:").append(memberCount).toString(),
                new StringBuffer().append("\u0110\u00e1nh gi\u00e1 Bang:").append(guildRating).toString(), new StringBuffer().append("Kinh nghi\u1ec7m:").append(exp).append("/").append(maxExp).toString(), new StringBuffer().append("\u0110\u00e1nh gi\u00e1 Bang:").append(ratingText).toString(), "Th\u00f4ng b\u00e1o Bang"};
        Label[] labels = new Label[labelTexts.length];

        for (int i = 0; i < labels.length; ++i) {
            labels[i] = new Label(labelTexts[i]);
            labels[i].setWidth(infoWindow.getContentWidth() - (padding << 1));
            // Only the last label is centred, using the pixel width of its own text; the others
            // are indented by padding + 8.
            if (i == labels.length - 1) {
                labels[i].setX((connection.getWidth() - Fonts.font.stringWidth("Th\u00f4ng b\u00e1o Bang")) / 2);
            } else {
                labels[i].setX(padding + 8);
            }

            labels[i].setY(y);
            infoWindow.add(labels[i]);
            // Each label's height pushes the next label down, and the final y is where the
            // announcement pane begins.
            y += labels[i].getHeight();
        }

        // The pane fills the height left below the labels, above the soft keys and an 8-pixel
        // margin.
        announcementField = new TextPane(getContentWidth() - (padding << 1), infoWindow.getHeight() - y - Window.softKeyHeight - 8, announcement, 0xffffff);
        announcementField.setWrap(true);
        announcementField.setX(padding + 8);
        announcementField.setY(y);
        // The scroll hint is added only when the wrapped announcement takes more than one line.
        if (announcementField.getLineCount() > 1) {
            infoWindow.add(infoWindow.createHint("Nh\u1ea5n [#] \u0111\u1ec3 h\u00f4\u0303n loa\u0323n", 21));
        }
        infoWindow.add(announcementField);
        // Key -7 sends id 2, which closes this info window through goBack.
        infoWindow.addButton(-7, new ButtonEvent("", this, 2));
        // '#' scrolls the notice through id 3.
        infoWindow.addButton(Canvas.KEY_POUND, new ButtonEvent("", this, 3));
        show(infoWindow);
    }

    private int selectedMemberId() {
        ListBox members = (ListBox) getItem(0);
        // The selected index must lie within memberIds from the last non-empty page.
        return memberIds[members.getSelectedIndex()];
    }

    private void showContribution(int index) {
        // Bounds are checked here because the index can arrive as parsed text from onSelectionChanged.
        if (contributions != null && index >= 0 && index < contributions.length) {
            ListBox members = (ListBox) getItem(0);
            ListItem item = members.getRow(index);
            item.setY(item.getY() + 10);
            // The caption is the label followed by the raw contribution value, drawn in white
            // beside the row item passed as anchor.
            String caption = new StringBuffer().append("\u0110\u00f3ng g\u00f3p:").append(contributions[index]).toString();
            detailPanel.showText(item, caption, 0xffffff);
        }
    }

    /**
     * selection must not be empty, because Vector.firstElement throws on an empty vector. A String
     * element must parse as an int row index.
     */
    public final void onSelectionChanged(DataEvent event, Vector selection) {
        // Elements that are not Strings are ignored.
        Object contributionIndex = selection.firstElement();
        if (contributionIndex instanceof String) {
            showContribution(Integer.parseInt((String) contributionIndex));
        }
    }

    /**
     * Package-level access to the private connection.
     */
    static ClientConnection connectionOf(GroupMemberScreen screen) {
        return screen.connection;
    }
}
