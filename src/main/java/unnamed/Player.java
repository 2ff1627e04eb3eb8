package unnamed;

import module.GameCanvas;

/** A character: the player's own or another one. */
public class Player extends Creature {

    private byte role;
    private byte gender;
    private byte camp;
    private byte career;
    private byte level;
    private byte lookLevel;
    private int titleIndex;
    private byte[] appearance = new byte[0];
    private short[] items = new short[0];
    private WornItem weapon;
    private GameCanvas canvas;
    private final ItemList inventory = new ItemList();
    private final ItemInventory articles = new ItemInventory();
    private final ItemList depot = new ItemList();
    private final ItemList[] gangDepot = {new ItemList(), new ItemList(), new ItemList()};
    private byte bagId;
    private String guildName = "";
    private int guildId;
    private byte guildRole = 3;
    private Team team;
    private int status;
    private Buff[] buffs = new Buff[0];
    private final TaskGroup taskGroup = new TaskGroup();
    private short skillPoints;
    public int primaryPoints;
    public int secondaryPoints;
    private boolean inBattlefield;
    /** What the character is channelling; while it holds anything, no item can be used. */
    public final java.util.Vector guide = new java.util.Vector();
    /** Attributes, in the order of the getters below (hp, max hp ... companions). */
    private final int[] stats = new int[27];

    public void setName(String name) {
        this.name = name;
    }

    /** The character's id, as the server asks for it when the character is removed. */
    public int getExtraData() {
        return id;
    }

    public void setRole(byte role) {
        this.role = role;
    }

    /** The role (class) of the character, an index into Fonts.roles. */
    public byte getClassId() {
        return role;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public int getGenderIndex() {
        return gender;
    }

    public void setCamp(byte camp) {
        this.camp = camp;
    }

    public byte getCamp() {
        return camp;
    }

    public void setCareer(byte career) {
        this.career = career;
    }

    public byte getCareerId() {
        return career;
    }

    /** The character's level, as the server tells it. */
    public void setCharacterLevel(byte level) {
        this.level = level;
    }

    /**
     * The level of the look the portrait draws, which LoginScreen sets with the career before it
     * picks the weapon shown; not the character's level.
     */
    public void setLookLevel(byte lookLevel) {
        this.lookLevel = lookLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    /** The title the character wears (titleIndex, 0 none), shown with its chat lines. */
    public String getTitle() {
        return titleIndex > 0 ? Fonts.titleNames[titleIndex - 1] : "";
    }

    public void setAppearance(byte[] appearance) {
        this.appearance = appearance;
    }

    public byte[] getAvatar() {
        return appearance;
    }

    public int getAvatarVariant() {
        return gender;
    }

    /** The ids of the equipment worn. */
    public short[] getItems() {
        return items;
    }

    public void setItems(short[] items) {
        this.items = items;
    }

    public void setWeapon(WornItem weapon) {
        this.weapon = weapon;
    }

    public WornItem getWeapon() {
        return weapon;
    }

    public void setCanvas(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /** The bag. */
    public ItemList getInventory() {
        return inventory;
    }

    /** The equipment table; row getBagId() is this character's. */
    public ItemInventory getArticles() {
        return articles;
    }

    /** The personal warehouse. */
    public ItemList getDepotItems() {
        return depot;
    }

    /** The guild warehouse, tab by tab. */
    public ItemList[] getGangDepot() {
        return gangDepot;
    }

    public byte getBagId() {
        return bagId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuild(String guildName, int guildId, byte guildRole) {
        this.guildName = guildName;
        this.guildId = guildId;
        this.guildRole = guildRole;
    }

    public int getGuildId() {
        return guildId;
    }

    /** The character's rank in its guild: 0 leader ... 3 member. */
    public byte getGuildRole() {
        return guildRole;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    /** The character's rank in its team: 0 none, 1 a member, 2 the captain (who shares out the loot). */
    public int getRank() {
        return team == null ? 0 : team.captainId == id ? 2 : 1;
    }

    public int getStatus() {
        return status;
    }

    /** The timed effects on the character (the BUFF list). */
    public Buff[] getBuffs() {
        return buffs;
    }

    public void setBuffs(Buff[] buffs) {
        this.buffs = buffs;
    }

    public TaskGroup getTaskGroup() {
        return taskGroup;
    }

    /** The task of the group type at index, or null. */
    public PlayerTask getTask(int type, int index) {
        return taskGroup.get(type, index);
    }

    /** The task of the group type with the name, or null. */
    public PlayerTask findChatTarget(int type, String name) {
        return taskGroup.find(type, name);
    }

    /** The captain of the character's team, or null. */
    public Player getLeader() {
        return team == null ? null : team.find(team.captainId);
    }

    public short getSkillPoints() {
        return skillPoints;
    }

    public byte getSkillLevel(Skill skill) {
        return skill.level;
    }

    public boolean isInBattlefield() {
        return inBattlefield;
    }

    public void setInBattlefield(boolean inBattlefield) {
        this.inBattlefield = inBattlefield;
    }

    /** The target the player has picked, or null. */
    public Entity getTarget() {
        return Account.getInstance().getSelector().getTarget();
    }

    /** Sets the character walking to x, y on the map of that name, through the ways between maps when it is another. */
    public void moveTo(int x, int y, String mapName) {
        MapStore world = Account.getInstance().getWorld();
        java.util.Vector maps = world == null ? new java.util.Vector() : world.getMaps();
        for (int i = 0; i < maps.size(); i++) {
            MapStore.Map map = (MapStore.Map) maps.elementAt(i);
            java.util.Vector path = map.name.equals(mapName) ? world.route(world.getCurrent(), map.id) : null;
            if (path != null) {
                path.addElement(new MapStore.Link(new int[] {map.id, x, y, map.id, x, y}));
                travel(path);
            }
        }
    }

    /** The links still to take to the map that path-finding walks to. */
    private java.util.Vector route = new java.util.Vector();

    /** Walks along the links of route (MapStore.route), map by map. */
    public void travel(java.util.Vector route) {
        this.route = route;
        walkOn();
    }

    /** Walks to the next link of the route, when the character is on its map. */
    public void walkOn() {
        MapStore.Link link = route.isEmpty() ? null : (MapStore.Link) route.firstElement();
        if (link != null && link.map == Account.getInstance().getWorld().getCurrent()) {
            route.removeElementAt(0);
            walkTo(link.x, link.y);
        }
    }

    /** The character's own walk tells the server where it ended. */
    public void step(long now) {
        boolean walking = getPath() != null;
        super.step(now);
        if (walking && getPath() == null && this == Account.getInstance().getPlayer()) {
            sendUpdate();
        }
    }

    /** Tells the server where the character is. */
    public void sendUpdate() {
        module.game.network.send(MessageBuilder.move(x, y), false);
    }

    public int getWalkSpeed() {
        return SPEED;
    }

    /** Asks the server to cast the skill on target. */
    public void castSkill(Skill skill, Creature target) {
        module.game.network.send(MessageBuilder.castSkill(skill.getId(), skill.level, target.getId(), target.getX(), target.getY()), false);
    }

    /** Asks the server to cast the skill at x, y. */
    public void castSkill(Skill skill, int x, int y) {
        module.game.network.send(MessageBuilder.castSkill(skill.getId(), skill.level, 0, x, y), false);
    }

    /** The client keeps no cast under way, so there is none to stop. */
    public void stopCast(int skillId, MapStore map, boolean flag) {
    }

    /** The scene draws no cast poses. */
    public void setCastFlag(byte flag) {
    }

    public void setCastStance(byte stance) {
    }

    /** The picked target stays, the cursor leaves it. */
    public void clearTarget() {
        Account.getInstance().getSelector().clearTarget();
    }

    /** 0 a monster, which can be fought; 1 another player or an NPC; 2 the character itself. */
    public int getRelation(Creature creature) {
        return creature == this ? 2 : creature instanceof Npc && ((Npc) creature).hostile ? 0 : 1;
    }

    public boolean isInTown() {
        return Account.getInstance().getWorld() != null && Account.getInstance().getWorld().isTown();
    }

    /** The client keeps no flying, riding, stun or silence: these are always false. */
    public boolean isFlying() {
        return false;
    }

    public boolean isRiding() {
        return false;
    }

    public boolean isInGuild() {
        return false;
    }

    public boolean isInArena() {
        return false;
    }

    /** Sends a request that the character makes of the world (as talking to an NPC). */
    public void send(PacketRequest request) {
        module.game.network.send(request.toMessage(), false);
    }

    /** Walks to x, y of the current map: 0 when under way, 2 when the place is off the map or in an obstacle. */
    public int setGuildMapPosition(int x, int y, MapStore map, boolean run, int guildId) {
        MapStore.Map m = map.getMap(map.getCurrent());
        if (m == null || x < 0 || y < 0 || x >= m.width * map.getTileWidth() || y >= m.height * map.getTileHeight()
                || map.collision.contains(x, y)) {
            return 2;
        }
        walkTo(x, y);
        return 0;
    }

    /**
     * Sets attribute to value: an index of the getters below, or 27 the free skill points, 28 and
     * 29 the points in the two skill trees, 30 the title worn.
     */
    public void setStat(int attribute, int value) {
        if (attribute == 27) {
            skillPoints = (short) value;
        } else if (attribute == 28) {
            primaryPoints = value;
        } else if (attribute == 29) {
            secondaryPoints = value;
        } else if (attribute == 30) {
            titleIndex = value;
        } else if (attribute >= 0 && attribute < stats.length) {
            stats[attribute] = value;
        }
    }

    public void setStats(int[] values) {
        System.arraycopy(values, 0, stats, 0, Math.min(values.length, stats.length));
    }

    public int getHp() {
        return stats[0];
    }

    public void setHp(int hp) {
        stats[0] = hp;
    }

    public int getMaxHp() {
        return stats[1];
    }

    public int getInnerPower() {
        return stats[2];
    }

    public int getMaxInnerPower() {
        return stats[3];
    }

    public int getExp() {
        return stats[4];
    }

    public int getMaxExp() {
        return stats[5];
    }

    public int getStrength() {
        return stats[6];
    }

    public int getCoins() {
        return stats[7];
    }

    public int getQuantity() {
        return stats[8];
    }

    public int getKnowledge() {
        return stats[9];
    }

    public int getMinDamage() {
        return stats[10];
    }

    public int getMaxDamage() {
        return stats[11];
    }

    public int getSideJob() {
        return stats[12];
    }

    public int getPower() {
        return stats[13];
    }

    public int getExternal() {
        return stats[14];
    }

    public int getInRoom() {
        return stats[15];
    }

    public int getViewCount() {
        return stats[16];
    }

    public int getDodge() {
        return stats[17];
    }

    public int getSpeed() {
        return stats[18];
    }

    public int getCrit() {
        return stats[19];
    }

    public int getHitRate() {
        return stats[20];
    }

    public int getEvasionRate() {
        return stats[21];
    }

    public int getCompatibilityLoss() {
        return stats[22];
    }

    public int getInjuryPowerRate() {
        return stats[23];
    }

    public int getAgility() {
        return stats[24];
    }

    public int getCompanionCount() {
        return stats[25];
    }

    /** The character's tier, an index into Fonts.tierNames. */
    public int getTier() {
        return stats[26];
    }
}
