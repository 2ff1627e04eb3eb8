/*
 * Builds a window around one device article: a non-focusable ArticleItem with a description, a
 * name line and the player's money line, laid out from y 40 down to just above the soft keys. Key
 * buttons feed onAction: id 0 lets the description scroll, id 2 opens a confirm box whose choices
 * are id 1, which sends a request with mode and deviceId and goes back, and id 53, which only goes
 * back; 55 closes. setDevice swaps the article and description without rebuilding.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class InsetWindow extends Window {

    private ClientConnection canvas;

    private ArticleItem deviceItem;

    private Label nameLabel;

    private TextPane deviceList;

    /**
     * Sent with mode by the id 1 action; setDevice replaces both.
     */
    private long deviceId = 0L;

    private int mode = 0;

    private String deviceName = "";

    public InsetWindow(Player player, String title, ClientConnection connection, long deviceId, int mode, String deviceName, String description) {
        super(title);
        canvas = connection;
        this.deviceId = deviceId;
        this.mode = mode;
        this.deviceName = deviceName;
        this.title = "Thi\u1ebft b\u1ecb x\u00e2y d\u1ef1ng la\u0323i";
        this.name = "InsetWindow";
        deviceItem = new ArticleItem(-1L, 0, this, 0, connection);
        deviceItem.setY(40);
        deviceItem.setX(10);
        deviceItem.setLabel("Thi\u1ebft b\u1ecb Load");
        deviceItem.focusable = false;
        this.add(deviceItem);
        // Top of the content area, just below the article item.
        int initialY = 40 + deviceItem.getHeight();
        MoneyLine moneyLine = new MoneyLine(player, false, true, false);
        // The bottom row sits 8 px plus the soft-key strip above the screen bottom; a 320 px
        // screen, a 20 px money line and a 24 px strip give y 268.
        int finalY = connection.getHeight() - moneyLine.getHeight() - 8 - softKeyHeight;
        moneyLine.setX(15);
        moneyLine.setY(finalY);
        add(moneyLine);
        nameLabel = new Label(deviceName);
        nameLabel.setWidth(getWidth() - 20);
        nameLabel.setY(finalY - nameLabel.getHeight());
        nameLabel.setX(10);
        this.add(nameLabel);
        add(new Separator(initialY, getWidth()));
        int listY = initialY + 8;
        // The list fills the space between the top separator (+8) and the name line above the
        // bottom money line.
        deviceList = new TextPane(getWidth() - 8 - 8, finalY - nameLabel.getHeight() - 8 - listY, "", 14337974);
        deviceList.setText(description);
        deviceList.setY(listY);
        deviceList.setX(8);
        // The [#] hint and the '#' key command, which lets the description scroll, are added only
        // when the description wraps past one line.
        if (deviceList.getLineCount() > 1) {
            add(createHint("Nh\u1ea5n [#] \u0111\u00ea\u0309 h\u00f4\u0303n loa\u0323n", 21));
            addButton(Canvas.KEY_POUND, new ButtonEvent("", this, 0));
        }
        add(deviceList);
        add(new Separator(finalY - nameLabel.getHeight() - 8, getWidth()));
        setColumns(0);
        // Two keys open the confirm box and a third closes the window.
        addButton(-6, new ButtonEvent("", this, 2));
        addButton(-5, new ButtonEvent("", this, 2));
        addButton(-7, new ButtonEvent("", this, 55));
        build();
    }

    public final void onAction(Event event) {
        if (event instanceof ButtonEvent) {
            switch (((ButtonEvent) event).getId()) {
                case 0:
                    deviceList.setScrollable(true);
                    return;
                case 1:
                    canvas.send(
                            MessageBuilder.redrillRequest(mode, (byte) 1, deviceId), false);
                    goBack();
                    break;
                case 2:
                    // The box's buttons come back to this method as ids 1 and 53.
                    MessageBox confirmDialog = new MessageBox(deviceName, 2);
                    confirmDialog.addCommand(new ButtonEvent("X\u00e1c \u0111\u1ecbnh", this, 1));
                    confirmDialog.addCommand(new ButtonEvent("Hu\u1ef7", this, 53));
                    add(confirmDialog);
                    return;
                case 53:
                    goBack();
                    return;
                case 55:
                    close();
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * The label keeps its old text if the store has no article for the new id.
     */
    public final void setDevice(long itemId, int mode, String description) {
        Article targetArticle = ArticleStore.instance.get(itemId);
        deviceId = itemId;
        this.mode = mode;
        deviceItem.articleId = itemId;
        if (targetArticle != null) {
            deviceItem.setLabel(targetArticle.getName());
        }

        deviceList.clear();
        deviceList.setText(description);
    }
}
