package unnamed;

/** The one listener that every button, list, choice and dialog calls. */
public interface EventHandler {

    void onAction(Event event);
}
