/*
 * Builds a popup of actions on one player and turns the chosen action into a server message, a new
 * screen or a local change. buildMenu works out which entries are enabled from the target's id,
 * name and guild and from the current player's state. onAction closes the popup and dispatches on
 * the chosen entry's label text, so each label and its branch must match exactly, combining marks
 * included. Both constructors fill the same fields before calling buildMenu, and the second leaves
 * target null.
 */
package unnamed;

public final class PlayerActionMenu
extends Panel {
    private int id;
    private String name;
    private Player target;
    private Player player;
    private ClientConnection canvas;
    private int guildId;

    /**
     * Keeping the full target lets "Thông tin" open a local info window and lets the team action
     * check the target's rank; the other constructor has only the id and name.
     */
    public PlayerActionMenu(ClientConnection canvas, Player target, Player player) {
        super(0, 0, 0, 0);
        this.canvas = canvas;
        this.id = target.getId();
        this.name = target.getName();
        this.player = player;
        this.guildId = target.getGuildId();
        this.target = target;
        this.buildMenu();
    }

    /**
     * For callers that know only the id, name and guild; with target null, Thông tin only requests
     * the profile and Đội always sends an invitation.
     */
    public PlayerActionMenu(ClientConnection canvas, int id, String name, int guildId, Player player) {
        super(0, 0, 0, 0);
        this.canvas = canvas;
        this.id = id;
        this.name = name;
        this.player = player;
        this.guildId = guildId;
        this.target = null;
        this.buildMenu();
    }

    private void buildMenu() {
        this.title = "CurrencyMenu";
        this.setStyle(1);
        // The target counts as another player only when both the id and the name differ; e.g. the
        // same id disables every entry except Thông tin.
        boolean isOther = this.id != this.player.getId() && (this.name == null || !this.name.equals(this.player.getName()));
        // Friend, trade, invite, team, proof, master and follow also need a matching guild id;
        // whisper, email and blacklist need only isOther.
        boolean sameGuild = this.guildId == this.player.getGuildId();
        // known means the account's player list holds the target; trade and proof depend on it,
        // and follow does unless the target is in the player's team.
        boolean known = Account.getInstance().getPlayers().find(this.id) != null;
        // Inviting also needs the current player's status to be 0, 1 or 2.
        boolean canInvite = isOther && sameGuild && (this.player.getStatus() == 0 || this.player.getStatus() == 1 || this.player.getStatus() == 2);
        boolean canTeam = isOther && sameGuild && this.player.getRank() != 1;
        boolean canTrade = isOther && sameGuild && known;
        boolean canAddFriend = isOther && sameGuild;
        boolean canApprentice = isOther && sameGuild;
        boolean canFollow = isOther && sameGuild && (known || this.player.getTeam() != null && this.player.getTeam().contains(this.id));
        String[] labels = new String[] {"Thông tin", "Thêm bạn", "No\u0301i th\u00e2\u0300m",
                "Gửi Email", "Giao dịch", "Mời tham gia", "Đô\u0323i",
                "Chứng minh của họ", "Thêm vào ds đen", "Sư phụ cho nhiều kinh nghiệm hơn",
                "Theo"};
        // Each flag lines up with the label at the same index.
        boolean[] enabled = new boolean[] {true, canAddFriend, isOther, isOther, canTrade, canInvite, canTeam, canTrade, isOther,
                canApprentice, canFollow};
        ChoiceEvent menu = new ChoiceEvent(0, 0, labels);
        int index = 0;
        while(index < labels.length) {
            menu.setEnabled(index, enabled[index]);
            ++index;
        }
        menu.setListener(this);
        menu.init();
        // Selects the first entry whose state is set, and leaves the default selection if none is.
        int first = 0;
        while(first < menu.getItems().length) {
            if(menu.getStates()[first]) {
                menu.setSelectedIndex(first);
                break;
            }
            ++first;
        }
        // A popup in the middle of the screen, as large as its list (which scrolls when it is
        // taller than the screen).
        menu.setX(4);
        menu.setY(4);
        // E.g. a list 300 high on a 320 high screen is cut to 296, and the panel becomes 304 high,
        // with 4 px around the list.
        menu.setHeight(Math.min(menu.getHeight(), ScreenSize.screen.height - 24));
        this.setWidth(menu.getWidth() + 8);
        this.setHeight(menu.getHeight() + 8);
        this.center();
        this.add(menu);
        this.add(new Separator());
        this.addButton(-7, new ButtonEvent("", this, 55));
        this.setFocus(menu);
    }

    public final void onAction(Event event) {
        if(event instanceof ChoiceEvent) {
            // The popup is closed first, whichever entry was chosen.
            this.close();
            ChoiceEvent choice = (ChoiceEvent) event;
            String item = choice.getLabel(choice.getSelectedIndex());
            if(item.equals("Thông tin")) {
                // With the full target an info window opens locally; the profile request is sent
                // either way.
                if(this.target != null) {
                    this.canvas.getScreens().setScreen(new PlayerInfoWindow(this.target, false, 0));
                }
                module.game.network.send(MessageBuilder.viewProfile(this.id), false);
            } else if(item.equals("Thêm bạn")) {
                module.game.network.send(MessageBuilder.relation((byte) 0, (byte) 0, this.id, this.name), false);
            } else if(item.equals("Xo\u0301a bạn bè")) {
                module.game.network.send(MessageBuilder.relation((byte) 1, (byte) 0, this.id, this.name), false);
            } else if(item.equals("No\u0301i th\u00e2\u0300m")) {
                new ChatWindow(Account.getInstance().getPlayer(), this.canvas).openChatWith(this.name);
            } else {
                if(item.equals("Gửi Email")) {
                    // Email returns straight after opening the composer, so nothing after this
                    // branch runs.
                    this.goBack();
                    this.canvas.getScreens().setScreen(new MailComposer(true, this.name, 1, this.canvas));
                    return;
                }
                if(item.equals("Giao dịch")) {
                    module.game.network.send(MessageBuilder.trade(this.id), false);
                } else if(item.equals("Đô\u0323i")) {
                    // With the full target: a rank 0 target gets an invitation, else a rank 0
                    // player sends a request, else a notice is shown. Without it, the invitation is sent
                    // directly.
                    if(this.target != null) {
                        if(this.target.getRank() == 0) {
                            module.game.network.send(MessageBuilder.inviteToTeam(this.id), false);
                        } else if(this.player.getRank() == 0) {
                            module.game.network.send(MessageBuilder.applyToTeam(this.id), false);
                        } else {
                            this.player.getChat().addLine(new ChatMessage("Bên kia đã đc, trong các cấp bậc", 16777215));
                        }
                    } else {
                        module.game.network.send(MessageBuilder.inviteToTeam(this.id), false);
                    }
                } else if(item.equals("Chứng minh của họ")) {
                    module.game.network.send(MessageBuilder.showProof(this.id, this.name), false);
                } else if(item.equals("Thêm vào ds đen")) {
                    module.game.network.send(MessageBuilder.relation((byte) 0, (byte) 1, this.id, this.name), false);
                } else if(item.equals("X\u00f3a ds đen")) {
                    module.game.network.send(MessageBuilder.relation((byte) 1, (byte) 1, this.id, this.name), false);
                } else if(item.equals("Xo\u0301a kẻ thù")) {
                    module.game.network.send(MessageBuilder.relation((byte) 1, (byte) 2, this.id, this.name), false);
                } else if(item.equals("Mời tham gia")) {
                    module.game.network.send(MessageBuilder.invite(this.name, this.player.getGuildId()), false);
                } else if(item.equals("Trinidad The Wind")) {
                    module.game.network.send(MessageBuilder.profile(this.id), false);
                } else if(item.equals("Sư phụ cho nhiều kinh nghiệm hơn")) {
                    module.game.network.send(MessageBuilder.apprentice((byte) 0, this.id), false);
                } else if(item.equals("Phân chia ")) {
                    module.game.network.send(MessageBuilder.apprentice((byte) 1, this.id), false);
                } else if(item.equals("T\u01b0\u0300 bo\u0309 s\u01b0 ph\u1ee5 c\u1ed5ng")) {
                    module.game.network.send(MessageBuilder.apprentice((byte) 2, this.id), false);
                } else if(item.equals("Theo")) {
                    // The target is cleared before the new id is set and following starts.
                    Account.getInstance().setTarget(null);
                    Account.getInstance().targetId = this.id;
                    Account.getInstance().startFollowing();
                }
            }
        } else if(event instanceof ButtonEvent) {
            // Id 55 is the back key added in buildMenu.
            switch(((ButtonEvent) event).getId()) {
                case 55: {
                    this.close();
                }
            }
        }
    }

    protected void paint(javax.microedition.lcdui.Graphics g, Panel panel) {
        // Fills the background and draws a one-pixel frame, both sized width - 1 by height - 1.
        g.setColor(0x101828);
        g.fillRect(0, 0, this.width - 1, this.height - 1);
        g.setColor(0xC8B48C);
        g.drawRect(0, 0, this.width - 1, this.height - 1);
    }

    /**
     * Item 0 is the menu, the first thing buildMenu adds.
     */
    public final ChoiceEvent getMenu() {
        return (ChoiceEvent) this.getItem(0);
    }
}
