/*
 * Turns a choice from the in-game main menu into an action, going by the exact text of the
 * selected label. Category entries build a submenu through owner.createMenu with this handler as
 * its listener, so choices made in that submenu come back into the same chain. Leaf entries open a
 * window with owner.setScreen, send a request on the owner's display, call showLoading, or do some
 * of these in sequence. Every branch reads its display, player and world from the one GameScreen
 * through its static accessors. Several entries send a request first and then open the window that
 * will show the reply.
 */
package module;

import unnamed.AdvisorWindow;
import unnamed.Account;
import unnamed.MessageBox;
import unnamed.AutoPathWindow;
import unnamed.BattleWindow;
import unnamed.BattlefieldInfoWindow;
import unnamed.ChatWindow;
import unnamed.ChoiceEvent;
import unnamed.Event;
import unnamed.EventHandler;
import unnamed.FriendListScreen;
import unnamed.GroupMemberScreen;
import unnamed.GuildMapWindow;
import unnamed.ImageLoader;
import unnamed.InventoryWindow;
import unnamed.MailboxWindow;
import unnamed.MessageBuilder;
import unnamed.PlayerInfoWindow;
import unnamed.RecommendWindow;
import unnamed.SettingsWindow;
import unnamed.SkillWindow;
import unnamed.TaskListWindow;
import unnamed.TeamInfoWindow;
import unnamed.WorldMapWindow;

final class MainMenuHandler implements EventHandler {
	/**
	 * The screen whose display, player and world every branch reads, and on which every new screen
	 * or menu is set.
	 */
	private final GameScreen owner;

	MainMenuHandler(GameScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(Event event) {
		// Only ChoiceEvents are expected here; any other Event type would fail this cast with a
		// ClassCastException.
		ChoiceEvent choiceEvent = (ChoiceEvent) event;
		String label = choiceEvent.getLabel(choiceEvent.getSelectedIndex());
		if (label.equals("Cửa hàng")) {
			// The seven entries of this submenu are handled by the branches directly below it,
			// each passing its own negative id, -100 through -106, to showLoading.
			owner.setScreen(
					owner.createMenu("Cửa hàng", new String[] { "Phôi hàng đầu", "Mua hàng", "Khái quát cuộc sống",
							"Nâng cấp thiết bị", "Tài liệu lưu trữ", "Battlefield đa\u0301", "Lương lưu trữ" }, this));
			return;
		} else if (label.equals("Phôi hàng đầu")) {
			owner.showLoading(-100, "Loading (J.B)...");
			return;
		} else if (label.equals("Mua hàng")) {
			owner.showLoading(-101, "Loading (J.B)...");
			return;
		} else if (label.equals("Khái quát cuộc sống")) {
			owner.showLoading(-102, "Loading (J.B)...");
			return;
		} else if (label.equals("Nâng cấp thiết bị")) {
			owner.showLoading(-103, "Loading (J.B)...");
			return;
		} else if (label.equals("Tài liệu lưu trữ")) {
			owner.showLoading(-104, "Loading (J.B)...");
			return;
		} else if (label.equals("Battlefield đa\u0301")) {
			owner.showLoading(-105, "Loading (J.B)...");
			return;
		} else if (label.equals("Lương lưu trữ")) {
			owner.showLoading(-106, "Loading (J.B)...");
			return;
		} else if (label.equals("Túi đựng đồ")) {
			owner.setScreen(
					new InventoryWindow(Account.getInstance().getPlayer(), "Ba lô", 0, GameScreen.getDisplay(owner)));
			return;
		} else if (label.equals("Thông tin nhân vật")) {
			owner.setScreen(owner.createMenu("Thông tin nhân vật",
					new String[] { "Ký tự thuộc tính", "Battlefield ứng dụng", "Thông tin chiến trường",
							"Xem danh dự" },
					this));
			return;
		} else if (label.equals("Ký tự thuộc tính")) {
			// Both requests go out before the PlayerInfoWindow is shown, so their replies can fill
			// the window once it is open.
			GameScreen.getDisplay(owner).send(MessageBuilder.reputation(), false);
			GameScreen.getDisplay(owner).send(MessageBuilder.titles(), false);
			owner.setScreen(new PlayerInfoWindow(GameScreen.getPlayer(owner), true, 0));
			return;
		} else if (label.equals("Battlefield ứng dụng")) {
			GameScreen.getDisplay(owner).send(MessageBuilder.battlefieldList(), false);
			owner.setScreen(new BattleWindow(GameScreen.getDisplay(owner), GameScreen.getPlayer(owner)));
			return;
		} else if (label.equals("Thông tin chiến trường")) {
			// The battlefield info request and window are used only while the player is in a
			// battlefield; otherwise a MessageBox is shown and nothing is sent.
			if (GameScreen.getPlayer(owner).isInBattlefield()) {
				GameScreen.getDisplay(owner).send(MessageBuilder.battlefieldInfo(), false);
				owner.setScreen(new BattlefieldInfoWindow(GameScreen.getDisplay(owner), GameScreen.getPlayer(owner)));
			} else {
				owner.setScreen(new MessageBox("Bạn k ơ\u0309 chiến trường", true));
			}
			return;
		} else if (label.equals("Xem danh dự")) {
			GameScreen.getDisplay(owner).send(MessageBuilder.reputation(), false);
			// Unlike the other info entries, this one opens no window; it sends the reputation
			// request and then shows loading with id -111.
			owner.showLoading(-111, "Loading (J.B)...");
			return;
		}

		else if (label.equals("Cô\u0301 vâ\u0300n mqh")) {
			GameScreen.getDisplay(owner).send(MessageBuilder.relationshipInfo(), false);
			owner.setScreen(new AdvisorWindow(GameScreen.getDisplay(owner), GameScreen.getPlayer(owner)));
			return;
		} else if (label.equals("Kỹ năng nhân vật ")) {
			owner.setScreen(
					new SkillWindow(0, GameScreen.getPlayer(owner), Account.getInstance().getSkillSet()));
			return;
		} else if (label.equals("Tự tìm đường")) {
			owner.setScreen(new AutoPathWindow(0, GameScreen.getDisplay(owner)));
			return;
		} else if (label.equals("Nhận nhiệm vụ")) {
			owner.setScreen(
					new TaskListWindow("Nhận nhiệm vụ", GameScreen.getPlayer(owner), 0, GameScreen.getDisplay(owner)));
			return;
		} else if (label.equals("Thông tin ba\u0309n đô\u0300")) {
			owner.setScreen(
					owner.createMenu("Thông tin ba\u0309n đô\u0300", new String[] { "Bản đồ khu vực", "Bản đồ thế giới" }, this));
			return;
		} else if (label.equals("Thông tin nho\u0301m")) {
			owner.setScreen(new TeamInfoWindow(GameScreen.getPlayer(owner).getTeam(), GameScreen.getPlayer(owner),
					GameScreen.getDisplay(owner)));
			return;
		} else if (label.equals("Đề nghị")) {
			owner.setScreen(new RecommendWindow(GameScreen.getDisplay(owner)));
			return;
		} else if (label.equals("Quan hệ xã hội")) {
			// A non-null, non-empty guild name selects the list containing "Thông tin Bang".
			// Otherwise the third entry is "Tạo Bang", and every other entry is identical in both
			// lists.
			if (GameScreen.getPlayer(owner).getGuildName() != null && !GameScreen.getPlayer(owner).getGuildName().equals("")) {
				owner.setScreen(owner.createMenu("Quan hệ xã hội", new String[] { "Dsách bạn", "Thông tin nho\u0301m",
						"Thông tin Bang", "Hô\u0323p thư", "Cô\u0301 vâ\u0300n mqh", "Tình trạng hôn nhân", "Đề nghị" }, this));
				return;
			} else {
				owner.setScreen(owner.createMenu("Quan hệ xã hội", new String[] { "Dsách bạn", "Thông tin nho\u0301m",
						"Tạo Bang", "Hô\u0323p thư", "Cô\u0301 vâ\u0300n mqh", "Tình trạng hôn nhân", "Đề nghị" }, this));

				return;
			}
		} else if (label.equals("Thông tin Bang")) {
			owner.setScreen(new GroupMemberScreen(GameScreen.getPlayer(owner), GameScreen.getDisplay(owner)));
			return;
		} else if (label.equals("Kho Bang")) {
			// This entry only sends the warehouse request and leaves the current screen as it is.
			GameScreen.getDisplay(owner).send(MessageBuilder.guildWarehouse(), false);
			return;
		} else if (label.equals("Tạo Bang")) {
			owner.setScreen(GameScreen.createGuildScreen(owner));
			return;
		} else if (label.equals("Chat ")) {
			owner.setScreen(new ChatWindow(GameScreen.getPlayer(owner), GameScreen.getDisplay(owner)));
			return;
		} else if (label.equals("Cài đặt hệ thống")) {
			owner.setScreen(owner.createMenu("Cài đặt hệ thống",
					new String[] { "Phím tắt", "Tùy chọn", "Kiểm tra đươ\u0300ng", "Ds nhân vật", "Đăng nhập lần nữa",
							"Thoát game" },
					this));
			return;
		} else if (label.equals("Phím tắt")) {
			owner.setScreen(owner.createKeyBindings());
			return;
		} else if (label.equals("Tùy chọn")) {
			owner.setScreen(new SettingsWindow(GameScreen.getDisplay(owner)));
			return;
		} else if (label.equals("Kiểm tra đươ\u0300ng")) {
			GameScreen.getDisplay(owner).send(MessageBuilder.lineCheck(), false);
			return;
		}

		else if (label.equals("Ds nhân vật")) {
			// The three session entries act only while connected and, unlike most branches, have
			// no return; nothing follows the chain, so control reaches the end anyway.
			if (GameScreen.isConnected(owner)) {
				GameScreen.showCharacters(owner);
			}
		} else if (label.equals("Đăng nhập lần nữa")) {
			if (GameScreen.isConnected(owner)) {
				GameScreen.relogin(owner, true);
			}
		} else if (label.equals("Thoát game")) {
			if (GameScreen.isConnected(owner)) {
				// The quit command is sent on the display before exitGame runs and before the
				// display is marked as quitting.
				GameScreen.getDisplay(owner).send(MessageBuilder.quitCommand(), false);
				GameScreen.exitGame(owner);
				GameScreen.getDisplay(owner).setQuitting(true);
			}
		} else if (label.equals("Bản đồ khu vực")) {
			owner.setScreen(new GuildMapWindow(GameScreen.getPlayer(owner), GameScreen.getDisplay(owner)));
			return;
		} else if (label.equals("Bản đồ thế giới")) {
			// When the owner has no world, this branch does nothing and the current screen stays
			// up.
			if (GameScreen.getWorld(owner) != null) {
				owner.setScreen(new WorldMapWindow(GameScreen.getWorld(owner),
						ImageLoader.instance.loadWorldImage(GameScreen.getWorld(owner)), GameScreen.getPlayer(owner)));
				return;
			}
		} else if (label.equals("Dsách bạn")) {
			owner.setScreen(new FriendListScreen(GameScreen.getDisplay(owner), GameScreen.getPlayer(owner)));
			return;
		} else if (label.equals("Hô\u0323p thư")) {
			// Requests mail entries with the arguments 0 and 20 before the MailboxWindow opens to
			// show them.
			GameScreen.getDisplay(owner).send(MessageBuilder.mailList(0, 20), false);
			owner.setScreen(new MailboxWindow(GameScreen.getDisplay(owner)));
			return;
		} else if (label.equals("Tình trạng hôn nhân")) {
			// Reached from the "Quan hệ xã hội" submenu; it only shows loading with id -110.
			owner.showLoading(-110, "Loading (J.B)...");
		}
	}
}
