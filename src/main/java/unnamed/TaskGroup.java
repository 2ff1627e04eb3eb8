package unnamed;

import java.util.Vector;

/** The player's tasks, by group type (0 accepted, 1 available). */
public final class TaskGroup {

    private final Vector[] groups = {new Vector(), new Vector()};

    public void set(int type, ChatTarget[] tasks) {
        groups[type].removeAllElements();
        for (int i = 0; i < tasks.length; i++) {
            groups[type].addElement(tasks[i]);
        }
    }

    public int size(int type) {
        return groups[type].size();
    }

    public ChatTarget get(int type, int index) {
        return index >= 0 && index < groups[type].size() ? (ChatTarget) groups[type].elementAt(index) : null;
    }

    public ChatTarget find(int type, String name) {
        for (int i = 0; i < groups[type].size(); i++) {
            ChatTarget task = (ChatTarget) groups[type].elementAt(i);
            if (task.getMission() != null && task.getMission().getTitle().equals(name)) {
                return task;
            }
        }
        return null;
    }
}
