/*
 * Maps each quick button id either to a new screen on the owner or to a request sent through the
 * display. The emote and quick chat menus are created with this handler, so a pick from either
 * comes back here as a ChoiceEvent. A ChoiceEvent is turned into a chat message: its text comes
 * from Fonts at the selected index, its channel and target from the player's state, and its sender
 * fields from the owner's player.
 */
package module;

import unnamed.MessageBox;
import unnamed.ChatState;
import unnamed.ChatWindow;
import unnamed.Creature;
import unnamed.EventHandler;
import unnamed.Fonts;
import unnamed.GameUtil;
import unnamed.GroupMemberScreen;
import unnamed.MailComposer;
import unnamed.MessageBuilder;
import unnamed.MailboxWindow;
import unnamed.Account;
import unnamed.InventoryWindow;
import unnamed.Panel;
import unnamed.ButtonEvent;
import unnamed.ChoiceEvent;
import unnamed.Event;
import unnamed.Window;
import unnamed.PlayerInfoWindow;

/**
 * Handles the quick buttons (right soft key) and the emote and quick chat lists that those buttons open.
 */
final class QuickButtonHandler implements EventHandler {
	private final GameScreen owner;

	QuickButtonHandler(GameScreen owner) {
		this.owner = owner;
	}

	public final void onAction(Event event) {
		// Every event first clears the current screen, so id 6 and any unknown id end with no
		// screen set.
		owner.setScreen(null);
		if (event instanceof ButtonEvent) {
			switch (((ButtonEvent) event).getId()) {
				case 1:
					GameScreen.getDisplay(owner).send(MessageBuilder.requestBag(), false);
					owner.setScreen(new InventoryWindow(GameScreen.getPlayer(owner), "Ba l\u00f4", 0, GameScreen.getDisplay(owner)));
					return;
				case 2:
					owner.setScreen(new PlayerInfoWindow(GameScreen.getPlayer(owner), true, 2));
					return;
				case 3:
					owner.setScreen(new ChatWindow(GameScreen.getPlayer(owner), GameScreen.getDisplay(owner)));
					return;
				case 4:
					// The menu title is what tells the two menus apart when a choice comes back
					// below.
					owner.setScreen(owner.createMenu("Ch\u1ecdn m\u0103\u0323t", Fonts.emoteNames, this));
					return;
				case 5:
					GameScreen.getDisplay(owner).send(MessageBuilder.mailList(0, 20), false);
					owner.setScreen(new MailboxWindow(GameScreen.getDisplay(owner)));
					return;
				case 6:
					GameScreen.getDisplay(owner).send(MessageBuilder.requestRefresh(), false);
					return;
				case 7:
					// A null or empty guild name counts as no guild and shows a message box
					// instead.
					if (GameScreen.getPlayer(owner).getGuildName() != null && !GameScreen.getPlayer(owner).getGuildName().equals("")) {
						owner.setScreen(new GroupMemberScreen(GameScreen.getPlayer(owner), GameScreen.getDisplay(owner)));
						return;
					}

					owner.setScreen(new MessageBox("B\u1ea1n k c\u00f3 b\u0103ng nh\u00f3m!", true));
					return;
				case 8:
					owner.setScreen(owner.createMenu("Ph\u00e1t bi\u1ec3u nhanh", Fonts.quickChatPhrases, this));
					return;
				case 9:
					owner.setScreen(new MailComposer(true, "GM01", 1, GameScreen.getDisplay(owner)));
					return;
				case 10:
					owner.showLoading(-100, "Loading (J.B)...");
					return;
				case 11:
					owner.showLoading(-101, "Loading (J.B)...");
					return;
				case 12:
					owner.showLoading(-112, "Loading (J.B)...");
					return;
				case 51:
					owner.closeMenu();
					return;
			}
			return;
		}

		if (event instanceof ChoiceEvent) {
			ChoiceEvent choice = (ChoiceEvent) event;
			// The selected index is used directly on the Fonts arrays. The emote texts, prefixes
			// and suffixes must therefore stay in the same order as emoteNames, and the quick chat
			// phrases in the order that fed the menu.
			ChatState chat = new ChatState();
			if (event.getWindow() instanceof Window) {
				if (event.getWindow().title.equals("Phát biểu nhanh")) {
					// Quick chat phrases go on channel 3 when the player has a target, otherwise
					// on channel 0.
					if (GameScreen.getPlayer(owner).getTarget() == null) {
						chat.setChannel(0);
					} else {
						chat.setChannel(3);
					}

					chat.setMessage(Fonts.quickChatPhrases[choice.getSelectedIndex()]);
				} else {
					chat.setChannel(0);
					// An emote aimed at a target other than the player wraps the target's name.
					// Index 2 with a creature named Wolf gives emoteTargetPrefixes[2] + "[Wolf]" +
					// emoteTargetSuffixes[2]. If the target is not a Creature, no message is set.
					if (Account.getInstance().getSelector().getTarget() != null && Account.getInstance().getSelector().getTarget() != GameScreen.getPlayer(owner)) {
						if (Account.getInstance().getSelector().getTarget() instanceof Creature) {
							chat.setMessage(Fonts.emoteTargetPrefixes[choice.getSelectedIndex()] + "[" + ((Creature) Account.getInstance().getSelector().getTarget()).getName() + "]" + Fonts.emoteTargetSuffixes[choice.getSelectedIndex()]);
						}
					} else {
						// With no target, or with the player itself selected, the plain emote text
						// is used.
						chat.setMessage(Fonts.emoteTexts[choice.getSelectedIndex()]);
					}
				}

				// Sender id, name and title come from the owner's player, and the time from
				// GameUtil, before the message is sent through the display.
				chat.setSenderId(GameScreen.getPlayer(owner).getId());
				chat.setSenderName(GameScreen.getPlayer(owner).getName());
				chat.setSenderTitle(GameScreen.getPlayer(owner).getTitle());
				chat.setTime(GameUtil.currentTime());
				GameScreen.getDisplay(owner).send(MessageBuilder.chat(chat, chat.getItemRef(), chat.getMissionRef()), false);
			}
		}
	}
}
