/*
 * Shows one synthesis recipe: a text block with the name on top, then a panel listing each
 * material with its current and required count, the fee and a confirm button. Actions arrive as
 * button ids in onAction: 101 sends a synthesis request for the item id over the given connection
 * when the constructor was told crafting is possible, and otherwise shows a shortage message; 55
 * closes, 53 goes back and 100 makes the text block scrollable.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class SynthesisWindow extends Window {

    private ClientConnection connection;

    private long itemId;

    private TextBlock infoPanel;

    /**
     * Fixed at construction and not rechecked when confirm is pressed.
     */
    private boolean hasMaterials = false;

    public SynthesisWindow(long id, String name, long[] articleIds, int[] required, int[] current, int fee, boolean canCraft, ClientConnection connection) {
        super("Thiết bị tổng hợp");
        itemId = id;
        this.connection = connection;
        hasMaterials = canCraft;
        title = "Thiết bị tổng hợp";
        this.name = "CompoundWindow:hczb";
        infoPanel = new TextBlock(getContentWidth(), 130, name, 14337974);
        infoPanel.setX(8);
        infoPanel.setY(40);
        add(infoPanel);
        int rowY = 40 + infoPanel.getHeight();
        add(new Separator(rowY, getWidth()));
        rowY += 8;
        // The list takes the content height left under the text block and its 8 px gap.
        WidgetPanel listPanel = new WidgetPanel(8, rowY, getContentWidth(), getContentHeight() - infoPanel.getHeight() - 8);
        int itemY = 0;
        // articleIds, required and current are read at the same index, so the two count arrays
        // must be at least as long as articleIds.
        for (int i = 0; i < articleIds.length; i++) {
            ArticleItem materialItem = new ArticleItem(articleIds[i], -1, this, i, connection);
            // E.g. current 3 and required 5 give the label "Cần3/5".
            materialItem.setLabel(new StringBuffer().append("Cần").append(current[i]).append("/").append(required[i]).toString());
            materialItem.showName = true;
            materialItem.setY(itemY);
            materialItem.setWidth(getContentWidth());
            materialItem.visible = false;
            listPanel.add(materialItem);
            itemY += materialItem.getHeight();
        }
        Label feeLabel = new Label(new StringBuffer().append("Lệ phí:").append(fee).toString());
        feeLabel.setY(itemY);
        listPanel.add(feeLabel);
        itemY += feeLabel.getHeight();
        ButtonEvent btnConfirm = new ButtonEvent("Xác nhận tổng hợp", this, 101);
        btnConfirm.setX((getContentWidth() - btnConfirm.getWidth()) / 2);
        btnConfirm.setY(itemY);
        listPanel.add(btnConfirm);
        add(listPanel);
        // The scroll hint and the # key command are added only when the name wraps onto more than
        // one line. Event 100 then makes the info panel scrollable.
        if (infoPanel.getLineCount() > 1) {
            add(createHint("Nh\u1ea5n [#] \u0111\u1ec3 h\u00f4\u0303n loa\u0323n", 21));
            addButton(Canvas.KEY_POUND, new ButtonEvent("", this, 100));
        }
        // The -7 key closes the window through event 55.
        addButton(-7, new ButtonEvent("", this, 55));
        // Runs after every child and key command is added.
        build();
    }

    @Override
    public final void onAction(Event event) {
        if (event instanceof ButtonEvent) {
            switch (((ButtonEvent) event).getId()) {
                case 53:
                    goBack();
                    break;
                case 55:
                    close();
                    break;
                case 100:
                    infoPanel.setScrollable(true);
                    break;
                case 101:
                    if (hasMaterials) {
                        connection.send(MessageBuilder.synthesize(itemId), false);
                    } else {
                        show(new MessageBox("Chất liệu thiếu hụt", true));
                    }
                    break;
            }
        }
    }
}
