/*
 * Represents one shortcut entry chosen by an action id from 0 to 16, which indexes LABELS for its
 * text. Ids 0 to 3 are drawn from the shared arrow sheet, and higher ids are drawn from an icon
 * loaded once in the constructor. perform looks up the account's player and target selector and
 * then acts on the id: it opens a window, sends a message, or changes the selected target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import module.LoginScreen;

public final class MenuAction extends BaseMenuItem {
	// phím tắt
	private static final String[] LABELS = {
		"Đi lên", "Đi bộ xuống", "Đi lại", "Đi bên phải",
		"Mở túi", "M\u01a1\u0309 k\u1ef9 n\u0103ng", "Mở nhiệm vụ", "Mở Wayfinding",
		"Vào hộp thư", "Mục tiêu chuyển sang đồng đội", "Mục tiêu hiện tại chuyển sang đối thủ",
		"Mục tiêu chuyển sang NPC gần",
		"Nh\u0103\u0323t nhanh \u0111\u00ea\u0309 nh\u1eadn c\u01a1 quan c\u1ee7a t\u1ea5t c\u1ea3",
		"Mở Chat.", "Chuyển con trỏ lên mục tiêu để thù địch", "Che chắn tất cả cầu thủ xung quanh",
		"Mở thông tin chiến trường"};
	/**
	 * Must stay within 0 to 16, because toString uses it directly as an index into LABELS.
	 */
	private int actionId;
	/**
	 * Stays null for ids below 4, which paint draws from the arrow sheet and returns before
	 * reaching the icon.
	 */
	private Image icon;

	public MenuAction(int actionId) {
		this.actionId = actionId;
		if (actionId >= 4) {
			// Id 16 reuses the fs_7 image, where any other id from 4 up builds its own path, so id
			// 5 loads /ui/fs_5.png.
			if (actionId == 16) {
				this.icon = ImageLoader.load("/ui/fs_7.png");
				return;
			}
			this.icon = ImageLoader.load(new StringBuffer().append("/ui/fs_").append(actionId).append(".png").toString());
		}
	}

	public final int getActionId() {
		return this.actionId;
	}

	public final void perform(ClientConnection connection, int keyCode) {
		new StringBuffer().append("action = ").append(this.actionId).toString();
		ScreenManager screenManager = connection.getScreens();
		Account account = Account.getInstance();
		Player player = account.getPlayer();
		TargetSelector targetSelector = account.getSelector();
		// Returns before any action when either is missing, even for actions such as 12 that use
		// neither.
		if (player == null || targetSelector == null) {
			return;
		}

		switch (this.actionId) {
		case 4:
			InventoryWindow bag = new InventoryWindow(player, "Ba lô", 0, connection);
			// Binds the key that triggered this shortcut to button event 55 on the new window; the
			// skill window in case 5 gets 59 instead.
			bag.addButton(keyCode, new ButtonEvent("", bag, 55));
			screenManager.setScreen(bag);
			return;

		case 5:
			SkillWindow skills = new SkillWindow(0, player, account.getSkillSet());
			skills.addButton(keyCode, new ButtonEvent("", skills, 59));
			screenManager.setScreen(skills);
			return;

		case 6:
			TaskListWindow tasks = new TaskListWindow("Nhận nhiệm vụ", player, 0,
					connection);
			tasks.addButton(keyCode, new ButtonEvent("", tasks, 55));
			screenManager.setScreen(tasks);
			return;

		case 7:
			AutoPathWindow autoPath = new AutoPathWindow(0, connection);
			autoPath.addButton(keyCode, new ButtonEvent("", autoPath, 55));
			screenManager.setScreen(autoPath);
			return;

		case 8:
			// The mail list request goes out before the mailbox window is shown.
			connection.send(MessageBuilder.mailList(0, 20), false);
			MailboxWindow mailbox = new MailboxWindow(connection);
			mailbox.addButton(keyCode, new ButtonEvent("", mailbox, 55));
			screenManager.setScreen(mailbox);
			return;

		case 9:
			if (player.getTeam() != null) {
				PlayerRegistry players = account.getPlayers();
				Team team = player.getTeam();
				Player[] teammates = player.getTeam().getMembers();
				Entity target = targetSelector.getTarget();
				// targetIndex is the teammate index of the current target, or -1 when the target is
				// not on the team.
				int targetIndex = -1;
				// Scans only when the target's id is on the team; if that id appeared twice, the
				// later index would win.
				if (target != null && team.contains(target.getId())) {
					for (int j = 0; j < teammates.length; j++) {
						if (teammates[j].getId() == target.getId()) {
							targetIndex = j;
						}
					}
				}
				// Steps forward from the current target, wrapping round, and takes the first
				// teammate present in the registry. With 3 members and targetIndex = 1, it tries index
				// 2, index 0 and then index 1; with no teammate targeted (targetIndex = -1), 0, 1 and 2.
				for (int k = 1; k <= teammates.length; k++) {
					Player teammate = (Player) players.find(teammates[(targetIndex + k) % teammates.length].getId());
					if (teammate != null) {
						targetSelector.select(teammate, true);
						return;
					}
				}
				// When no teammate is found in the registry, the current selection is left
				// unchanged.
				return;
			}
			// Without a team, the player is selected as their own target.
			targetSelector.select(player, true);
			return;

		case 10:
			targetSelector.select(account, 0, true);
			return;

		case 11:
			targetSelector.select(account, true);
			return;

		case 12:
			connection.send(MessageBuilder.quickPickup(), false);
			return;

		case 13:
			screenManager.setScreen(new ChatWindow(player, connection));
			return;

		case 14:
			targetSelector.select(account, 1, true);
			return;

		case 15:
			// Switches between 4 and 1; any other value becomes 4. The sent size is screen size
			// times (4 - quality) / 2, e.g. 240 wide at quality 2 gives 240.
			account.scale = account.scale == 4 ? 1 : 4;
			connection.send(MessageBuilder.viewSize(account.scale, connection.getWidth() * (4 - account.quality) / 2,
					connection.getHeight() * (4 - account.quality) / 2), false);
			// Saves account data after the new scale has been sent.
			LoginScreen.saveAccountData(true);
			return;

		case 16:
			// Outside a battlefield, only a message box is shown and nothing is sent.
			if (!player.isInBattlefield()) {
				screenManager.setScreen(new MessageBox("B\u1ea1n k c\u00f3 trong chi\u1ebfn tr\u01b0\u1eddng", true));
				return;
			}

			connection.send(MessageBuilder.battlefieldInfo(), false);
			screenManager.setScreen(new BattlefieldInfoWindow(connection, player));
			return;
		}
	}

	public final void paint(Graphics graphics, int x, int y) {
		// The slot is painted first, so every icon is drawn on top of it.
		ChoiceDialog.drawSlot(graphics, x, y);
		if (this.actionId == 0) {
			graphics.drawImage(Emoticons.arrows, x, y, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
		// Ids 1, 2 and 3 draw frames 3, 6 and 5 of the arrow sheet, while id 0 draws the whole
		// sheet.
		if (this.actionId > 0 && this.actionId <= 3) {
			int frame;
			if (this.actionId == 1) {
				frame = 3;
			} else if (this.actionId == 2) {
				frame = 6;
			} else {
				frame = 5;
			}
			// draw takes a top-left corner, so half the sheet's width and height is subtracted to
			// centre it on (x, y).
			ImageLoader.draw(Emoticons.arrows, graphics, x - Emoticons.arrows.getWidth() / 2, y - Emoticons.arrows.getHeight() / 2, frame);
			return;
		}
		// The icon is centred on (x, y).
		graphics.drawImage(this.icon, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final String toString() {
		return LABELS[this.actionId];
	}

	public final int getRank() {
		return -1;
	}

	/**
	 * Maps ids 0 to 3 to 1, 6, 2 and 5, and every other id to 0; these numbers differ from the
	 * frames paint uses.
	 */
	public final int getIconIndex() {
		switch (this.actionId) {
		case 0:
			return 1;
		case 1:
			return 6;
		case 2:
			return 2;
		case 3:
			return 5;
		default:
			return 0;
		}
	}
}
