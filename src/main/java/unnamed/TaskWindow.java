/*
 * Builds a full-screen window for one mission in one of seven modes (0 to 6), chosen by
 * actionType. The layout stacks these parts in order: description, an optional countdown, the
 * objective list, a travel button, mode-specific text, the required item, reward items, experience
 * and gold, and faction trust lines. The window also serves as the list model for its objective
 * menu, building each row from the mission's objectives and the task's progress array. onAction
 * handles item taps, button ids and list data events: picking a reward, sending task actions over
 * the connection, moving the player to a target, or toggling the article detail panel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class TaskWindow extends Window implements ListModel {
	private ClientConnection screen;
	/**
	 * Holds the constructor's actionType; onAction reads it so that reward picking and the
	 * data-event button press happen only in mode 2.
	 */
	private int mode = 0;
	/**
	 * Null in modes 1 and 4; case 4 of onAction passes it on to the follow-up mode 6 window.
	 */
	private PlayerTask timedTask = null;
	private Mission taskData = null;
	/**
	 * One entry per reward id, at the same index as that id; stays null when the mission lists no
	 * rewards or the mode is 6.
	 */
	private ArticleItem[] rewardItems = null;
	/**
	 * Stays -1 until a reward is tapped or preselected, and is sent as the reward byte when the
	 * mission is confirmed.
	 */
	private int selectedIndex = -1; // Selected reward item index.
	/**
	 * Created only in modes 1, 2 and 6; handleKey, reward-row taps and data events press it when
	 * present.
	 */
	private ButtonEvent actionButton;
	private Window pendingWindow;
	/**
	 * Built only in modes 0, 2 and 5, and only when the mission has at least one objective.
	 */
	private ItemMenu objectiveList;
	private Player player;

	public TaskWindow(Object taskEntry, int actionType, ClientConnection screen) {
		super(0, 0, screen.getWidth(), screen.getHeight());
		title = "TaskContentWindow";
		this.screen = screen;
		mode = actionType;
		player = Account.getInstance().getPlayer();
		getDetailPanel().setState(1);

		// Modes 1 and 4 receive a bare Mission and leave timedTask null. Every other mode must
		// pass a PlayerTask, or the cast throws. getItemText reads timedTask, which is safe only
		// because the objective list is built just in modes 0, 2 and 5.
		if (actionType != 1 && actionType != 4) {
			// Modes other than 1 and 4 pass a runtime entry that wraps the mission.
			timedTask = (PlayerTask) taskEntry;
			taskData = ((PlayerTask) taskEntry).getMission();
		} else {
			taskData = (Mission) taskEntry;
		}

		if (actionType == 0 || actionType == 4) {
			setTitle("Xem nhi" + "\u1EC7" + "m v" + "\u1EE5" + ":" + taskData.getTitle());
		} else if (actionType == 2) {
			setTitle("Nhi" + "\u1EC7" + "m v" + "\u1EE5" + ":" + taskData.getTitle());
		} else if (actionType == 6) {
			setTitle("\u0110\u00E3 ho\u00E0n th\u00E0nh nhi" + "\u00ea" + "\u0323m vu" + "\u0323");
		} else if (actionType == 5) {
			setTitle(taskData.getTitle() + "Ch" + "\u01B0" + "a xong");
		} else if (actionType == 3) {
			setTitle("Ch" + "\u00E8" + "n nhi" + "\u1EC7" + "m v" + "\u1EE5" + ":" + taskData.getTitle());
		} else if (actionType == 1) {
			setTitle("Truy c" + "\u1EAD" + "p nhi" + "\u1EC7" + "m v" + "\u1EE5" + ":" + taskData.getTitle());
		}

		// Each widget is placed at layoutY, and then layoutY grows by that widget's height; the
		// final total becomes the panel's content height.
		int layoutY = 0;
		// Insets the panel by 8 px on both sides and starts it at y 40; with a 240x320 screen and
		// softKeyHeight 20 it is 224 wide and 320-40-8-20-8 = 244 high.
		WidgetPanel outerPanel = new WidgetPanel(8, 40, screen.getWidth() - 8 - 8, screen.getHeight() - 40 - 8 - softKeyHeight - 8);

		// Modes 2 and 6 skip the mission description.
		if (actionType != 6 && actionType != 2) {
			TextBlock descriptionLabel = new TextBlock(outerPanel.getWidth() - 10, outerPanel.getHeight() - 2, "[color=#00ff00]M" + "\u00F4" + " t" + "\u1EA3" + ": [/color]\n  " + taskData.getDescription(), 14272695);
			descriptionLabel.setY(layoutY);
			outerPanel.add(descriptionLabel);
			layoutY += descriptionLabel.getHeight();
		}

		// getItemText has a TimerRow branch that formats the time left until this expiry.
		if (timedTask != null && timedTask.getExpiry() != 0) {
			TimerRow timerRow = new TimerRow();
			timerRow.setOwner(this);
			timerRow.setWidth(getWidth());
			timerRow.setY(layoutY);
			outerPanel.add(timerRow);
			layoutY += timerRow.getHeight();
		}

		Objective[] objectives;

		if (actionType == 0 || actionType == 2 || actionType == 5) {
			objectives = taskData.getObjectives();

			if (objectives != null && objectives.length > 0) {
				// Sized to one font line per objective plus 8, so 3 objectives with lineHeight 16
				// give a height of 56.
				objectiveList = new ItemMenu(0, 0, outerPanel.getWidth() - 10, Fonts.lineHeight * objectives.length + 8, this);
				objectiveList.setCommandListener(this);
				objectiveList.setModel(this);
				objectiveList.setTag(this);
				objectiveList.setY(layoutY);
				objectiveList.refresh();
				outerPanel.add(objectiveList);
				layoutY += objectiveList.getHeight();
			}
		}

		if (actionType == 0) {
			// Shows target pixel coordinates as tile numbers by integer division, so targetX 400
			// with tile width 16 shows 25; id 50100 triggers travel in onAction.
			ButtonEvent goToQuestMasterButton = new ButtonEvent("\u0110i" + taskData.getNpcName() + "Nhi" + "\u1EC7" + "m v" + "\u1EE5" + " (" + taskData.getTargetX() / Account.getInstance().getWorld().getTileWidth() + "," + taskData.getTargetY() / Account.getInstance().getWorld().getTileHeight() + ")", this, 50100);
			goToQuestMasterButton.setWidth(outerPanel.getWidth() - 10);
			goToQuestMasterButton.setY(layoutY);
			outerPanel.add(goToQuestMasterButton);
			layoutY += goToQuestMasterButton.getHeight();
		}

		String questText;

		// Chooses which of the mission's four texts to show from the mode; modes 0, 1, 3 and 4 use
		// the detail text.
		if (actionType == 2) {
			questText = "[color=#00ff00]M" + "\u00F4" + " t" + "\u1EA3" + ": [/color]\n  " + taskData.getFailText();
		} else if (actionType == 5) {
			questText = "[color=#00ff00]M" + "\u00F4" + " t" + "\u1EA3" + ": [/color]\n  " + taskData.getInProgressText();
		} else if (actionType == 6) {
			questText = "[color=#00ff00]M" + "\u00F4" + " t" + "\u1EA3" + ": [/color]\n  " + taskData.getNextText();
		} else {
			questText = "[color=#00ff00]M" + "\u00F4" + " t" + "\u1EA3" + ": [/color]\n  " + taskData.getDetailText();
		}

		TextBlock questDescriptionLabel = new TextBlock(outerPanel.getWidth() - 10, outerPanel.getHeight() - 2, questText, 14272695);
		questDescriptionLabel.setY(layoutY);
		outerPanel.add(questDescriptionLabel);
		layoutY += questDescriptionLabel.getHeight();

		// Mode 6 shows only the title and the next text, so it has no required item, rewards or
		// trust lines.
		if (actionType != 6) {
			TextBlock requirementLabel;

			if (taskData.getUseItemId() != 0) {
				requirementLabel = new TextBlock(outerPanel.getWidth() - 10, outerPanel.getHeight() - 2, "[color=#00ff00]Nv" + "\u1EE5" + " s" + "\u1EED" + " d" + "\u1EE5" + "ng: [/color]", 14272695);
				requirementLabel.setY(layoutY);
				outerPanel.add(requirementLabel);
				layoutY += requirementLabel.getHeight();
				// Gets id -1, so tapping it never counts as a reward choice in onAction.
				ArticleItem requiredItem = new ArticleItem(taskData.getUseItemId(), -1, this, -1, screen);
				requiredItem.showName = true;
				requiredItem.setY(layoutY);
				requiredItem.setWidth(outerPanel.getWidth() - 10);
				outerPanel.add(requiredItem);
				layoutY += requiredItem.getHeight();
			}

			// Reward counts are read at the same index as reward ids, so a counts array shorter
			// than the ids would throw inside the loop.
			if (taskData.getRewardIds() != null && taskData.getRewardIds().length > 0 && taskData.getRewardCounts() != null && taskData.getRewardCounts().length > 0) {
				String rewardTitle;

				if (taskData.getRewardIds().length == 1) {
					rewardTitle = "Ph" + "\u1EA7" + "n th" + "\u01B0" + "\u1EDF" + "ng Nv" + "\u1EE5" + ":";
				} else {
					rewardTitle = "B" + "\u1EA1" + "n c" + "\u00F3" + " th" + "\u1EC3" + " ch" + "\u1ECD" + "n ph" + "\u1EA7" + "n th" + "\u01B0" + "\u1EDF" + "ng Nv" + "\u1EE5" + ":";
				}

				TextBlock rewardListLabel = new TextBlock(outerPanel.getWidth() - 10, outerPanel.getHeight() - 2, rewardTitle, 14272695);
				rewardListLabel.setY(layoutY);
				outerPanel.add(rewardListLabel);
				layoutY += rewardListLabel.getHeight();
				rewardItems = new ArticleItem[taskData.getRewardIds().length];

				for (int rewardIndex = 0; rewardIndex < taskData.getRewardIds().length; rewardIndex++) {
					// The id given to each reward row is its array index; onAction reads it back
					// as selectedIndex.
					rewardItems[rewardIndex] = new ArticleItem(taskData.getRewardIds()[rewardIndex], -1, this, rewardIndex, screen);
					rewardItems[rewardIndex].setLabel("x" + taskData.getRewardCounts()[rewardIndex]);
					rewardItems[rewardIndex].showName = true;
					rewardItems[rewardIndex].setY(layoutY);
					rewardItems[rewardIndex].setWidth(outerPanel.getWidth() - 10);
					outerPanel.add(rewardItems[rewardIndex]);
					layoutY += rewardItems[rewardIndex].getHeight();
				}

				// With a single reward in mode 2, that reward is preselected so confirming needs
				// no choice; with several, the player must tap one.
				if (actionType == 2 && taskData.getRewardIds().length == 1) {
					selectedIndex = 0;
					rewardItems[0].selected = true;
				}
			}

			if (taskData.getExp() > 0 || taskData.getGold() > 0) {
				String rewardText = "[color=#00ff00]Khen: [/color]\n";

				if (taskData.getExp() > 0) {
					rewardText += "Kinh nghi" + "\u1EC7" + "m:" + taskData.getExp() + "\n";
				}

				if (taskData.getGold() > 0) {
					rewardText += "V" + "\u00E0" + "ng:" + taskData.getGold();
				}

				TextBlock currencyRewardLabel = new TextBlock(outerPanel.getWidth() - 10, outerPanel.getHeight() - 2, rewardText, 14272695);
				currencyRewardLabel.setY(layoutY);
				outerPanel.add(currencyRewardLabel);
				layoutY += currencyRewardLabel.getHeight();
			}

			String[] factionNames = taskData.getFactionNames();

			if (factionNames != null && factionNames.length > 0 && taskData.getTrustAmounts() != null && taskData.getTrustAmounts().length > 0) {
				String factionRewardText = "\u0110" + "\u00F4" + "\u0309" + "i danh:";

				// Walks the faction names and reads trust amounts at the same index, leaving out
				// factions whose amount is zero; if every amount is zero, only the header is
				// shown.
				for (int factionIndex = 0; factionIndex < factionNames.length; factionIndex++) {
					if (taskData.getTrustAmounts()[factionIndex] != 0) {
						factionRewardText = factionRewardText + "    " + factionNames[factionIndex] + " Uy t" + "\u00ED" + "n +" + taskData.getTrustAmounts()[factionIndex] + "\n";
					}
				}

				TextBlock factionRewardLabel = new TextBlock(outerPanel.getWidth() - 10, outerPanel.getHeight() - 2, factionRewardText, 14272695);
				factionRewardLabel.setY(layoutY);
				outerPanel.add(factionRewardLabel);
				layoutY += factionRewardLabel.getHeight();
			}
		}

		setContent(outerPanel);
		build();
		// Uses the height built up over every widget added above, which lets the panel scroll past
		// its visible height.
		outerPanel.setContentHeight(layoutY);

		// Left soft key action by mode: 2 confirms with reward choice (4), 1 accepts (3), 6 uses
		// 6. Mode 3 gets left soft key -1 and no action button.
		if (actionType == 2) {
			setLeftSoftKey(5);
			actionButton = new ButtonEvent("", this, 4);
		} else if (actionType == 1) {
			setLeftSoftKey(4);
			actionButton = new ButtonEvent("", this, 3);
		} else if (actionType == 3) {
			setLeftSoftKey(-1);
		} else if (actionType == 6) {
			setLeftSoftKey(5);
			actionButton = new ButtonEvent("", this, 6);
		}

		// The button at -7 closes the window in every mode; in mode 6 it first sends the same
		// request as case 6, so both keys of that mode do the same thing.
		if (actionType == 6) {
			addButton(-7, new ButtonEvent("", this, 6));
		} else {
			addButton(-7, new ButtonEvent("", this, 55));
		}

		// Binds -6 only in modes that created an action button; mode 3 hides it with left soft key
		// -1.
		if (actionButton != null) {
			addButton(-6, actionButton);
		}

		refreshSoftKeys();
	}

	public final void onAction(Event e) {
		if (e instanceof ArticleItem) {
			// In mode 2, tapping a reward (id 0 or more) clears every other reward's mark and
			// records this one. The required item (id -1), or a tap in any other mode, presses the
			// action button instead.
			if (((ArticleItem) e).getId() >= 0 && mode == 2) {
				for (int i = 0; i < rewardItems.length; i++) {
					rewardItems[i].selected = false;
				}

				selectedIndex = ((ArticleItem) e).getId();
				((ArticleItem) e).selected = true;
			} else if (actionButton != null) {
				actionButton.press();
			}
		} else if (e instanceof ButtonEvent) {
			switch (((ButtonEvent) e).getId()) {
				case 4: {
					// With several rewards and none chosen, this focuses the first reward, shows a
					// prompt and keeps the window open. Otherwise it sends action 2 with the
					// mission id and the chosen index as a byte (-1 when the mission has no
					// rewards). It then opens a mode 6 window when next text exists, or closes.
					if (selectedIndex == -1 && taskData.getRewardIds() != null && taskData.getRewardIds().length > 1) {
						setFocus(rewardItems[0]);
						show(new MessageBox("Ha" + "\u0303" + "y ch" + "\u1ECD" + "n ph" + "\u1EA7" + "n th" + "\u01B0" + "\u1EDF" + "ng Nv" + "\u1EE5" + ":", true));
					} else {
						screen.send(MessageBuilder.taskAction((byte) 2, taskData.getId(), (byte) selectedIndex), false);
						if (taskData.getNextText() != null && taskData.getNextText().length() > 0) {
							show(new TaskWindow(timedTask, 6, screen));
						} else {
							close();
						}

						return;
					}

					return;
				}

				case 53:
					goBack();
					pendingWindow = null;
					break;

				case 3:
					// Accepting sends action 1 with reward byte 0, since no reward choice applies
					// in mode 1.
					screen.send(MessageBuilder.taskAction((byte) 1, taskData.getId(), (byte) 0), false);
					close();
					break;

				case 5:
					close();
					break;

				case 6:
					player.send(new PacketRequest(4, 7, GameData.instance.readValue(GameData.instance.getTable(4).getEntry(7)), 2, 2000, 0, 0));
					close();
					break;

				case 50100:
					// Travels to the mission's target pixel coordinates and map, shows a message
					// and closes the window.
					player.moveTo(taskData.getTargetX(), taskData.getTargetY(), taskData.getTargetMap());
					Account.getInstance().showMessage("B" + "\u1ECB" + " gi" + "\u00E1" + "n " + "\u0111o" + "\u1EA1" + "n" + " !");
					close();
					break;

				case 55:
					close();
					break;

				case 50101:
					// Toggles the article detail panel. When it is empty and an article row is
					// focused, it asks the server for that article unless the cache already holds
					// it, then shows it; otherwise it clears the panel.
					if (getDetailPanel().item == null) {
						if (getFocused() instanceof ArticleItem) {
							Article article = ((ArticleItem) getFocused()).getArticle();

							if (article != null) {
								if (!ArticleCache.cache.containsKey(article)) {
									screen.send(MessageBuilder.requestArticle(article.getId()), false);
								}

								getDetailPanel().setArticle(article);
							}
						}
					} else {
						getDetailPanel().setArticle(null);
					}
					break;
				default:
			}
		} else if (e instanceof DataEvent) {
			// Data events come from the objective list. Outside mode 2, picking an objective with
			// a non-empty target name moves the player there and closes the window; otherwise
			// nothing happens.
			if (mode == 2) {
				if (actionButton != null) {
					actionButton.press();
				}
			} else {
				Vector values = ((DataEvent) e).getData();
				Object first;
				Objective objective;

				if (!values.isEmpty() && (first = values.firstElement()) instanceof Objective && (objective = (Objective) first).getTargetName() != null && objective.getTargetName().length() > 0) {
					player.moveTo(objective.getX(), objective.getY(), objective.getTargetName());
					Account.getInstance().showMessage("B" + "\u1ECB" + " gi" + "\u00E1" + "n " + "\u0111o" + "\u1EA1" + "n" + " !");
					close();
				}
			}
		}
	}

	public final Object[] getItems(Object holder) {
		// Read fresh from the mission on each call, so the list shows whatever objectives the
		// mission holds when it refreshes.
		return taskData.getObjectives();
	}

	public final Image getItemImage(Object item) {
		return null;
	}

	public final String getItemText(Object item) {
		if (item instanceof Objective) {
			Objective objective = (Objective) item;

			// A progress array too short for this objective's index returns the fallback text
			// instead of throwing.
			if (timedTask.getProgress().length <= objective.index) {
				return "M" + "\u00F4" + " t" + "\u1EA3" + " mu" + "\u0323" + "c ti" + "\u00EA" + "u Nvu" + "\u0323" + " l" + "\u1ED7" + "i";
			}

			// All three formats show progress/required count and the tile position; they differ
			// only in where the suffix and progress fall.
			switch (objective.getType()) {
				case 0:
				case 1:
					return "M" + "\u1EE5" + "c ti" + "\u00EA" + "u:" + objective.getName() + "  " + timedTask.getProgress()[objective.index] + "/" + objective.getRequiredCount() + objective.getSuffix() + "(" + objective.getX() / Account.getInstance().getWorld().getTileWidth() + "," + objective.getY() / Account.getInstance().getWorld().getTileHeight() + ")";

				case 2:
					return "M" + "\u1EE5" + "c ti" + "\u00EA" + "u: " + objective.getName() + objective.getSuffix() + "Chat" + timedTask.getProgress()[objective.index] + "/" + objective.getRequiredCount() + "(" + objective.getX() / Account.getInstance().getWorld().getTileWidth() + "," + objective.getY() / Account.getInstance().getWorld().getTileHeight() + ")";

				default:
					return "M" + "\u1EE5" + "c ti" + "\u00EA" + "u:" + objective.getName() + objective.getSuffix() + timedTask.getProgress()[objective.index] + "/" + objective.getRequiredCount() + "(" + objective.getX() / Account.getInstance().getWorld().getTileWidth() + "," + objective.getY() / Account.getInstance().getWorld().getTileHeight() + ")";
			}
		} else if (item instanceof TimerRow) {
			// With no task the branch does nothing and falls through to the shared fallback text.
			if (timedTask == null) {
			} else {
				// Splits the remaining milliseconds into unpadded h:m:s with hours taken mod 24;
				// 3,723,000 ms shows 1:2:3, and 90,000,000 ms (25 h) shows 1:0:0.
				long timeLeft = timedTask.getExpiry() - GameUtil.currentTime();

				if (timeLeft > 0) {
					return "Th" + "\u1EDD" + "i gian c" + "\u00F2" + "n l" + "\u1EA1" + "i" + timeLeft / 3600000 % 24 + ":" + timeLeft / 60000 % 60 + ":" + timeLeft / 1000 % 60;
				}

				return "Trong th" + "\u1EDD" + "i gian";
			}
		}

		// Returned for any item that is neither an objective nor a timer row.
		return "M" + "\u00F4" + " t" + "\u1EA3" + " mu" + "\u0323" + "c ti" + "\u00EA" + "u Nvu" + "\u0323" + " l" + "\u1ED7" + "i";
	}

	protected final void handleKey(long keys) {
		// Only events whose upper 32 bits are zero and whose key action is FIRE trigger the action
		// button.
		if ((keys >> 32) == 0 && getKeyAction((int) keys) == Canvas.FIRE && actionButton != null) {
			actionButton.press();
		} else {
			// The other keys move the focus, as between the objectives and the button "Đi".
			super.handleKey(keys);
		}
	}

	public final int getItemColor(Object item) {
		// Uses the same color constant that the constructor passes to every TextBlock.
		return 14272695;
	}
}
