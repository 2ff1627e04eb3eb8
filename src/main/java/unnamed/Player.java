package unnamed;

import module.GameCanvas;

/** A character: the player's own or another one. */
public class Player extends Creature {

    private int id;
    private byte role;
    private byte gender;
    private byte camp;
    private byte career;
    private byte level;
    private int titleIndex;
    private byte[] appearance = new byte[0];
    private short[] items = new short[0];
    private Item2 weapon;
    private GameCanvas canvas;

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setLevel(byte level) {
        this.level = level;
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

    public void setWeapon(Item2 weapon) {
        this.weapon = weapon;
    }

    public Item2 getWeapon() {
        return weapon;
    }

    public void setCanvas(GameCanvas canvas) {
        this.canvas = canvas;
    }
}
