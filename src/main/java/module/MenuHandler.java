package module;

import unnamed.Alert2;
import unnamed.BagScreen;
import unnamed.ChatState;
import unnamed.ChatWindow;
import unnamed.Creature;
import unnamed.EventHandler;
import unnamed.Fonts;
import unnamed.GameUtil;
import unnamed.GroupMemberScreen;
import unnamed.MailComposer;
import unnamed.MessageBuilder;
import unnamed.OptionsWindow;
import unnamed.Panel;
import unnamed.ButtonEvent;
import unnamed.ChoiceEvent;
import unnamed.Event;
import unnamed.Window;
import unnamed.PlayerInfoWindow;

/**
 * Handles main menu buttons and the emote and quick chat lists that those buttons open.
 */
final class MenuHandler implements EventHandler {
	private final UpdateScreen owner;

	MenuHandler(UpdateScreen owner) {
		this.owner = owner;
	}

	public final void onAction(Event event1) {
		// The current screen is cleared before every event, so each branch starts with none shown.
		UpdateScreen.setScreen(owner, (Panel) null);
		if (event1 instanceof ButtonEvent) {
			ButtonEvent buttonEvent1;
			switch ((buttonEvent1 = (ButtonEvent) event1).getId()) {
				case 1:
					UpdateScreen.infoPanel(owner).send(MessageBuilder.requestBag(), false);
					owner.show(new BagScreen(UpdateScreen.infoPanel(owner)));
					return;
				case 2:
					owner.show(new PlayerInfoWindow(UpdateScreen.clientId(owner), true, 2));
					return;
				case 3:
					owner.show(new ChatWindow(2, UpdateScreen.infoPanel(owner)));
					return;
				case 4:
					// This handler is passed to the list, so the selection returns here as a
					// ChoiceEvent.
					owner.show(owner.createChoiceList("Ch\u1ecdn m\u0103\u0323t", Fonts.emoteNames, this));
					return;
				case 5:
					UpdateScreen.infoPanel(owner).send(MessageBuilder.requestOptions(0, 20), false);
					owner.show(new OptionsWindow(UpdateScreen.infoPanel(owner)));
					return;
				case 6:
					UpdateScreen.infoPanel(owner).send(MessageBuilder.requestRefresh(), false);
					return;
				case 7:
					// A null or empty guild name means no group, and an alert is shown instead.
					if (UpdateScreen.clientId(owner).getGuildName() != null && !UpdateScreen.clientId(owner).getGuildName().equals("")) {
						owner.show(new GroupMemberScreen(UpdateScreen.clientId(owner), UpdateScreen.infoPanel(owner)));
						return;
					}

					Alert2 alert1 = new Alert2("B\u1ea1n k c\u00f3 b\u0103ng nh\u00f3m!", true);
					owner.show(alert1);
					return;
				case 8:
					owner.show(owner.createChoiceList("Ph\u00e1t bi\u1ec3u nhanh", Fonts.quickChatPhrases, this));
					return;
				case 9:
					owner.show(new MailComposer(true, "GM01", 1, UpdateScreen.infoPanel(owner)));
					return;
				case 10:
					owner.startLoading(-100, "Loading (J.B)...");
					return;
				case 11:
					owner.startLoading(-101, "Loading (J.B)...");
					return;
				case 12:
					owner.startLoading(-112, "Loading (J.B)...");
					return;
				case 51:
					owner.closeMenu();
					return;
			}
			return;
		}

		if (event1 instanceof ChoiceEvent) {
			ChoiceEvent choiceEvent1 = (ChoiceEvent) event1;
			ChatState chatState1 = new ChatState();
			// Only choices from a Window send chat.
			if (event1.getSource() instanceof Window) {
				Window window1;
				// Must match the title given for the quick chat list. Any other window is treated
				// as the emote list.
				if ((window1 = (Window) event1.getSource()).title.equals("Phát biểu nhanh")) {
					// Type 0 with no target, type 3 with one.
					if (UpdateScreen.clientId(owner).getTarget() == null) {
						chatState1.setType(0);
					} else {
						chatState1.setType(3);
					}

					chatState1.setText(Fonts.quickChatPhrases[choiceEvent1.getIndex()]);
				} else {
					chatState1.setType(0);
					// If another player is selected and is a Creature, the text becomes prefix,
					// the bracketed name and suffix. A selected non-Creature leaves the text
					// unset. No selection, or selecting oneself, uses the plain emote. The prefix,
					// suffix and text arrays are indexed by the same choice index as emoteNames.
					if (UpdateScreen.playerList(owner).getSelected() != null && UpdateScreen.playerList(owner).getSelected() != UpdateScreen.clientId(owner)) {
						if (UpdateScreen.playerList(owner).getSelected() instanceof Creature) {
							chatState1.setText(Fonts.emoteTargetPrefixes[choiceEvent1.getIndex()] + "[" + ((Creature) UpdateScreen.playerList(owner).getSelected()).getName() + "]" + Fonts.emoteTargetSuffixes[choiceEvent1.getIndex()]);
						}
					} else {
						chatState1.setText(Fonts.emoteTexts[choiceEvent1.getIndex()]);
					}
				}

				// Sender and time are filled in before the message is built.
				chatState1.setSenderId((long) UpdateScreen.clientId(owner).getId());
				chatState1.setSenderName(UpdateScreen.clientId(owner).getName());
				chatState1.setSenderTitle(UpdateScreen.clientId(owner).getTitle());
				chatState1.setTime(GameUtil.currentTime());
				UpdateScreen.infoPanel(owner).send(MessageBuilder.chat(chatState1, chatState1.getHeader(), chatState1.getBody()), false);
			}
		}
	}
}
