package unnamed;

/** One fighter of a battlefield's information, with the score. */
public class BattlefieldEntry {

    public String name = "";
    public int score;
}
