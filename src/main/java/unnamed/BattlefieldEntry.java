package unnamed;

/** One entry of a battlefield's information. */
public class BattlefieldEntry {
}
