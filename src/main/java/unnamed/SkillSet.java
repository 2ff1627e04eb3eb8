/*
 * Holds a character's primary and secondary skill trees. Each tree is a named skill array that
 * starts empty and is filled by assigning to skills.
 */
package unnamed;

/** A character's two skill trees. */
public final class SkillSet {

    public final Tree primary = new Tree("K\u1ef9 n\u0103ng ch\u00ednh");
    public final Tree secondary = new Tree("K\u1ef9 n\u0103ng ph\u1ee5");

    public static final class Tree {

        private final String name;
        public Skill[] skills = new Skill[0];

        Tree(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
