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
	private int actionId;
	private Image icon;

	/**
	 * Ids 0 to 3 get no icon because paint draws them from Emoticons. Id 16 reuses the fs_7 image.
	 * Other ids load their own file, e.g. 9 loads "/ui/fs_9.png".
	 */
	public MenuAction(int actionId) {
		this.actionId = actionId;
		if (actionId >= 4) {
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

	/**
	 * Does nothing until both a player and a target selector exist.
	 */
	public final void perform(ClientConnection connection, int i) {
		new StringBuffer().append("action = ").append(this.actionId).toString();
		ScreenManager screenManager = connection.getScreens();
		Account account;
		Player player = (account = Account.getInstance()).getPlayer();
		TargetSelector targetSelector = account.getSelector();
		if (player == null || targetSelector == null) {
			return;
		}

		switch (this.actionId) {
		case 4:
			InventoryWindow window;
			(window = new InventoryWindow(player, "Ba lô", 0, connection)).addButton(i, new ButtonEvent("", window, 55));
			screenManager.setScreen(window);
			return;

		case 5:
			SkillWindow window_1;
			(window_1 = new SkillWindow(0, player, account.getSkillSet())).addButton(i, new ButtonEvent("", window_1, 59));
			screenManager.setScreen(window_1);
			return;

		case 6:
			TaskListWindow window_2;
			(window_2 = new TaskListWindow("Nhận nhiệm vụ", player, 0,
					connection)).addButton(i, new ButtonEvent("", window_2, 55));
			screenManager.setScreen(window_2);
			return;

		case 7:
			AutoPathWindow window_3;
			(window_3 = new AutoPathWindow(0, connection)).addButton(i, new ButtonEvent("", window_3, 55));
			screenManager.setScreen(window_3);
			return;

		case 8:
			connection.send(MessageBuilder.mailList(0, 20), false);
			MailboxWindow window_4;
			(window_4 = new MailboxWindow(connection)).addButton(i, new ButtonEvent("", window_4, 55));
			screenManager.setScreen(window_4);
			return;

		case 9:
			if (player.getTeam() != null) {
				PlayerRegistry players = account.getPlayers();
				Team team = player.getTeam();
				Player[] teammates = player.getTeam().getMembers();
				Entity target = targetSelector.getTarget();
				// t is the teammate index of the current target, or -1 when the target is not on
				// the team.
				int t = -1;
				if (target != null && team.contains(target.getId())) {
					for (int j = 0; j < teammates.length; j++) {
						if (teammates[j].getId() == target.getId()) {
							t = j;
						}
					}
				}
				// Steps forward from the current target, wrapping round, and takes the first
				// teammate present in the registry. With 3 members and t = 1, it tries index 2,
				// index 0 and then index 1; with no teammate targeted (t = -1), 0, 1 and 2.
				for (int k = 1; k <= teammates.length; k++) {
					Player t2;
					if ((t2 = (Player) players.find(teammates[(t + k) % teammates.length].getId())) != null) {
						targetSelector.select(t2, true);
						return;
					}
				}
				return;
			}
			// A player with no team targets himself.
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
			// times (4 - viewScale) / 2, e.g. 240 wide at scale 2 gives 240.
			account.scale = account.scale == 4 ? 1 : 4;
			connection.send(MessageBuilder.viewSize(account.scale, connection.getWidth() * (4 - account.quality) / 2,
					connection.getHeight() * (4 - account.quality) / 2), false);
			LoginScreen.saveAccountData(true);
			return;

		case 16:
			if (!player.isInBattlefield()) {
				screenManager.setScreen(new Alert2("B\u1ea1n k c\u00f3 trong chi\u1ebfn tr\u01b0\u1eddng", true));
				return;
			}

			connection.send(MessageBuilder.battlefieldInfo(), false);
			screenManager.setScreen(new BattlefieldInfoWindow(connection, player));
			return;
		}
	}

	public final void paint(Graphics graphics, int i, int i1) {
		ChoiceDialog.drawSlot(graphics, i, i1);
		if (this.actionId == 0) {
			graphics.drawImage(Emoticons.arrows, i, i1, 3);
			return;
		}
		// Ids 1 to 3 draw frames 3, 6 and 5 of the Emoticons strip, centred on the point.
		if (this.actionId > 0 && this.actionId <= 3) {
			int i2;
			if (this.actionId == 1) {
				i2 = 3;
			} else if (this.actionId == 2) {
				i2 = 6;
			} else {
				i2 = 5;
			}
			ImageLoader.draw(Emoticons.arrows, graphics, i - Emoticons.arrows.getWidth() / 2, i1 - Emoticons.arrows.getHeight() / 2, i2);
			return;
		}
		// Anchor 3 is HCENTER | VCENTER, so the icon is centred on (i, i1).
		graphics.drawImage(this.icon, i, i1, 3);
	}

	/**
	 * actionId must be 0 to 16 to index LABELS.
	 */
	public final String toString() {
		return LABELS[this.actionId];
	}

	public final int getRank() {
		return -1;
	}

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
