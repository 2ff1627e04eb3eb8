/*
 * Lists the maps of the account's world by name. Choosing one asks the world for a route from the
 * current map, hands it to the player's travel and closes the window; with no route, an alert is
 * shown instead.
 */
package unnamed;

import java.util.Vector;

/** Path-finding: the maps of the world; picking one walks the character there, map by map. */
public final class AutoPathWindow extends Window {

    private final ChoiceEvent list;

    public AutoPathWindow(int mode, ClientConnection connection) {
        super("T\u1ef1 t\u00ecm \u0111\u01b0\u1eddng");
        // A world must already be loaded, since getWorld returns null before one is.
        Vector maps = Account.getInstance().getWorld().getMaps();
        String[] names = new String[maps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((MapStore.Map) maps.elementAt(i)).name;
        }
        list = new ChoiceEvent(0, 0, names);
        list.setListener(this);
        list.setX(8);
        list.setY(40);
        add(list);
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }

    public void onAction(Event event) {
        // Events that don't come from the list, such as the soft-key button, go to Window's own
        // handling.
        if (event != list) {
            super.onAction(event);
            return;
        }
        MapStore world = Account.getInstance().getWorld();
        // The selected index matches getMaps() only while that Vector keeps the order the names
        // were read in.
        Vector route = world.route(world.getCurrent(), ((MapStore.Map) world.getMaps().elementAt(list.getSelectedIndex())).id);
        if (route == null) {
            show(new MessageBox("B\u1ea1n k th\u1ec3 \u0111\u00ea\u0301n web ch\u1ec9 \u0111\u1ecbnh, h\u00e3y t\u00e1i ch\u1ec9 \u0111\u1ecbnh \u0111\u00edch \u0111\u1ebfn!", true));
            return;
        }
        Account.getInstance().getPlayer().travel(route);
        close();
    }
}
