/*
 * Holds a title's id, name, index and detail, along with a vector of child titles. Whether the
 * node can open depends on that vector, while the open state is a plain flag that callers set.
 */
package unnamed;

import java.util.Vector;

/** A title, or a group of titles that opens in place in the title tree. */
public class HonorInfo {

    public long id;
    public String name = "";
    public int index;
    private boolean expanded;
    private final Vector children = new Vector();
    public ArticleDescription detail;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * True once any child is in the vector that getChildren returns; a group with no children
     * counts as a single title.
     */
    public boolean isExpandable() {
        return !children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public Vector getChildren() {
        return children;
    }

    public ArticleDescription getDetail() {
        return detail;
    }
}
