package unnamed;

/** One game server of the server list. */
public final class ServerInfo {

    public String name;
    public String address;
    public int playerCount;
    public byte statusCode;
    public byte tag;
    public byte region;
}
