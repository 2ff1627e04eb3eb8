package unnamed;

import java.util.Vector;

/** The player's tasks, by group type (0 accepted, 1 available). */
public final class TaskGroup {

    private final Vector[] groups = {new Vector(), new Vector()};

    public void set(int type, PlayerTask[] tasks) {
        groups[type].removeAllElements();
        for (int i = 0; i < tasks.length; i++) {
            groups[type].addElement(tasks[i]);
        }
    }

    /** Puts the task into group type, in place of the task of the same mission if there is one. */
    public void put(int type, PlayerTask task) {
        for (int i = 0; i < groups[type].size(); i++) {
            if (((PlayerTask) groups[type].elementAt(i)).getMission() == task.getMission()) {
                groups[type].setElementAt(task, i);
                return;
            }
        }
        groups[type].addElement(task);
    }

    public int size(int type) {
        return groups[type].size();
    }

    public PlayerTask get(int type, int index) {
        return index >= 0 && index < groups[type].size() ? (PlayerTask) groups[type].elementAt(index) : null;
    }

    public PlayerTask find(int type, String name) {
        for (int i = 0; i < groups[type].size(); i++) {
            PlayerTask task = (PlayerTask) groups[type].elementAt(i);
            if (task.getMission() != null && task.getMission().getTitle().equals(name)) {
                return task;
            }
        }
        return null;
    }
}
