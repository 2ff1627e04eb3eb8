/*
 * Shows a leaderboard as a three-column table of position, name and score, with a detail panel
 * below it. Moving the selection shows that row's leader text, and the select keys act on the
 * selected row by mode: mode 0 offers item details, mode 1 opens PlayerActionMenu, mode 2 offers a
 * guild info request, and modes 3 and 4 do nothing. showGuildInfo builds a separate info window
 * from guild data and uses the public message field as its notice text. The back key closes an
 * open dialog first, then leaves item details, and only then closes the window.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Ranked list built from parallel arrays indexed by row: names sets the row count, and scores,
 * ids, colors and leaders are read at the same index. The mode decides what the select action and
 * the detail text do.
 */
public final class RankWindow
extends Window {
    private String[] names;
    private String[] leaders;
    private long[] ids;
    private int[] colors;
    /**
     * Shown in mode 1 only; a value of 0 or less shows the not-ranked text.
     */
    private int rating;
    private byte mode;
    private ArticleView itemPanel;
    private ListBox rankList;
    private Player player;
    private ClientConnection canvas;
    /**
     * Created by showGuildInfo and null until then, which the # handler checks.
     */
    private TextPane messageField;
    /**
     * Notice text for showGuildInfo; it must be set before the call, since the pane is built from
     * it.
     */
    public String message = "";

    /**
     * Preconditions: headers needs at least one entry, and scores must be at least as long as
     * names. colors is read per row in modes 0 and 1, ids in modes 0 and 1, and leaders may be
     * null.
     */
    public RankWindow(Player player, ClientConnection canvas, String[] headers, String caption, byte mode, String[] names,
                      long[] scores, String[] leaders, long[] ids, int[] colors, int rating) {
        super(caption);
        this.name = "BillboardWindow";
        this.player = player;
        this.canvas = canvas;
        this.setMode(2);
        this.mode = mode;
        this.names = names;
        this.leaders = leaders;
        this.ids = ids;
        this.colors = colors;
        this.rating = rating;
        this.itemPanel = this.getDetailPanel();
        this.itemPanel.setState(0);
        // Placed one line above the bottom edge.
        Label ratingLabel = new Label("", 8 + MARGIN, this.getHeight() - 8 - Fonts.lineHeight,
                                      this.getContentWidth() - (MARGIN << 1), Fonts.lineHeight);
        if(this.rating > 0) {
            ratingLabel.setText(new StringBuffer().append("Đánh giá của bạn:").append(this.rating).toString());
        } else {
            ratingLabel.setText("K thể nhập bảng xếp hạng");
        }
        this.setStyle(3);
        // The first column is as wide as its header text and the other two split the rest, e.g.
        // content width 160 and header width 20 give 20, 70 and 70.
        int firstColumnWidth = Fonts.font.stringWidth(headers[0]);
        this.rankList = new ListBox(true, names.length, 8, 40, this.getContentWidth(), this.getContentHeight(), this,
                                      new int[] {firstColumnWidth, (this.getContentWidth() - firstColumnWidth) / 2,
                                              (this.getContentWidth() - firstColumnWidth) / 2});
        this.rankList.setHeaders(headers);
        int row = 0;
        while(row < names.length) {
            // Positions are 1-based strings, e.g. row 0 shows 1.
            this.rankList.addRow(new String[] {
                    new StringBuffer().append("").append(row + 1).toString(), names[row],
                    new StringBuffer().append("").append(scores[row]).toString()});
            // Only mode 0 tints the name and score cells by the row's colors entry.
            if(this.mode == 0) {
                this.rankList.setColor(row, 1, ChoiceDialog.colorOf(this.colors[row]));
                this.rankList.setColor(row, 2, ChoiceDialog.colorOf(this.colors[row]));
            }
            ++row;
        }
        // The list height is fitted to the header and the rows, e.g. 10 rows of 16 px give 176.
        this.rankList.setHeight((names.length + 1) * this.rankList.getRowHeight());
        this.rankList.setListListener(this);
        this.add(this.rankList);
        if(this.mode == 1) {
            this.add(ratingLabel);
        }
        this.build();
        // Keys -6 and -5 both raise id 0, the select action; -7 raises id 1, the back action.
        this.addButton(-6, new ButtonEvent("", this, 0));
        this.addButton(-5, new ButtonEvent("", this, 0));
        this.addButton(-7, new ButtonEvent("", this, 1));
        // The window opens on the first row's leader text.
        this.showDetail(0);
        this.rankWord = "Top";
    }

    public final void onAction(Event event) {
        if(event instanceof ButtonEvent) {
            ButtonEvent button = (ButtonEvent) event;
            if(button.getId() == 0) {
                switch(this.mode) {
                    case 0: {
                        this.show(ChoiceDialog.create(new String[] {"Chi tiết"}, 0, this, true));
                        break;
                    }
                    case 1: {
                        // The id is narrowed to int, and the colors entry goes in as
                        // PlayerActionMenu's guildId argument.
                        this.show(new PlayerActionMenu(this.canvas, (int) this.ids[this.rankList.getSelectedIndex()],
                                                   this.names[this.rankList.getSelectedIndex()],
                                                   this.colors[this.rankList.getSelectedIndex()], this.player));
                        return;
                    }
                    case 2: {
                        this.show(ChoiceDialog.create(new String[] {"Thông tin Bang"}, 0, this, true));
                        break;
                    }
                    case 3:
                    case 4: {
                        break;
                    }
                    default: {
                        return;
                    }
                }
            } else {
                // Apart from 1 and 53, only id 2 does anything, and only once the guild info
                // window exists.
                if(button.getId() != 1 && button.getId() != 53) {
                    if(button.getId() == 2 && this.messageField != null) {
                        this.messageField.setScrollable(true);
                    }
                    return;
                }
                // An open dialog or info window is closed before anything else.
                if(this.getTopDialog() != null) {
                    this.goBack();
                    return;
                }
                if(this.itemPanel.getState() == 0) {
                    this.close();
                    return;
                }
                // From item details, showDetail returns the panel to state 0 and shows the row's
                // leader text again.
                this.showDetail(this.rankList.getSelectedIndex());
            }
        } else if(event instanceof ChoiceEvent) {
            ChoiceEvent choice = (ChoiceEvent) event;
            String item = choice.getItems()[choice.getSelectedIndex()];
            if(item.equals("Thông tin Bang")) {
                this.canvas.send(MessageBuilder.guildInfoByName(this.names[this.rankList.getSelectedIndex()]), false);
            } else if(item.equals("Chi tiết")) {
                // Looks up the selected row's id in ArticleStore; when found, the panel switches
                // to state 1 and the details are requested if ArticleCache lacks them.
                Article article = ArticleStore.instance.get(this.ids[this.rankList.getSelectedIndex()]);
                if(article != null) {
                    this.itemPanel.setState(1);
                    if(ArticleCache.cache.get(article) == null) {
                        this.canvas.send(MessageBuilder.requestArticle(article.getId()), false);
                    }
                    this.itemPanel.setArticle(article);
                }
            }
            // Dismisses the choice dialog whichever entry was picked.
            this.goBack();
        }
    }

    public final void showGuildInfo(String guildName, String leaderName, int guildRating, int memberCount, String ratingText,
                                    int exp, int maxExp) {
        // A margin of one thirtieth of the screen width, e.g. 8 px on a 240 wide screen.
        int padding = this.canvas.getWidth() / 30;
        // Closes the current top dialog before the info window opens.
        this.goBack();
        Window infoWindow = new Window("Thông tin Bang");
        infoWindow.setMode(-1);
        int y = 40;
        String[] lines = new String[] {new StringBuffer().append("Tên Bang:").append(guildName).toString(),
                new StringBuffer().append("Tên bang chủ").append(leaderName).toString(),
                new StringBuffer().append("Thành viên:").append(memberCount).toString(),
                new StringBuffer().append("Đánh giá Bang:").append(guildRating).toString(),
                new StringBuffer().append("Kinh nghiệm :").append(exp).append("/").append(maxExp).toString(),
                new StringBuffer().append("Đánh giá Bang:").append(ratingText).toString(), "Thông báo Bang"};
        // Seven labels are stacked from y 40, each under the last; the final one, the notice
        // heading, is centred, and the others are indented by padding + 8.
        Label[] labels = new Label[7];
        int index = 0;
        while(index < labels.length) {
            labels[index] = new Label(lines[index]);
            if(index == labels.length - 1) {
                labels[index].setX((this.canvas.getWidth() - Fonts.font.stringWidth("Thông báo Bang")) / 2);
            } else {
                labels[index].setX(padding + 8);
            }
            labels[index].setY(y);
            infoWindow.add(labels[index]);
            y += labels[index].getHeight();
            ++index;
        }
        // The message pane fills the height left below the labels, less the soft key bar and 8 px,
        // and wraps its text.
        this.messageField = new TextPane(this.getContentWidth() - (padding << 1),
                                        infoWindow.getHeight() - y - Window.softKeyHeight - 8, this.message, 0xFFFFFF);
        this.messageField.setWrap(true);
        this.messageField.setX(padding + 8);
        this.messageField.setY(y);
        // The flip hint is added only when the message wraps onto more than one line.
        if(this.messageField.getLineCount() > 1) {
            infoWindow.add(infoWindow.createHint("Nhấn [#] để flip", 21));
        }
        infoWindow.add(this.messageField);
        // Back raises id 1, which onAction answers with goBack while this window is on top.
        infoWindow.addButton(-7, new ButtonEvent("", this, 1));
        // KEY_POUND is the '#' key of the hint; it raises id 2, which makes the message
        // scrollable.
        infoWindow.addButton(Canvas.KEY_POUND, new ButtonEvent("", this, 2));
        this.show(infoWindow);
    }

    /**
     * The first element is the row index as a string; a non-numeric string throws
     * NumberFormatException. In state 0 the leader text for that row is shown. In state 1 the
     * article is looked up by rankList's selected index.
     */
    public final void onSelectionChanged(DataEvent source, Vector selection) {
        Object first = selection.firstElement();
        if(first instanceof String) {
            int index = Integer.parseInt((String) first);
            if(this.itemPanel.getState() == 0) {
                this.showDetail(index);
                return;
            }
            Article article = ArticleStore.instance.get(this.ids[this.rankList.getSelectedIndex()]);
            if(article != null) {
                if(ArticleCache.cache.get(article) == null) {
                    this.canvas.send(MessageBuilder.requestArticle(article.getId()), false);
                }
                this.itemPanel.setArticle(article);
            }
        }
    }

    private void showDetail(int index) {
        String text = "";
        // Leaving item state first makes the panel show text again.
        if(this.itemPanel.getState() == 1) {
            this.itemPanel.setState(0);
        }
        // With no leaders array the panel is left as it is; a null or empty entry clears it.
        if(this.leaders != null) {
            if(this.leaders[index] != null && this.leaders[index].length() > 0) {
                // Modes 0 and 2 add a label before the leader, mode 1 shows the leader alone, and
                // any other mode passes empty text.
                switch(this.mode) {
                    case 0: {
                        text = new StringBuffer().append(text).append("C\u00e2\u0300m quy\u00ea\u0300n:").append(this.leaders[index])
                                .toString();
                        break;
                    }
                    case 1: {
                        text = this.leaders[index];
                        break;
                    }
                    case 2: {
                        text = new StringBuffer().append(text).append("Bang chủ:").append(this.leaders[index]).toString();
                        break;
                    }
                }
                // The text is anchored to the row's list item, moved 10 px down.
                ListItem item = this.rankList.getRow(index);
                item.setY(item.getY() + 10);
                this.itemPanel.showText(item, text, 0xFFFFFF);
                return;
            }
            this.itemPanel.clear();
        }
    }
}
