/*
 * Static registry of skills by id, plus a list of the attack skills. registerSkills fills both
 * from an array, and setSkillSlots stores the slot table that getAttackSkill uses to turn an
 * attack type into a skill id. clear empties the registry and the list but leaves the slot table.
 */
package unnamed;

import java.util.Vector;

public final class SkillManager {
    private static IntMap skillsById = new IntMap();
    private static Vector attackSkills = new Vector();
    private static int[] skillSlots = null;
    
    public static void setSkillSlots(int[] slots) {
        skillSlots = slots;
    }

    /**
     * Registering again without clear appends the attack skills to the list a second time.
     */
    public static void registerSkills(Skill[] skills) {
        for (int i=0; i < skills.length; i++) {
            skillsById.put(skills[i].getId(), skills[i]);
            if (skills[i] instanceof AttackSkill) {
                attackSkills.addElement(skills[i]);
            }
        }
    }

    /**
     * attackType indexes skillSlots, whose entry is a skill id. With slots {12, 40}, type 1 looks
     * up skill 40 and returns it only if it is an AttackSkill. A missing table, an out-of-range
     * type or a non-attack skill gives null.
     */
    public static AttackSkill getAttackSkill(byte attackType) {
        AttackSkill attackSkill = null;
        Skill skill = null;
        if (skillSlots != null
                && skillSlots.length > attackType
                && (skill = getSkill(skillSlots[attackType])) instanceof AttackSkill) {
            attackSkill = (AttackSkill) skill;
        } else {
            new StringBuffer().append("Loại vũ khí【").append(attackType).append("】Kỹ năng tấn công bình thường k tồn tại! ").toString();
        }
        return attackSkill;
    }

    public static void clear() {
        skillsById.clear();
        attackSkills.removeAllElements();
    }

    public static Skill getSkill(int id) {
        return (Skill) skillsById.get(id);
    }
}
