package unnamed;

/** The windows open in the game, one over the other. */
public interface ScreenManager {

    void setScreen(Panel window);
}
