package unnamed;

import java.util.Hashtable;

/** The missions the client knows, by id. */
public final class MissionRegistry {

    private static final MissionRegistry instance = new MissionRegistry();
    private final Hashtable missions = new Hashtable();
    /** The id of the mission chosen to go into a chat line. */
    public int chatMissionId;

    public static MissionRegistry getInstance() {
        return instance;
    }

    public void put(Mission mission) {
        missions.put(new Integer(mission.getId()), mission);
    }

    public Mission getMission(int id) {
        return (Mission) missions.get(new Integer(id));
    }
}
