package unnamed;

/** A task of the player: the mission, its progress and its time limit. */
public class PlayerTask {

    private Mission mission;
    private int[] progress = new int[0];
    private long expiry;
    private boolean accepted;

    public PlayerTask(Mission mission, int[] progress, long expiry, boolean accepted) {
        this.mission = mission;
        this.progress = progress;
        this.expiry = expiry;
        this.accepted = accepted;
    }

    public Mission getMission() {
        return mission;
    }

    /** The mission's id. */
    public int getMissionId() {
        return mission.getId();
    }

    public long getExpiry() {
        return expiry;
    }

    public int[] getProgress() {
        return progress;
    }

    public boolean isAccepted() {
        return accepted;
    }

    /** Whether objective index of the mission is done. */
    public boolean isFinished(int index) {
        Objective[] objectives = mission.getObjectives();
        return index < progress.length && progress[index] >= objectives[index].getRequiredCount();
    }
}
