package unnamed;

/** Builds the requests of the client, one method for each; see Message for the wire. */
public final class MessageBuilder {

    /** HELLO: the first message on a new link. */
    static Message hello(int serverId, String versionName) {
        return new Message(Message.HELLO_REQ).writeInt(serverId).writeUTF(versionName);
    }

    /** USER_LOGIN */
    public static Message userLogin(int productId, String account, String password) {
        return new Message(Message.USER_LOGIN_REQ).writeInt(productId).writeUTF(account).writeUTF(password);
    }

    /** GET_SERVER */
    public static Message serverList(int productId, String account, String password, String loginKey) {
        return new Message(Message.GET_SERVER_REQ).writeInt(productId).writeUTF(account).writeUTF(password).writeUTF(loginKey);
    }

    /** PASSPORT_REGISTER */
    public static Message buildRegister(String account, String password, boolean auto, int productId, String extraInfo,
                                        String device, String versionTag, String buildTag, int routeId) {
        return new Message(Message.PASSPORT_REGISTER_REQ).writeUTF(account).writeUTF(password).writeBoolean(auto)
                .writeInt(productId).writeUTF(extraInfo).writeUTF(device).writeUTF(versionTag).writeUTF(buildTag)
                .writeInt(routeId);
    }

    /** USER_UPDATE_PASSWORD */
    public static Message changePassword(int productId, String account, String oldPassword, String newPassword) {
        return new Message(Message.USER_UPDATE_PASSWORD_REQ).writeInt(productId).writeUTF(account).writeUTF(oldPassword)
                .writeUTF(newPassword);
    }

    /** The log-in to the game server chosen with setServer. */
    public static Message gameLogin(String account, String password, String loginKey) {
        return new Message(Message.GAME_LOGIN_REQ).writeUTF(account).writeUTF(password).writeUTF(loginKey);
    }

    /** QUERY_PLAYER: the characters of the account. */
    public static Message queryPlayers(String account, String loginKey) {
        return new Message(Message.QUERY_PLAYER_REQ).writeUTF(account).writeUTF(loginKey);
    }

    /** PLAYER_ENTER: enter the game with a character. */
    public static Message buildEnter(String characterName, String loginKey) {
        return new Message(Message.PLAYER_ENTER_REQ).writeUTF(characterName).writeUTF(loginKey);
    }

    /** CREATE_PLAYER; camp counts from 1. */
    public static Message createPlayer(String name, byte gender, byte role, byte camp, boolean auto, int routeId) {
        return new Message(Message.CREATE_PLAYER_REQ).writeUTF(name).writeByte(gender).writeByte(role).writeByte(camp)
                .writeBoolean(auto).writeInt(routeId);
    }

    /** REMOVE_PLAYER */
    public static Message removePlayer(String account, String password, byte[] data, int playerId) {
        return new Message(Message.REMOVE_PLAYER_REQ).writeUTF(account).writeUTF(password).writeBytes(data)
                .writeInt(playerId);
    }

    /** The view: scale and the size of the area seen. */
    public static Message viewSize(int scale, int width, int height) {
        return new Message(Message.VIEW_SIZE_REQ).writeInt(scale).writeInt(width).writeInt(height);
    }

    /** SMS_BIND: 0 binds the phone to the account, 2 recovers the password. */
    public static Message build(byte operation, String account, String password) {
        return new Message(Message.SMS_BIND_REQ).writeByte(operation).writeUTF(account).writeUTF(password);
    }

    /** GET_BIND_PHONE: the phone bound to the account. */
    public static Message buildRecover(String account, String password) {
        return new Message(Message.GET_BIND_PHONE_REQ).writeUTF(account).writeUTF(password);
    }

    /** Records an SMS sent for a charge. */
    public static Message create(int type, int extraId, String text, String number, String senderName) {
        return new Message(Message.SMS_CHARGE_REQ).writeInt(type).writeInt(extraId).writeUTF(text).writeUTF(number)
                .writeUTF(senderName);
    }

    /** The images of a kind (7 map tiles, 8 map features, 107 world maps, 108 world features) the phone lacks. */
    public static Message requestUpdate(byte kind, short[] ids) {
        return new Message(Message.UPDATE_REQ).writeByte(kind).writeShorts(ids);
    }

    /** HEARTBEAT_CHECK */
    public static Message heartbeat(long key, short interval) {
        return new Message(Message.HEARTBEAT_CHECK_REQ).writeLong(key).writeShort(interval);
    }

    /** The answer to ACTIVE_TEST. */
    public static Message activeTestReply(int sequence) {
        return new Message(Message.ACTIVE_TEST_RES).writeInt(sequence);
    }

    /** The answer to TIME_SYNC. */
    public static Message timeSyncReply(int sequence, long delay) {
        return new Message(Message.TIME_SYNC_RES).writeInt(sequence).writeLong(delay);
    }

    /** QUERY_ARTICLE_INFO: an article's description. */
    public static Message requestArticle(long articleId) {
        return new Message(Message.QUERY_ARTICLE_INFO_REQ).writeLong(articleId);
    }

    /** Adds (0) or removes (1) a player to or from the friends (0), the black list (1) or the enemies (2). */
    public static Message relation(byte operation, byte list, int playerId, String name) {
        return new Message(Message.RELATION_REQ).writeByte(operation).writeByte(list).writeInt(playerId).writeUTF(name);
    }

    /** A bag action on row index: 0 use, 1 equip, 2 discard, 3 renew. */
    public static Message itemCommand(byte command, short index, byte extra) {
        return new Message(Message.ITEM_COMMAND_REQ).writeByte(command).writeShort(index).writeByte(extra);
    }

    /** Wears (0) or takes off (1) a title. */
    public static Message titleCommand(byte command, long titleId) {
        return new Message(Message.TITLE_COMMAND_REQ).writeByte(command).writeLong(titleId);
    }

    /** The friends (0), the black list (1) or the enemies (2). */
    public static Message createListRequest(byte list) {
        return new Message(Message.GET_TYPEPLAYER_REQ).writeByte(list);
    }

    /** Appoints a guild member to a rank. */
    public static Message appointRole(String name, int role) {
        return new Message(Message.GANG_TITLE_SET_REQ).writeUTF(name).writeInt(role);
    }

    /** A page of the mailbox. */
    public static Message mailList(int offset, int count) {
        return new Message(Message.MAIL_LIST_REQ).writeInt(offset).writeInt(count);
    }

    /** A mail of the mailbox, to read it. */
    public static Message getMail(long mailId) {
        return new Message(Message.MAIL_GET_REQ).writeLong(mailId);
    }

    /** Master and apprentice: 0 ask, 1 split, 2 leave. */
    public static Message apprentice(byte operation, int playerId) {
        return new Message(Message.MASTER_REQ).writeByte(operation).writeInt(playerId);
    }

    /** Mutes or unmutes a guild member. */
    public static Message setBanned(String name, boolean banned) {
        return new Message(Message.GANG_FORBID_REQ).writeUTF(name).writeBoolean(banned);
    }

    /** A page of a guild's members. */
    public static Message requestMembers(int guildId, int pageSize, int page) {
        return new Message(Message.GANG_LIST_MEMBER_REQ).writeInt(guildId).writeInt(pageSize).writeInt(page);
    }

    /** The ranking of an article. */
    public static Message rankRequest(long articleId) {
        return new Message(Message.RANK_ARTICLE_REQ).writeLong(articleId);
    }

    /** A board of the rankings menu, by its index there. */
    public static Message billboard(int index) {
        return new Message(Message.GET_BILLBOARD_REQ).writeInt(index);
    }

    /** A guild's details, by its name. */
    public static Message guildInfoByName(String guildName) {
        return new Message(Message.GANG_DETAIL_NAME_REQ).writeUTF(guildName);
    }

    /** The gems that fit an equipment. */
    public static Message inlayRequest(long articleId) {
        return new Message(Message.QUERY_EQUIPMENT_INLAY_REQ).writeLong(articleId);
    }

    /** Invites a player to the team. */
    public static Message inviteToTeam(int playerId) {
        return new Message(Message.TEAM_INVITE_REQ).writeInt(playerId);
    }

    /** The answer to a player's invitation into its team. */
    public static Message answerTeam(int inviterId, boolean accepted) {
        return new Message(Message.TEAM_INVITE_ANSWER_REQ).writeInt(inviterId).writeBoolean(accepted);
    }

    /** Asks to join a player's team. */
    public static Message applyToTeam(int playerId) {
        return new Message(Message.TEAM_APPLY_REQ).writeInt(playerId);
    }

    /** A chat line, with the item and the mission it carries. */
    public static Message chat(ChatState message, ChatState.Ref item, ChatState.Ref mission) {
        return new Message(Message.CHAT_MESSAGE_REQ).writeInt(message.getChannel()).writeUTF(message.getRecipient()).writeLong(message.getSenderId()).writeUTF(message.getSenderName()).writeUTF(message.getSenderTitle()).writeInt(message.getTargetId()).writeInt(message.getCampId()).writeLong(message.getTime()).writeUTF(message.getMessage()).writeLong(item.getId()).writeLong(mission.getId());
    }

    /** Closes (0) or opens (1) a chat channel. */
    public static Message buildChannelMessage(byte channel, byte open) {
        return new Message(Message.CHAT_CHANNEL_SET_REQ).writeByte(channel).writeByte(open);
    }

    /** The battlefields one can enter. */
    public static Message battlefieldList() {
        return new Message(Message.QUERY_BATTLEFIELD_LIST_REQ);
    }

    /** The battlefield the player is in. */
    public static Message battlefieldInfo() {
        return new Message(Message.QUERY_BATTLEFIELD_INFO_REQ);
    }

    /** Queues for (0), leaves the queue of (1), joins as a team (2) or leaves (3) a battlefield. */
    public static Message battleCommand(int battlefieldId, int command) {
        return new Message(Message.BATTLEFIELD_COMMAND_REQ).writeInt(battlefieldId).writeInt(command);
    }

    /** Another player's sheet. */
    public static Message viewProfile(int playerId) {
        return new Message(Message.QUERY_OTHER_PLAYER_REQ).writeInt(playerId);
    }

    /** Offers a trade to a player. */
    public static Message trade(int playerId) {
        return new Message(Message.CREATE_DEAL_REQ).writeInt(playerId);
    }

    /** The answer to a player's offer of a trade. */
    public static Message answerDeal(int playerId, boolean accepted) {
        return new Message(Message.DEAL_ANSWER_REQ).writeInt(playerId).writeBoolean(accepted);
    }

    /** The gold the player puts into the trade. */
    public static Message offerMoney(int amount) {
        return new Message(Message.DEAL_MONEY_REQ).writeInt(amount);
    }

    /** Puts count of the article of the bag's row into the trade. */
    public static Message offerItem(int slot, long articleId, int count) {
        return new Message(Message.DEAL_ADD_ARTICLE_REQ).writeInt(slot).writeLong(articleId).writeInt(count);
    }

    /** Takes the trade's article at index back. */
    public static Message withdrawItem(int index) {
        return new Message(Message.DEAL_REMOVE_ARTICLE_REQ).writeInt(index);
    }

    /** The player agrees to the trade as it stands; once both have, it is made. */
    public static Message lockTrade() {
        return new Message(Message.DEAL_LOCK_REQ).writeBoolean(true);
    }

    public static Message unlockTrade() {
        return new Message(Message.DEAL_LOCK_REQ).writeBoolean(false);
    }

    public static Message cancelTrade(String reason) {
        return new Message(Message.DEAL_CANCEL_REQ).writeUTF(reason);
    }

    /** The character's reputation. */
    public static Message reputation() {
        return new Message(Message.QUERY_REPUTE_REQ);
    }

    /** The character's titles. */
    public static Message titles() {
        return new Message(Message.QUERY_HONOR_REQ);
    }

    /** An action on an equipment slot: 0 takes the equipment off. */
    public static Message slotCommand(byte command, byte slot) {
        return new Message(Message.EQUIPMENT_SLOT_REQ).writeByte(command).writeByte(slot);
    }

    /** A player's proofs. */
    public static Message showProof(int playerId, String name) {
        return new Message(Message.QUERY_PROOF_REQ).writeInt(playerId).writeUTF(name);
    }

    /** A player's profile. */
    public static Message profile(long playerId) {
        return new Message(Message.QUERY_PROFILE_REQ).writeLong(playerId);
    }

    /** Sets the guild's notice. */
    public static Message setNotice(String notice) {
        return new Message(Message.GANG_NOTICE_SET_REQ).writeUTF(notice);
    }

    /** Sends a mail. */
    public static Message sendDraft(String to, String subject, String body, long[] attachmentIds, int[] rows, int extraCoins, int collectCoins) {
        return new Message(Message.MAIL_SEND_REQ).writeUTF(to).writeUTF(subject).writeUTF(body).writeLongs(attachmentIds).writeInts(rows).writeInt(extraCoins).writeInt(collectCoins);
    }

    /** Sends a mail to a whole group (-1: the guild). */
    public static Message composeMail(byte group, String subject, String body) {
        return new Message(Message.MAIL_GROUP_REQ).writeByte(group).writeUTF(subject).writeUTF(body);
    }

    /** Takes a mail's attachments. */
    public static Message fetchAttachments(long mailId) {
        return new Message(Message.MAIL_GETOUT_ARTICLE_REQ).writeLong(mailId);
    }

    /** Deletes a mail. */
    public static Message deleteMail(long mailId) {
        return new Message(Message.MAIL_DELETE_REQ).writeLong(mailId);
    }

    /** The surroundings again. */
    public static Message requestRefresh() {
        return new Message(Message.AROUND_REFRESH_REQ);
    }

    /** A guild's details. */
    public static Message requestGroupInfo(int guildId) {
        return new Message(Message.GANG_DETAIL_REQ).writeInt(guildId);
    }

    /** The bag. */
    public static Message requestBag() {
        return new Message(Message.QUERY_KNAPSACK_REQ);
    }

    /** The player's master and apprentices. */
    public static Message relationshipInfo() {
        return new Message(Message.QUERY_MASTERS_REQ);
    }

    /** Rebuilds an equipment: step 0 asks, 1 confirms. */
    public static Message redrillRequest(int row, byte step, long articleId) {
        return new Message(Message.EQUIPMENT_RESET_REQ).writeInt(row).writeByte(step).writeLong(articleId);
    }

    /** Leaves the game. */
    public static Message quitCommand() {
        return new Message(Message.QUIT_REQ);
    }

    /** The server screen of a code (-100 ...). */
    public static Message queryWindow(int code) {
        return new Message(Message.QUERY_WINDOW_REQ).writeInt(code);
    }

    /** A title's description. */
    public static Message titleInfo(long titleId) {
        return new Message(Message.QUERY_HONOR_INFO_REQ).writeLong(titleId);
    }

    /** Sorts the bag. */
    public static Message sortBag(byte order) {
        return new Message(Message.KNAPSACK_SORT_REQ).writeByte(order);
    }

    /** Leaves the guild. */
    public static Message leaveGroup() {
        return new Message(Message.GANG_LEAVE_REQ);
    }

    /** A skill's description at a level. */
    public static Message skillInfo(short skillId, short level, byte kind) {
        return new Message(Message.QUERY_SKILLINFO_REQ).writeShort(skillId).writeShort(level).writeByte(kind);
    }

    /** Expels a guild member. */
    public static Message kickMember(String name) {
        return new Message(Message.GANG_KICKOUT_REQ).writeUTF(name);
    }

    /** Invites a player to the guild. */
    public static Message invite(String name, int guildId) {
        return new Message(Message.GANG_INVITE_REQ).writeUTF(name).writeInt(guildId);
    }

    /** The guild's warehouse. */
    public static Message guildWarehouse() {
        return new Message(Message.GANGWAREHOUSE_GET_REQ);
    }

    /** Puts a skill point into a skill. */
    public static Message allocateSkillPoint(int tree, byte index) {
        return new Message(Message.ALLOCATE_SKILL_REQ).writeInt(tree).writeByte(index);
    }

    /** The answer to an invitation into the inviter's guild. */
    public static Message answerGangInvite(String inviterName, boolean agreed) {
        return new Message(Message.GANG_INVITE_ANSWER_REQ).writeUTF(inviterName).writeBoolean(agreed);
    }

    /** Founds a guild. */
    public static Message createGang(String name) {
        return new Message(Message.GANG_CREATE_REQ).writeUTF(name);
    }

    /** Checks the line; the server answers as to a heartbeat. */
    public static Message lineCheck() {
        return new Message(Message.LINE_CHECK_REQ);
    }

    /** Recommends the game to a friend by SMS. */
    public static Message buildRecommendMessage(String phone, String nickname) {
        return new Message(Message.NEW_RECOMMEND_REQ).writeUTF(phone).writeUTF(nickname);
    }

    /** Asks what the nearest drop holds: its gold and articles, to pick up. */
    public static Message quickPickup() {
        return new Message(Message.QUICK_PICKUP_REQ);
    }

    /** Takes the gold of the drop. */
    public static Message takeGold(int dropId) {
        return new Message(Message.FLOP_GOLD_REQ).writeInt(dropId);
    }

    /** Takes an article of the drop that goes to whoever takes it. */
    public static Message assignItem(int dropId, long articleId) {
        return new Message(Message.FLOP_ASSIGN_REQ).writeInt(dropId).writeLong(articleId);
    }

    /** Takes the articles of the drop. */
    public static Message pickUpItems(int dropId, long[] articleIds) {
        return new Message(Message.FLOP_PICKUP_REQ).writeInt(dropId).writeLongs(articleIds);
    }

    /** The team's captain gives an article of the drop to a member. */
    public static Message giveItem(int dropId, long articleId, int memberId) {
        return new Message(Message.FLOP_GIVE_REQ).writeInt(dropId).writeLong(articleId).writeInt(memberId);
    }

    /** What strengthening the equipment takes. */
    public static Message requestEnhance(long equipmentId) {
        return new Message(Message.QUERY_EQUIPMENT_UPGRADE_REQ).writeLong(equipmentId);
    }

    /** Strengthens the equipment, with a chance article (-1: none). */
    public static Message strengthen(long equipmentId, long chanceId, int stage) {
        return new Message(Message.EQUIPMENT_UPGRADE_REQ).writeLong(equipmentId).writeLong(chanceId).writeInt(stage);
    }

    /** Compounds the item of the recipe. */
    public static Message synthesize(long itemId) {
        return new Message(Message.EQUIPMENT_COMPOUND_REQ).writeLong(itemId);
    }

    /** Buys count of the shop's offer at index. */
    public static Message buildBuy(String merchantId, int index, int count) {
        return new Message(Message.SHOP_BUY_REQ).writeUTF(merchantId).writeInt(index).writeInt(count);
    }

    /** Sells the bag's row index to the shop. */
    public static Message buildSell(String merchantId, int index) {
        return new Message(Message.SHOP_SELL_REQ).writeUTF(merchantId).writeInt(index);
    }

    /** Puts the bag's row index into the warehouse. */
    public static Message depositItem(int index) {
        return new Message(Message.WAREHOUSE_PUT_ARTICLE_REQ).writeInt(index);
    }

    /** Takes the warehouse's row index out into the bag. */
    public static Message withdrawDepotItem(int index) {
        return new Message(Message.WAREHOUSE_GETOUT_ARTICLE_REQ).writeInt(index);
    }

    /** Sorts the warehouse. */
    public static Message sortWarehouse() {
        return new Message(Message.WAREHOUSE_SORT_REQ);
    }

    /** Puts the bag's row index into a tab of the guild warehouse. */
    public static Message depositGangItem(byte tab, int index) {
        return new Message(Message.GANGWAREHOUSE_PUT_ARTICLE_REQ).writeByte(tab).writeInt(index);
    }

    /** Takes row index of a tab of the guild warehouse out into the bag. */
    public static Message withdrawGangItem(byte tab, int index) {
        return new Message(Message.GANGWAREHOUSE_GETOUT_ARTICLE_REQ).writeByte(tab).writeInt(index);
    }

    /** Sorts a tab of the guild warehouse. */
    public static Message sortGangWarehouse(byte tab) {
        return new Message(Message.GANGWAREHOUSE_SORT_REQ).writeByte(tab);
    }

    /** count records of a tab's journal from offset. */
    public static Message gangWarehouseJournal(byte tab, int offset, int count) {
        return new Message(Message.GANGWAREHOUSE_JOURNAL_REQ).writeByte(tab).writeInt(offset).writeInt(count);
    }

    /** Gives gold to the guild's fund. */
    public static Message giveGold(byte kind, long amount, int extra) {
        return new Message(Message.GANG_DONATE_REQ).writeByte(kind).writeLong(amount).writeInt(extra);
    }

    /** The guild warehouse's fund and capacity. */
    public static Message gangWarehouseInfo() {
        return new Message(Message.GANGWAREHOUSE_INFO_REQ);
    }

    /** A task action: 1 accept, 2 hand in with a reward, 3 abandon, 4 share. */
    public static Message taskAction(byte action, int missionId, byte reward) {
        return new Message(Message.TASK_SEND_ACTION_REQ).writeByte(action).writeInt(missionId).writeByte(reward);
    }

    /** Where the character is on its map. */
    public static Message move(int x, int y) {
        return new Message(Message.MOVE_REQ).writeShort(x).writeShort(y);
    }

    /** A skill cast at the player's level in it, on a creature (0: none) at x, y. */
    public static Message castSkill(int skillId, byte level, int targetId, int x, int y) {
        return new Message(Message.CAST_SKILL_REQ).writeInt(skillId).writeByte(level).writeInt(targetId).writeShort(x).writeShort(y);
    }
}
