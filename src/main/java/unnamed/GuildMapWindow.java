/*
 * Shows a region map window whose map panel fills the screen inside fixed margins, with a
 * separator under it and buttons for closing. When the panel reports a selection, onAction asks
 * the player to set a guild map position at the selected coordinates in the current world. A
 * nonzero result is shown in a message box. Button ids 53 and 55 go back or close.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class GuildMapWindow extends Window {
    private Player player = null;

    public GuildMapWindow(Player player, ClientConnection connection) {
        super(Account.getInstance().getWorld().getName() + "Bản đồ khu vực", 7, 1);

        this.player = player;
        name = "MapRangeWindow";
        // The panel keeps 8-pixel side margins, starts at y 40, and leaves 8-pixel gaps around the
        // soft key area; e.g. 240x320 with softKeyHeight 20 gives 224 wide and 320-40-8-20-8 = 244
        // high.
        MapRegionPanel mapPanel = new MapRegionPanel(8, 40,
                connection.getWidth() - 8 - 8,
                connection.getHeight() - 40 - 8 - softKeyHeight - 8,
                player, this);
        add(mapPanel);
        //add a separator
        add(new Separator(mapPanel.getY() + mapPanel.getHeight(), getContentWidth()));
        setColumns(3);
        build();
        // Both buttons ('0' and the right soft key) send id 55, so either one closes the window.
        addButton(Canvas.KEY_NUM0, new ButtonEvent("", this, 55));
        addButton(-7, new ButtonEvent("", this, 55));
    }

    public final void onAction(Event event) {

        if (event instanceof MapRegionPanel) {
            int err = this.player.setGuildMapPosition(((MapRegionPanel) event).getSelectedX(), ((MapRegionPanel) event).getSelectedY(), Account.getInstance().getWorld(), false, this.player.getGuildId());
            Account.getInstance().showMessage("Bị gián đoạn !");
            // A result of 0 shows no box; 1 picks the first message and any other nonzero code the
            // second.
            if (err != 0) {
                String message = (err == 1) ? "B\u1ea1n \u0111ang k ch\u1ea1y bang!" : "B\u1ea1n k th\u1ec3 \u0111\u00ea\u0301n web ch\u1ec9 \u0111\u1ecbnh, h\u00e3y t\u00e1i ch\u1ec9 \u0111\u1ecbnh \u0111\u00edch \u0111\u1ebfn!";
                add(new MessageBox(message));
            }
        } else if (event instanceof ButtonEvent) {
            switch (((ButtonEvent) event).getId()) {
                case 53:
                    goBack();
                    break;
                case 55:
                    close();
                    break;
            }
        }
    }


}
