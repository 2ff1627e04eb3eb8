/*
 * Supplies a fallback callback for each protocol message named in its warning text, for a subclass
 * of this abstract class to override for the messages it handles. A callback left as is writes one
 * warning line to standard output, naming the message, and does nothing else. No method here reads
 * its arguments, touches a field or returns a value, so the printed line is its only effect, and
 * the callbacks share no state or call order. Instance callbacks run through whatever subclass
 * object the caller holds. The parameterless static ones are bound to the class named at the call
 * site, so a subclass does not replace them.
 */
package unnamed;

/**
 * Default protocol callbacks: each one only prints a warning that the client
 * does not handle the corresponding protocol message.
 */
public abstract class DefaultProtocolHandler {

    /**
     * The sequence and server time are dropped here and no field keeps them, so a subclass
     * override is the only place these values can be read.
     */
    public void onTimeSyncReq(int sequence, long serverTime) {
        // The printed text is a fixed escaped prefix, then the message name TIME_SYNC_REQ, then a
        // fixed escaped suffix; println adds the platform line separator. Every callback below
        // repeats this shape with its own message name.
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTIME_SYNC_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Both long timestamps are discarded, and no difference or offset is computed between them
     * here, so any clock adjustment has to happen in an override.
     */
    public void onTimeSettingReq(long clientTime, long serverTime) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTIME_SETTING_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * This warning uses a second prefix, the one that begins with the letter C. Both prefixes end
     * in the same escaped suffix, so a log filter that should catch every fallback must match on
     * the message name or that shared suffix, not on the prefix.
     */
    public void onActiveTestReq(int sequence) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn ACTIVE_TEST_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * interval arrives as a short, range -32768 to 32767; an override that adds it to the long
     * time widens it without a cast.
     */
    public void onHeartbeatCheckRes(long time, short interval) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeHEARTBEAT_CHECK_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static and parameterless: a subclass method with this signature hides this one instead of
     * overriding it. A call written as DefaultProtocolHandler.onGetPlayerByIdRes() still prints
     * this warning, whatever subclass exists.
     */
    public static void onGetPlayerByIdRes() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GET_PLAYER_BY_ID_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static, so the hiding rule noted for onGetPlayerByIdRes applies: the class named at the call
     * site picks which method runs.
     */
    public static void onUserRegisterRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeUSER_REGISTER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static with no parameters, like onUserRegisterRes; a same-named method in a subclass does
     * not take its place for calls through this class.
     */
    public static void onUserUpdateRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeUSER_UPDATE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * None of the six arrays is dereferenced, so null arrays or arrays of different lengths pass
     * without error. Any length agreement between them would have to be checked in an override.
     */
    public void onGetServerRes(String[] serverNames, int[] serverIds, byte[] serverStatus, String[] serverAddresses, byte[] serverFlags, byte[] serverTypes) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeGET_SERVER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * The same warning prints whatever result byte arrives, zero, positive or negative, because
     * result is never tested here.
     */
    public void onUserLoginRes(byte result, String message, String userName, String sessionId) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeUSER_LOGIN_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static, parameterless fallback; calls through this class name reach it even when a subclass
     * declares the same method.
     */
    public static void onGetUserPlayerRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeGET_USER_PLAYER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * result and message are ignored; the printed line is identical for every outcome.
     */
    public void onUserUpdatePasswordRes(byte result, String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeUSER_UPDATE_PASSWORD_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static, so subclass code cannot override it, only hide it.
     */
    public static void onUserBindMobileRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeUSER_BIND_MOBILE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static and uses the prefix beginning with C. Its message name still contains YUANBAO, which
     * is the string to search for in logs.
     */
    public static void onGetPlayerYuanbaoRes() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GET_PLAYER_YUANBAO_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static even though the message name ends in REQ; the hiding rule applies the same way as for
     * the static RES callbacks.
     */
    public static void onPlayerYuanbaoChangedReq() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePLAYER_YUANBAO_CHANGED_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Prints with the C prefix; neither result nor message is inspected.
     */
    public void onCreatePlayerRes(byte result, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CREATE_PLAYER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * A null or empty players array prints the same line, because no element is read.
     */
    public void onQueryPlayerRes(Player[] players) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_PLAYER_RES\u5904\u7406\u51fd\u6570");
    }

    public void onRemovePlayerRes(byte result, String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeREMOVE_PLAYER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * No element of timers or position is read, so a position array of length 0 or a null timers
     * array raises no index or null error here.
     */
    public void onPlayerEnterRes(byte result, String message, Buff[] timers, int mapId, int playerId, short[] position) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePLAYER_ENTER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * version and size are dropped; a call with size 0 and one with a large size print the same
     * warning.
     */
    public void onGetGamedataRes(String gameName, byte result, String message, int version, int size) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GET_GAMEDATA_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * offset and data are never used. A chunk with offset 1024 and an empty data array prints the
     * same line as any other chunk, and nothing is written or buffered.
     */
    public void onGameDataReq(String gameName, int offset, byte[] data) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GAME_DATA_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * functions may be null or empty; the warning is the same either way.
     */
    public void onFunctionNpcRes(NpcFunction[] functions) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn FUNCTION_NPC_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Uses the all-escape prefix; the tasks array is never touched.
     */
    public void onQueryAvailableTasksRes(PlayerTask[] tasks) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_AVAILABLE_TASKS_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * x and y are shorts and never read, so out-of-range map coordinates cause nothing here.
     */
    public void onNontargetSkillBroadcastReq(byte casterType, int casterId, short x, short y, int skillId, byte skillLevel) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNONTARGET_SKILL_BROADCAST_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Unlike onNontargetSkillBroadcastReq, this carries a target type and id instead of
     * coordinates; both share the ignored caster and skill fields.
     */
    public void onTargetSkillBroadcastReq(byte casterType, int casterId, byte targetType, int targetId, int skillId, byte skillLevel) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTARGET_SKILL_BROADCAST_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static and parameterless, so it is bound to this class and a subclass does not override it.
     */
    public static void onPlayerUpdateRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePLAYER_UPDATE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * mapId, playerId and the coordinates are discarded; nothing records where the player entered.
     */
    public void onEnterGameRes(byte result, String message, int mapId, int playerId, short x, short y) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn ENTER_GAME_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * position is not indexed, so an array of any length, including 0, is accepted.
     */
    public void onChangeGameReq(String gameName, int mapId, short[] position) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CHANGE_GAME_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Reconnect outcome is not examined; every call prints the same warning.
     */
    public void onPlayerReconnRes(byte result, String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePLAYER_RECONN_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * objectType selects nothing here; the line printed does not depend on it or on the
     * coordinates.
     */
    public void onSetPositionReq(byte objectType, int objectId, short x, short y) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeSET_POSITION_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Eight arrays arrive and none is read, so any of them being null prints the same warning; an
     * override must handle null itself if the caller can pass it.
     */
    public void onAroundChangeReq(Player[] enteredPlayers, NpcInfo[] enteredNpcs, MonsterInfo[] enteredMonsters, Player[] leftPlayers, NpcInfo[] leftNpcs, MonsterInfo[] leftMonsters, SceneObject[] sceneObjects, ChangedAttribute[] changes) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn AROUND_CHANGE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * eventType and eventValue are not checked against any range.
     */
    public void onNotifyEventReq(byte objectType, int objectId, byte eventType, int eventValue) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNOTIFY_EVENT_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * The buff object is not dereferenced, so a null buff prints normally.
     */
    public void onNotifyBuffReq(byte objectType, int objectId, Buff buff) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNOTIFY_BUFF_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * changes may be null or empty; the output is the same.
     */
    public void onNotifySelfchangeReq(ChangedAttribute[] changes) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNOTIFY_SELFCHANGE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * buffId is ignored; removing an unknown id prints the same line as a known one.
     */
    public void onNotifyBuffRemovedReq(byte objectType, int objectId, int buffId) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNOTIFY_BUFF_REMOVED_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * The warning spells the message NOTIFY_FLOPAVAILABLE_REQ, with FLOP and AVAILABLE run
     * together, unlike the method name, so log searches must use that form.
     */
    public void onNotifyFlopAvailableReq(int[] objectIds, boolean[] available) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNOTIFY_FLOPAVAILABLE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as QUERY_FLOPAVAILABLE_RES, joined the same way as the notify message above.
     */
    public void onQueryFlopAvailableRes(int objectId, int count, Article[] articles) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_FLOPAVAILABLE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static and parameterless; logged as QUERY_FLOP_SIMPLE_RES, with underscores between all
     * words.
     */
    public static void onQueryFlopSimpleRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_FLOP_SIMPLE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Parameterless but not static, so unlike the static parameterless callbacks a subclass
     * override does replace it on calls through an instance.
     */
    public void onOtherUserReq() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeOTHER_USER_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as QUERY_SKILLINFO_RES, with SKILL and INFO joined.
     */
    public void onQuerySkillInfoRes(short skillId, byte level, String description) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_SKILLINFO_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Nine arrays of different skill kinds are accepted and ignored. Because overriding needs the
     * exact same parameter types in this order, an override that changes any one becomes an
     * overload that callers of this signature do not reach.
     */
    public void onSendActiveSkillReq(int[] skillIds, AttackSkill[] attackSkills, BuffSkill[] buffSkills, PassiveSkill[] passiveSkills, AuraSkill[] auraSkills, SummonSkill[] summonSkills, HealSkill[] healSkills, TransformSkill[] transformSkills, ActiveSkill[] activeSkills) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeSEND_ACTIVESKILL_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * reputes is never read; null is accepted.
     */
    public void onQueryReputeRes(ReputeEntry[] reputes) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_REPUTE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static, with the C prefix; hidden rather than overridden by a subclass method of the same
     * signature.
     */
    public static void onAllocateSkillRes() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn ALLOCATE_SKILL_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * career, skills and stages are not dereferenced, so any of them may be null.
     */
    public void onQueryCareerInfoRes(CareerInfo career, CareerSkill[] skills, CareerStage[] stages, byte level) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_CAREER_INFO_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * equipmentIds and player are ignored; only the fixed line is printed.
     */
    public void onQueryOtherPlayerRes(int playerId, long[] equipmentIds, Player player) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_OTHER_PLAYER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Three arrays are taken and none is indexed.
     */
    public void onQueryArticleRes(Article[] articles, Consumable[] props, Item[] items) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_ARTICLE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * result is a byte here; the two id arrays are not compared or checked for length.
     */
    public void onQueryEquipmentTableRes(byte result, long[] equipmentIds, long[] articleIds) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_EQUIPMENT_TABLE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as QUERY_KNAPSACK_RES; counts are shorts and none is read.
     */
    public void onQueryKnapsackRes(long[] articleIds, short[] counts, KnapsackSlot[] slots) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_KNAPSACK_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as NOTIFY_KNAPSACKCHANGE_REQ, with KNAPSACK and CHANGE joined.
     */
    public void onNotifyKnapsackChangeReq(short index, short count, long articleId) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNOTIFY_KNAPSACKCHANGE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as NOTIFY_EQUIPMENT_TABLECHANGE_REQ, with TABLE and CHANGE joined.
     */
    public void onNotifyEquipmentTableChangeReq(byte slot, short count, long equipmentId) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNOTIFY_EQUIPMENT_TABLECHANGE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * The durabilities array is not matched against equipmentIds; neither is read.
     */
    public void onNotifyDurabilityChangeReq(long[] equipmentIds, byte[] durabilities) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNOTIFY_DURABILITY_CHANGE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * items may be null; nothing is dereferenced.
     */
    public void onNotifyEquipmentChangeReq(Item[] items) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNOTIFY_EQUIPMENT_CHANGE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * articleId and description are discarded.
     */
    public void onQueryArticleInfoRes(long articleId, String description) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_ARTICLE_INFO_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * result is an int here, while most other callbacks take a byte result. An override must
     * declare int, or it becomes a separate overload that this method's callers never reach.
     */
    public void onEquipmentResetRes(int result, long equipmentId, String message, String description) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn EQUIPMENT_RESET_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * memberCount is a byte, range -128 to 127, and is not compared with memberIds' length.
     */
    public void onTeamQueryRes(int teamId, int captainId, int[] memberIds, byte assignRule, byte memberCount) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTEAM_QUERY_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * The inviter fields are not stored; nothing in this class remembers a pending invite.
     */
    public void onTeamInviteNotifyReq(int inviterId, String inviterName) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTEAM_INVITE_NOTIFY_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Instance method with no parameters, so a subclass can override it.
     */
    public void onTeamDissolveReq() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTEAM_DISSOLVE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * applicantId and applicantName are dropped.
     */
    public void onTeamApplyNotifyReq(int applicantId, String applicantName) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTEAM_APPLY_NOTIFY_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * captainId is ignored; no team state exists here to update.
     */
    public void onTeamChangeCaptainReq(int captainId) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTEAM_CHANGE_CAPTAIN_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Both bytes are discarded without range checks.
     */
    public void onTeamSetAssignRuleReq(byte assignRule, byte itemLevel) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTEAM_SET_ASSIGN_RULE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * teamId, memberId and memberName are not recorded.
     */
    public void onTeamMemberJoinReq(int teamId, int memberId, String memberName) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTEAM_MEMBER_JOIN_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * memberId is ignored.
     */
    public void onTeamMemberLeaveReq(int memberId) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTEAM_MEMBER_LEAVE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Same parameter shape as onQueryPlayerRes but a separate callback; overriding one does not
     * change the other.
     */
    public void onTeamQueryPlayerRes(Player[] players) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTEAM_QUERY_PLAYER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * imageData is not read or copied, so an empty or null array prints the same line.
     */
    public void onImageServerReq(byte imageType, short imageId, byte[] imageData) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeIMAGE_SERVER_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Eight parameters, none read; the versions and files arrays are not checked against each
     * other.
     */
    public void onVersionCheckRes(byte result, String message, short[] versions, String[] files, String downloadUrl, String version, String notice, String extra) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeVERSION_CHECK_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * patchSize and patchVersion are ignored; no download is started.
     */
    public void onPatchClientRes(byte result, int patchSize, int patchVersion, byte patchType) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePATCH_CLIENT_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * offset, length and data are not checked against each other; length larger than data's size
     * causes nothing here because data is never indexed.
     */
    public void onPatchServerReq(int offset, int length, byte[] data) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePATCH_SERVER_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * shortcuts may be null; nothing reads it.
     */
    public void onQueryShortcutRes(byte[] shortcuts) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_SHORTCUT_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * state, message and attachment are not dereferenced, so any may be null.
     */
    public void onChatMessageReq(ChatState state, ChatMessage message, ChatAttachment attachment) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CHAT_MESSAGE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static, with the C prefix; not replaceable by a subclass override.
     */
    public static void onChatMessageRes() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CHAT_MESSAGE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * allowed is ignored, so true and false print the same warning.
     */
    public void onFeeChatAllowReq(byte channel, boolean allowed, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn FEE_CHAT_ALLOW_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * reason is not printed; the output names only the message.
     */
    public void onChatFailedReq(String reason) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CHAT_FAILED_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * channelStatus is ignored; shares its parameter type with onChatChannelSetRes, but the two
     * are separate callbacks.
     */
    public void onChatChannelStatusRes(byte[] channelStatus) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CHAT_CHANNEL_STATUS_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Same single byte array parameter as the status callback above; each must be overridden on
     * its own.
     */
    public void onChatChannelSetRes(byte[] channelStatus) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CHAT_CHANNEL_SET_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * mission and objectives are not dereferenced.
     */
    public void onTaskQueryTaskRes(Mission mission, Objective[] objectives) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTASK_QUERY_TASK_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * entities, names and ids are not matched by index or length.
     */
    public void onTaskQueryEntitiesRes(PlayerTask[] entities, String[] names, int[] ids) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTASK_QUERY_ENTITIES_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * entityType selects nothing; entity may be null.
     */
    public void onTaskSendEntityReq(byte entityType, PlayerTask entity) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTASK_SEND_ENTITY_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * result and message are discarded.
     */
    public void onTaskSendActionRes(byte result, String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTASK_SEND_ACTION_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * taskId is ignored; no window is opened here.
     */
    public void onOpenAcceptTaskWindowReq(int taskId) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeOPEN_ACCEPT_TASK_WINDOW_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static and parameterless; bound to this class.
     */
    public static void onPassportRandomRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePASSPORT_RANDOM_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * result comes last here, unlike most callbacks, so an override must keep the byte at the end
     * of the list or it will not override this method.
     */
    public void onPassportRegisterRes(long passportId, String userName, String password, String nickName, String message, byte result) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePASSPORT_REGISTER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static and parameterless, with the all-escape prefix.
     */
    public static void onPassportUpdateRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePASSPORT_UPDATE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * playerId is dropped; no deal state is created.
     */
    public void onCreateDealReq(int playerId) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CREATE_DEAL_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Same single int parameter as onCreateDealReq; the two are distinct callbacks.
     */
    public void onDealCreatedReq(int playerId) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn DEAL_CREATED_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static; a subclass method of the same name only hides it.
     */
    public static void onDealAddArticleRes() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn DEAL_ADD_ARTICLE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Nine values, own side then other side, are ignored, including both lock flags; true and
     * false print the same line.
     */
    public void onDealUpdateReq(long[] ownArticleIds, int[] ownCounts, int ownMoney, int[] ownSlots, boolean ownLocked, long[] otherArticleIds, int[] otherCounts, int otherMoney, boolean otherLocked) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn DEAL_UPDATE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Parameterless instance method; overridable unlike the static parameterless ones.
     */
    public void onDealCancelReq() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn DEAL_CANCEL_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as DEAL_MAKED_REQ, exactly as spelled in the method name.
     */
    public void onDealMakedReq() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn DEAL_MAKED_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * articleIds and counts are not paired or length-checked.
     */
    public void onWarehouseGetRes(long[] articleIds, int[] counts) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeWAREHOUSE_GET_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * message is not printed; only the fixed warning appears.
     */
    public void onWarehousePutArticleRes(String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeWAREHOUSE_PUT_ARTICLE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as WAREHOUSE_GETOUT_ARTICLE_RES, with GET and OUT joined.
     */
    public void onWarehouseGetOutArticleRes(String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeWAREHOUSE_GETOUT_ARTICLE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Same parameter types as onWarehouseGetRes; overriding one leaves the other printing its
     * warning.
     */
    public void onWarehouseChangeReq(long[] articleIds, int[] counts) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeWAREHOUSE_CHANGE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * pageIndex and pageCount are ignored, so no page range check happens here.
     */
    public void onMailListRes(long[] mailIds, byte[] mailStatus, byte[] mailTypes, String[] senders, String[] titles, long[] sendTimes, int pageIndex, int pageCount, int[] attachmentCounts) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeMAIL_LIST_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Twelve parameters, result first and status last; none is read, so money and postage values
     * of any sign are accepted.
     */
    public void onMailGetRes(byte result, String sender, String title, int mailType, String content, long[] articleIds, int[] articleCounts, int money, int postage, long mailId, long sendTime, int status) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeMAIL_GET_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as MAIL_GETOUT_ARTICLE_RES, joined like the warehouse message.
     */
    public void onMailGetOutArticleRes(String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeMAIL_GETOUT_ARTICLE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * message is discarded.
     */
    public void onMailDeleteRes(String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeMAIL_DELETE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Fifteen parameters; none of the arrays is indexed, so differing lengths cause no error.
     */
    public void onAuctionListRes(long[] auctionIds, long[] articleIds, int[] counts, int[] startPrices, int[] buyoutPrices, int[] currentPrices, String[] sellerNames, int[] levels, int[] qualities, int[] remainTimes, long[] bidderIds, String[] articleNames, int pageIndex, int pageCount, int totalCount) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn AUCTION_LIST_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Name and id arrays are not paired or checked.
     */
    public void onAuctionTypeGetRes(int[] mainTypeIds, String[] mainTypeNames, String[] subTypeNames, String[] levelNames, int[] subTypeIds, String[] qualityNames, int[] levelIds, String[] sortNames, int[] qualityIds, String[] otherNames) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn AUCTION_TYPE_GET_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * items may be null; shopName is not used.
     */
    public void onShopGetRes(String shopName, ItemInfo[] items) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeSHOP_GET_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * count is ignored; a purchase count of 0 prints the same warning.
     */
    public void onShopBuyRes(String articleName, int count, String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeSHOP_BUY_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as GET_TYPEPLAYER_RES, with TYPE and PLAYER joined.
     */
    public void onGetTypePlayerRes(byte playerType, int[] playerIds, String[] playerNames, boolean[] online, short[] levels, byte[] careers, long[] lastOnlineTimes) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeGET_TYPEPLAYER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * killerId is ignored.
     */
    public void onPlayerDeadReq(int killerId) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePLAYER_DEAD_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * hp and mp are dropped; no values are restored here.
     */
    public void onPlayerRevivedRes(byte result, String message, int hp, int mp) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePLAYER_REVIVED_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * window and options are not dereferenced.
     */
    public void onQueryWindowRes(WindowInfo window, WindowOption[] options) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_WINDOW_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * options is not read, so an empty array prints normally.
     */
    public void onConfirmWindowReq(int windowId, String message, String[] options) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CONFIRM_WINDOW_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * maxLength is a byte, range -128 to 127, and is not enforced against defaultText.
     */
    public void onInputWindowReq(int windowId, String title, String message, byte inputType, byte maxLength, String defaultText, String hint) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeINPUT_WINDOW_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * equipmentIds and costs are not paired.
     */
    public void onNpcRepairQueryRes(long[] equipmentIds, int[] costs) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNPC_REPAIR_QUERY_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static and parameterless; bound to this class.
     */
    public static void onNpcRepairRepairRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNPC_REPAIR_REPAIR_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * holeCount is not compared with inlayIds' length.
     */
    public void onQueryEquipmentInlayRes(long equipmentId, byte holeCount, long[] inlayIds, String[] inlayNames) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_EQUIPMENT_INLAY_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Nine parameters, none read; currentLevel and nextLevel are not compared.
     */
    public void onQueryEquipmentUpgradeRes(byte result, String message, long equipmentId, int currentLevel, int nextLevel, String materialName, int materialCount, int cost, String[] descriptions) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_EQUIPMENT_UPGRADE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Uses the C prefix; level is ignored.
     */
    public void onEquipmentUpgradeRes(byte result, String message, long equipmentId, int level) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn EQUIPMENT_UPGRADE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * available is not tested, so true and false print the same line.
     */
    public void onEquipmentCompoundPrepareReq(long equipmentId, String description, long[] materialIds, int[] materialCounts, int[] successRates, int cost, boolean available) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn EQUIPMENT_COMPOUND_PREPARE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Same result and message shape as many other callbacks, each overridden separately.
     */
    public void onEquipmentCompoundRes(byte result, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn EQUIPMENT_COMPOUND_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * holeCount sits second, between result and message; an override must keep this order exactly.
     */
    public void onEquipmentDrillRes(byte result, byte holeCount, String message, long equipmentId, long[] materialIds, int materialCount, int cost, String materialName, int successRate, String[] descriptions, int maxHoles, int drilledHoles) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn EQUIPMENT_DRILL_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * result and message are discarded.
     */
    public void onQiecuoInviteRes(byte result, String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQIECUO_INVITE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * inviterId and inviterName are not stored.
     */
    public void onQiecuoBeInvitedReq(int inviterId, String inviterName) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQIECUO_BE_INVITED_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Same byte and String shape as onQiecuoInviteRes, but a distinct callback.
     */
    public void onQiecuoInviteResponseReq(byte result, String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQIECUO_INVITE_RESPONSE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * opponentId is ignored.
     */
    public void onQiecuoStartReq(int opponentId) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQIECUO_START_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * won is ignored, so both outcomes print the same warning.
     */
    public void onQiecuoEndReq(boolean won, String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQIECUO_END_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as TRANSIENTENEMY_CHANGE_REQ, with TRANSIENT and ENEMY joined.
     */
    public void onTransientEnemyChangeReq(byte changeType, byte enemyType, int enemyId) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeTRANSIENTENEMY_CHANGE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * hintType and message are dropped; the hint text itself is not printed.
     */
    public void onHintReq(byte hintType, String message) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeHINT_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * All long values and order arrays are ignored.
     */
    public void onExchangeQueryMarketRes(long buyPrice, long sellPrice, long buyAmount, long sellAmount, int orderCount, long[] buyOrders, long[] sellOrders) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn EXCHANGE_QUERY_MARKET_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Same four long parameters as onExchangeTakeMoneyRes and onExchangeCancelOrderRes; overriding
     * one does not cover the other two.
     */
    public void onExchangePlaceOrderRes(long money, long yuanbao, long frozenMoney, long frozenYuanbao) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn EXCHANGE_PLACE_ORDER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Shares its signature with the place and cancel callbacks; each prints its own message name.
     */
    public void onExchangeTakeMoneyRes(long money, long yuanbao, long frozenMoney, long frozenYuanbao) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn EXCHANGE_TAKE_MONEY_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * orderTimes are strings and are not parsed here.
     */
    public void onExchangeQueryOrderRes(int pageIndex, int pageCount, int totalCount, long[] orderIds, int[] prices, int[] amounts, int[] dealtAmounts, byte[] orderTypes, byte[] orderStatus, String[] orderTimes) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn EXCHANGE_QUERY_ORDER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Third callback with the four long balance parameters.
     */
    public void onExchangeCancelOrderRes(long money, long yuanbao, long frozenMoney, long frozenYuanbao) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn EXCHANGE_CANCEL_ORDER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * links are shorts and never read.
     */
    public void onQueryTopoDiagramRes(String[] mapNames, byte[] mapTypes, short[] links) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_TOPO_DIAGRAM_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static, with the C prefix.
     */
    public static void onChangeServerRes() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CHANGE_SERVER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static even though its name ends in REQ; a subclass cannot override it.
     */
    public static void onConnectFailedReq() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CONNECT_FAILED_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * result and message are discarded.
     */
    public void onGangCreateRes(byte result, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_CREATE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static and parameterless.
     */
    public static void onGangListRes() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_LIST_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * inviterName and gangName are not stored.
     */
    public void onGangInviteReq(String inviterName, String gangName) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_INVITE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * Eight parameters ignored; funds and maxMembers are not checked.
     */
    public void onGangDetailRes(String gangName, String leaderName, int level, int memberCount, String notice, String title, int funds, int maxMembers) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_DETAIL_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Same result and message shape as the other gang callbacks; each needs its own override.
     */
    public void onGangNoticeSetRes(byte result, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_NOTICE_SET_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * result and message are ignored.
     */
    public void onGangTitleSetRes(byte result, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_TITLE_SET_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * result and message are ignored.
     */
    public void onGangKickoutRes(byte result, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_KICKOUT_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * result and message are ignored.
     */
    public void onGangForbidRes(byte result, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_FORBID_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * agreed is not tested; both values print the same line.
     */
    public void onGangInviteAgreeReq(boolean agreed, String playerName) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_INVITE_AGREE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * result and message are ignored.
     */
    public void onGangLeaveRes(byte result, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_LEAVE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * totalCount is not compared with the arrays' lengths.
     */
    public void onGangListMemberRes(String[] memberNames, int[] memberIds, int[] levels, int[] careers, boolean[] online, int[] titles, int[] contributions, long[] lastOnlineTimes, int totalCount) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_LIST_MEMBER_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Parameterless instance method; overridable.
     */
    public void onGangDismissReq() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_DISMISS_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * gangName and message are dropped.
     */
    public void onGangConfirmCreateReq(String gangName, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_CONFIRM_CREATE_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * result and message are discarded.
     */
    public void onCardSavingRes(byte result, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn CARD_SAVING_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * records may be null; pageIndex and pageCount are not checked.
     */
    public void onSavingHistoryRes(String[] records, int pageIndex, int pageCount) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeSAVING_HISTORY_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as GANGWAREHOUSE_GET_RES, with GANG and WAREHOUSE joined.
     */
    public void onGangWarehouseGetRes(long[] articleIds, long[] ownerIds, long[] putTimes, int[] counts, int[] prices, int[] slots, long money, int capacity, int usedCount) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANGWAREHOUSE_GET_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as GANG_WARE_HOUSE_JOURNAL_RES, with WARE and HOUSE split, unlike the callback above;
     * log searches need both spellings.
     */
    public void onGangWarehouseJournalRes(int pageCount, String[] records) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GANG_WARE_HOUSE_JOURNAL_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * xPoints and yPoints are not checked to have equal length.
     */
    public void onMapPolygonModifyReq(byte modifyType, short[] xPoints, short[] yPoints) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeMAP_POLYGON_MODIFY_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * cdTime is ignored; no cooldown is tracked here.
     */
    public void onSkillCdModifyReq(int skillId, short level, byte cdType, long cdTime) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeSKILL_CD_MODIFY_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * cdType comes last here but second to last in onSkillCdModifyReq; an override must match this
     * method's order.
     */
    public void onPropsCdModifyReq(String propsName, long cdTime, byte cdType) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePROPS_CD_MODIFY_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * menuTypes is not paired with the name arrays.
     */
    public void onGetBillboardMenuRes(String[] menuNames, String[] subMenuNames, byte[] menuTypes) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GET_BILLBOARD_MENU_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * selfRank is ignored.
     */
    public void onGetBillboardRes(String[] playerNames, String[] gangNames, long[] values, String[] descriptions, long[] playerIds, int[] ranks, int selfRank) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GET_BILLBOARD_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Five arrays accepted and not read.
     */
    public void onGetCardChargeInfoRes(String[] cardNames, byte[] cardTypes, String[] cardValues, String[] descriptions, String[] notices) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GET_CARD_CHARGE_INFO_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * minAmount and maxAmount are not compared.
     */
    public void onGetSmsChargeInfoRes(String[] channelNames, String[] numbers, int[] prices, String[] contents, String[] descriptions, String[] notices, int[] amounts, int minAmount, int maxAmount, int rate, String[] confirmTexts, String[] hints) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeGET_SMS_CHARGE_INFO_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * result and message are discarded.
     */
    public void onAuctionHintRes(byte result, String message) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn AUCTION_HINT_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static even though its name ends in REQ; bound to this class.
     */
    public static void onSmsBindReq() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeSMS_BIND_REQ\u5904\u7406\u51fd\u6570");
    }

    /**
     * message comes first and result last, the reverse of most callbacks, so an override must keep
     * String then byte.
     */
    public void onSmsBindRes(String message, byte result) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeSMS_BIND_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * url and the other strings are not used.
     */
    public void onNewRecommendRes(String title, String content, String url, String playerName, String gangName, String notice, byte recommendType) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeNEW_RECOMMEND_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Seven activity arrays are ignored, and null is accepted for each.
     */
    public void onQueryActivitiesInfoRes(ActivityInfo[] dailyActivities, ActivityInfo[] weeklyActivities, ActivityInfo[] festivalActivities, ActivityInfo[] battleActivities, ActivityInfo[] taskActivities, ActivityInfo[] rewardActivities, ActivityInfo[] otherActivities) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_ACTIVITIES_INFO_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * activityId and detail are discarded.
     */
    public void onQueryActivitiesDetailRes(long activityId, String detail) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_ACTIVITIES_DETAIL_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static; this and the following static CMCC callbacks are not replaced by subclass methods.
     */
    public static void onQueryCmccAuthorizedRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_CMCC_AUTHORIZED_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * The log text is QUERY_CMCC_ChargeUp_RES in mixed case, so a case-sensitive search for an
     * all-caps name will miss it.
     */
    public static void onQueryCmccChargeUpRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_CMCC_ChargeUp_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged in mixed case as QUERY_CMCC_Balance_RES.
     */
    public static void onQueryCmccBalanceRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_CMCC_Balance_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged in mixed case as QUERY_CMCC_ChargeUpRecord_RES.
     */
    public static void onQueryCmccChargeUpRecordRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_CMCC_ChargeUpRecord_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged in capitals as QUERY_CMCC_KEEPLOGIN_RES, with KEEP and LOGIN joined.
     */
    public static void onQueryCmccKeepLoginRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_CMCC_KEEPLOGIN_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static and parameterless, with the all-escape prefix.
     */
    public static void onQueryCmccUserLoginRes() {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_CMCC_USER_LOGIN_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * honors may be null; nothing reads it.
     */
    public void onQueryHonorRes(HonorInfo[] honors) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_HONOR_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * honorId and description are ignored.
     */
    public void onQueryHonorInfoRes(int honorId, String description) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_HONOR_INFO_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * relationType selects nothing here.
     */
    public void onQueryMastersAndPrenticesRes(byte relationType, String[] names, int[] levels, byte[] careers, String[] descriptions) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_MASTERS_AND_PRENTICES_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * battlefields is not dereferenced.
     */
    public void onQueryBattlefieldListRes(Battlefield[] battlefields) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_BATTLEFIELDLIST_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * joined is ignored; entries may be null.
     */
    public void onQueryBattlefieldInfoRes(String battlefieldName, boolean joined, String description, BattlefieldEntry[] entries) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_BATTLEFIELD_INFO_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Logged as DISPLAY_INFO_ON_SCREEN, with no REQ or RES suffix. clearOld is ignored, so passing
     * true clears nothing.
     */
    public void onDisplayInfoOnScreen(String[] messages, int[] colors, boolean clearOld) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn DISPLAY_INFO_ON_SCREEN\u5904\u7406\u51fd\u6570");
    }

    /**
     * phoneNumber is not printed or stored.
     */
    public void onGetBindPhoneRes(String phoneNumber) {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn GET_BIND_PHONE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * Static, with the C prefix.
     */
    public static void onArticleComposeRes() {
        System.out.println("C\u1ea3nh b\u00e1o: K \u0111\u1ea1t \u0111c th\u1ecfa thu\u1eadn ARTICLE_COMPOSE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * composeTypes is not read.
     */
    public void onOpenArticleComposeRes(byte[] composeTypes) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeOPEN_ARTICLE_COMPOSE_RES\u5904\u7406\u51fd\u6570");
    }

    /**
     * index and successRate are not range-checked.
     */
    public void onInsertArticleComposeRes(long articleId, int index, int successRate, String[] descriptions) {
        System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeINSERT_ARTICLE_COMPOSE_RES\u5904\u7406\u51fd\u6570");
    }
}
