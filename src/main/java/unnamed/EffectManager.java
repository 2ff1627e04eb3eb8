/*
 * Keeps one shared instance whose running flag apply sets, without reading its arguments, and
 * reset clears.
 */
package unnamed;

/** Runs the guided effects of usable articles. */
public final class EffectManager {

    private static final EffectManager instance = new EffectManager();
    public boolean running;

    public static EffectManager getInstance() {
        return instance;
    }

    public void apply(Player player, Consumable article, int step, short value, int id) {
        running = true;
    }

    public void reset() {
        running = false;
    }
}
