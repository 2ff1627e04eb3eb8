/*
 * Builds a two-tab settings window: the first tab holds display and notice options, the second
 * holds skill, map-switch, traffic and view options. Each row pairs a label with a ChoiceField
 * whose starting index comes from the shared Account instance, or from Options for music. The tab
 * strip's callback in onAction and the arrow keys in handleKey show one panel and hide the other.
 * The button with id 0 copies every field back into Account, sends a view-size message, saves
 * account data and closes. Music changes also take effect as soon as the field changes.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import module.LoginScreen;

public final class SettingsWindow extends Window {
    private WidgetPanel generalPanel;
    private WidgetPanel skillPanel;
    /**
     * Running y position for the next row. addSettingRow advances it, and the constructor resets
     * it to 0 between the two panels, so each panel lays out its rows from the top.
     */
    private int rowY = 0;
    private ClientConnection gameFrame;

    private ChoiceField musicToggle;
    private ChoiceField textToggle;
    private ChoiceField shadowToggle;
    private ChoiceField teamNameToggle;
    private ChoiceField npcNameToggle;
    private ChoiceField monsterNameToggle;
    private ChoiceField friendlyToggle;
    private ChoiceField playerPostToggle;
    private ChoiceField teamAdviceToggle;
    private ChoiceField tipsToggle;
    private ChoiceField lineReminderToggle;
    private ChoiceField acceptAdviceToggle;
    private ChoiceField showHpToggle;
    private ChoiceField enemyNameToggle;
    private ChoiceField guildBoardToggle;
    private ChoiceField titleToggle;
    private ChoiceField minimapChoice;
    private ChoiceField reminderToggle;
    private ChoiceField subtitleChoice;
    private ChoiceField modeToggle;
    private ChoiceField skillToggle;
    private ChoiceField switchMapToggle;
    private ChoiceField trafficChoice;
    private ChoiceField viewChoice;

    private ChoiceEvent tabBar;
    /**
     * Read once here to fill the fields, and written back to the same instance when saving.
     */
    private Account settings = Account.getInstance();

    public SettingsWindow(ClientConnection gameFrame) {
        super("Cài đặt hệ thống");
        name = "SettingWindow";
        this.gameFrame = gameFrame;

        // Index 0 of the tab strip shows generalPanel and index 1 shows skillPanel; onAction and
        // handleKey both depend on this order.
        tabBar = new ChoiceEvent(1, 0, new String[] {"Ca\u0300i \u0111\u0103\u0323t", "Cài đặt hệ thống"});
        tabBar.setListener(this);
        tabBar.setPadding(8);
        tabBar.setBarHeight(40);
        tabBar.setWidth(getWidth());
        tabBar.setFullWidth(true);
        // The tab strip takes the focus first: LEFT and RIGHT there switch the tabs.
        tabBar.focusable = true;

        // Both panels share one rectangle below the tab strip. It starts at the strip height plus
        // padding plus 8, and its height is the frame height less that offset, the soft-key area
        // and two 8-pixel margins. For example, with a 40-pixel strip and padding 8, y is 56; a
        // 640-tall frame with softKeyHeight 30 leaves 640 - 56 - 46 = 538.
        skillPanel = new WidgetPanel(8, tabBar.getHeight() + tabBar.getPadding() + 8, getWidth(),
                gameFrame.getHeight() - (tabBar.getHeight() + tabBar.getPadding() + 8) - (softKeyHeight + 8 + 8));
        generalPanel = new WidgetPanel(8, tabBar.getHeight() + tabBar.getPadding() + 8, getWidth(),
                gameFrame.getHeight() - (tabBar.getHeight() + tabBar.getPadding() + 8) - (softKeyHeight + 8 + 8));

        // Both panels start hidden; setVisible after they are added shows the general panel first.
        generalPanel.visible = false;
        skillPanel.visible = false;

        // For two-way options, index 0 means on or shown. Each boolean loads as true to 0 and
        // false to 1, and saving reads index 0 back as true.
        String[] onOff = {"M\u01a1\u0309", "Đóng"};
        String[] showHide = {"Show", "K hiển thị"};

        // Music state lives in Options rather than in the Account instance.
        musicToggle =
                addSettingRow("Nhạc nền:", onOff, generalPanel, Options.musicOn ? 0 : 1);
        textToggle = addSettingRow(
                "Văn bản:", new String[] {"Ultra-rõ ràng", "Standard"}, generalPanel, settings.textDetailed ? 0 : 1);
        shadowToggle = addSettingRow("Hiệu ứng bóng tối:", showHide, generalPanel, settings.shadowOn ? 0 : 1);
        reminderToggle = addSettingRow("Nhắc nhở:", onOff, generalPanel, settings.reminderOn ? 0 : 1);
        teamNameToggle = addSettingRow("Tên đồng đội:", showHide, generalPanel, settings.teamNameOn ? 0 : 1);
        npcNameToggle = addSettingRow("Tên NPC:", showHide, generalPanel, settings.npcNameOn ? 0 : 1);
        monsterNameToggle = addSettingRow("Monster Tên:", showHide, generalPanel, settings.monsterNameOn ? 0 : 1);
        friendlyToggle =
                addSettingRow("Thân thiện với người chơi :", showHide, generalPanel, settings.friendlyNameOn ? 0 : 1);
        enemyNameToggle = addSettingRow("Tên ke\u0309 thù:", showHide, generalPanel, settings.enemyNameOn ? 0 : 1);
        playerPostToggle =
                addSettingRow("Bài viết người chơi:", showHide, generalPanel, settings.playerPostOn ? 0 : 1);
        teamAdviceToggle = addSettingRow("Team lời khuyên:", onOff, generalPanel, settings.teamAdviceOn ? 0 : 1);
        acceptAdviceToggle = addSettingRow("Chấp nhận lời khuyên:", onOff, generalPanel, settings.acceptAdviceOn ? 0 : 1);
        tipsToggle = addSettingRow("Mẹo kinh doanh:", onOff, generalPanel, settings.tipsOn ? 0 : 1);
        lineReminderToggle =
                addSettingRow("Line sẽ nhắc nhở:", onOff, generalPanel, settings.lineReminderOn ? 0 : 1);
        showHpToggle = addSettingRow("Hiện máu", showHide, generalPanel, settings.showHpOn ? 0 : 1);
        guildBoardToggle = addSettingRow("Nhóm bảng:", showHide, generalPanel, settings.guildBoardOn ? 0 : 1);
        titleToggle = addSettingRow("Hiển thị tiêu đề:", showHide, generalPanel, settings.showTitleOn ? 0 : 1);
        // Minimap and subtitle modes are stored as raw indices 0 to 3, with no conversion either
        // way.
        minimapChoice =
                addSettingRow("Bản đồ nhỏ:", new String[] {"Đóng", "Toàn ph\u00e2\u0300n", "Mờ", "\u0110u\u0323c"}, generalPanel, settings.minimapMode);
        subtitleChoice = addSettingRow(
                "Chat phụ đề:", new String[] {"Đóng", "Toàn ph\u00e2\u0300n", "Mờ", "\u0110u\u0323c"}, generalPanel, settings.subtitleMode);
        modeToggle = addSettingRow("Chế độ:", onOff, generalPanel, settings.modeOn ? 0 : 1);

        // The general panel's final row position is kept here because rowY is reused for the skill
        // panel, and content heights are only set after build.
        int generalRowY = this.rowY;
        this.rowY = 0;

        skillToggle = addSettingRow("Kỹ năng:", onOff, skillPanel, settings.skillOn ? 0 : 1);
        switchMapToggle =
                addSettingRow("Sơ đồ chuyển mạch:", new String[] {"M\u01a1\u0309", "Đóng"}, skillPanel,
                        settings.switchMapOn ? 0 : 1);
        // A stored scale of 3 selects index 2 here; saving adds the 1 back.
        trafficChoice = addSettingRow(
                "Mạng giao thông:",
                new String[] {"Cao", "Trong", "Nhiều tỉnh", "Nhi\u00ea\u0300u tỉnh:"},
                skillPanel,
                settings.scale - 1);
        // Quality is used directly as the index 0 to 2, and the save step also uses it in the
        // view-size formula.
        viewChoice =
                addSettingRow("Xem tùy chọn:", new String[] {"2 Fold mh", "1.5 Fold mh", "1 Fold mh"}, skillPanel, settings.quality);

        add(new Separator(tabBar.getHeight() + tabBar.getPadding(), getContentWidth()));
        add(new Separator(generalPanel.getHeight() + generalPanel.getPadding(), getContentWidth()));
        add(tabBar);
        add(generalPanel);
        add(skillPanel);
        skillPanel.setVisible(false);
        generalPanel.setVisible(true);
        // Button id 0 saves and then closes; id 55 closes without saving, so edits other than
        // music are dropped.
        addButton(-6, new ButtonEvent("", this, 0));
        addButton(-7, new ButtonEvent("", this, 55));
        
        build();
        
        // The extra 4 pixels are added below each panel's last row when its scrollable content
        // height is set.
        generalPanel.setContentHeight(generalRowY + 4);
        skillPanel.setContentHeight(this.rowY + 4);
    }

    /**
     * Tab switches and the music field are handled as soon as they fire. Button events are then
     * dispatched by id.
     */
    public final void onAction(Event event) {
        if (event == tabBar) {
            if (tabBar.getSelectedIndex() == 0) {
                generalPanel.setVisible(true);
                skillPanel.setVisible(false);
            } else {
                generalPanel.setVisible(false);
                skillPanel.setVisible(true);
            }
        } else if (event == musicToggle) {
            // The assignment inside the condition stores the new music state and tests it in one
            // step: index 0 sets musicOn to true and starts playback.
            if (Options.musicOn = musicToggle.getSelectedIndex() == 0) {
                gameFrame.playMusic();
            } else {
                gameFrame.stopMusic();
            }
        }

        if (event instanceof ButtonEvent) {
            switch (((ButtonEvent) event).getId()) {
                case 0:
                    // Music is applied again on save, so the saved state and playback agree even
                    // if the field was never touched.
                    if (Options.musicOn = musicToggle.getSelectedIndex() == 0) {
                        gameFrame.playMusic();
                    } else {
                        gameFrame.stopMusic();
                    }

                    // Each field is copied back with the same index-0-means-true rule used when
                    // loading.
                    settings.textDetailed = textToggle.getSelectedIndex() == 0;
                    settings.shadowOn = shadowToggle.getSelectedIndex() == 0;
                    settings.teamNameOn = teamNameToggle.getSelectedIndex() == 0;
                    settings.npcNameOn = npcNameToggle.getSelectedIndex() == 0;
                    settings.monsterNameOn = monsterNameToggle.getSelectedIndex() == 0;
                    settings.playerPostOn = playerPostToggle.getSelectedIndex() == 0;
                    settings.friendlyNameOn = friendlyToggle.getSelectedIndex() == 0;
                    settings.teamAdviceOn = teamAdviceToggle.getSelectedIndex() == 0;
                    settings.tipsOn = tipsToggle.getSelectedIndex() == 0;
                    settings.lineReminderOn = lineReminderToggle.getSelectedIndex() == 0;
                    settings.acceptAdviceOn = acceptAdviceToggle.getSelectedIndex() == 0;
                    settings.showHpOn = showHpToggle.getSelectedIndex() == 0;
                    settings.enemyNameOn = enemyNameToggle.getSelectedIndex() == 0;
                    settings.guildBoardOn = guildBoardToggle.getSelectedIndex() == 0;
                    settings.showTitleOn = titleToggle.getSelectedIndex() == 0;
                    settings.minimapMode = minimapChoice.getSelectedIndex();
                    settings.subtitleMode = subtitleChoice.getSelectedIndex();
                    settings.reminderOn = reminderToggle.getSelectedIndex() == 0;
                    settings.modeOn = modeToggle.getSelectedIndex() == 0;
                    settings.skillOn = skillToggle.getSelectedIndex() == 0;
                    settings.switchMapOn = switchMapToggle.getSelectedIndex() == 0;
                    // scale is stored 1-based while the choice index is 0-based. Index 0
                    // saves level 1, and the constructor subtracts 1 to restore the selection.
                    settings.scale = trafficChoice.getSelectedIndex() + 1;
                    settings.quality = viewChoice.getSelectedIndex();
                    // The sent size is the frame size times (4 - quality) / 2. With quality 0,
                    // 1 or 2 that is 2x, 1.5x or 1x, matching the three view options. For an
                    // 800-wide frame the widths are 1600, 1200 and 800.
                    gameFrame.send(
                            MessageBuilder.viewSize(
                                    settings.scale,
                                    (gameFrame.getWidth() * (4 - settings.quality)) / 2,
                                    (gameFrame.getHeight() * (4 - settings.quality)) / 2),
                            false);

                    // Saving runs only after every Account field has been updated. With no break,
                    // control falls into case 55, so a save also closes the window.
                    LoginScreen.saveAccountData(true);
                case 55:
                    close();
                    break;
                // Id 53 returns to the previous window instead of closing this one.
                case 53:
                    goBack();
                    break;
            }
        }
    }

    protected final void handleKey(long keyCode) {
        // LEFT returns to the first tab only while the second tab is shown. RIGHT always switches
        // to the second tab.
        if (getKeyAction((int) keyCode) == Canvas.LEFT && tabBar.getSelectedIndex() == 1) {
            // The tab strip's selected index is set along with the panel visibility, so later tab
            // events and key presses see the same tab that is on screen.
            tabBar.setSelectedIndex(0);
            generalPanel.setVisible(true);
            skillPanel.setVisible(false);
        } else {
            if (getKeyAction((int) keyCode) == Canvas.RIGHT) {
                tabBar.setSelectedIndex(1);
                generalPanel.setVisible(false);
                skillPanel.setVisible(true);
            } else {
                // UP and DOWN move between the tab strip and the fields of the tab shown.
                super.handleKey(keyCode);
            }
        }
    }

    // Adds a label and its choice field as one row of the panel and moves the row position down.
    private ChoiceField addSettingRow(String text, String[] options, WidgetPanel panel, int selected) {
        // The label is placed at half the window width and the field at half the panel's content
        // width, both on the current row.
        Label label = new Label(text);
        label.visible = false;
        label.setY(rowY);
        label.setX(getWidth() / 2);

        // The field is sized to the label's height and gets this window as its listener, so
        // changes reach onAction.
        ChoiceField choice = new ChoiceField(panel.getContentWidth() / 2, rowY, panel.getWidth() / 2, label.getHeight(), this);
        // The stored index is applied before the options are added. Callers pass indices that fit
        // the option list, such as 0 to 3 for the four-option rows.
        choice.setSelectedIndex(selected);
        choice.label = label;
        for (int i = 0; i < options.length; i++) {
            choice.addItem(options[i]);
        }

        panel.add(label);
        panel.add(choice);
        // Rows stack by the field's height. For example, with 20-pixel fields the third row starts
        // at 40.
        rowY += choice.getHeight();

        return choice;
    }
}
