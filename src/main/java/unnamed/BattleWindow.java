/*
 * Lists battlefields in an ItemMenu, with a description pane below it, and sends the player's
 * battlefield commands. The window is its own model and listener: the menu pulls rows through
 * getItems, getItemText and getItemColor, and reports changes in selection and picked items back
 * as events. Picking an item stores it in selected and opens a ChoiceDialog whose options depend
 * on the battlefield's status. The chosen option then sends battleCommand with that battlefield's
 * id and an action code, and returns to the previous window. The list stays empty until setItems
 * supplies an array.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class BattleWindow extends Window
{
  private ItemMenu menu;
  private ClientConnection canvas;
  private TextPane description;
  private Battlefield[] items;
  /**
   * Set when an item is picked; choice events arriving while it is still null are ignored.
   */
  private Battlefield selected = null;
  private Label hint;
  public static long lastUpdate = 0L;

  public BattleWindow(ClientConnection canvas, Player player) { super("Vào chiến trường");
    this.canvas = canvas;
    title = "Vào chiến trường";
    name = "BattleWindow";
    System.out.println();
    // The menu takes half of the height left after the soft keys and two 8-pixel margins. For
    // example, height 320 with softKeyHeight 24 gives (320 - 40) / 2 = 140.
    this.menu = new ItemMenu(8, 40, canvas.getWidth() - 8 - 8, (canvas.getHeight() - (softKeyHeight + 8 + 8)) / 2, this);
    this.menu.setCommandListener(this);
    this.menu.setModel(this);
    this.menu.setTag(this);
    this.menu.setListListener(this);
    this.menu.emptyText = "Battlefield k có sẵn";
    this.menu.refresh();
    add(this.menu);

    int yCursor = 40 + this.menu.getHeight();
    add(new Separator(yCursor, getContentWidth()));
    yCursor += 8;

    // The pane fills the space between the separator and the same bottom reserve used for the
    // menu.
    this.description = new TextPane(getContentWidth(), canvas.getHeight() - yCursor - (softKeyHeight + 8 + 8));
    this.description.setColor(16777215);
    this.description.setPadding(8);
    this.description.setY(yCursor);
    add(this.description);
    // Key code -7 fires button 55, which onAction handles by closing the window.
    addButton(-7, new ButtonEvent("", this, 55));
    leftSoftKey = 2;
    rightSoftKey = 1;
    build();
  }

  public final void onAction(Event event) {
    if (event instanceof ButtonEvent) {
      // Button 0 comes from the '#' binding in showDescription and makes the pane scrollable; 53
      // goes back; 55 closes.
      switch (((ButtonEvent)event).getId()){
        case 0:
          this.description.setScrollable(true);
          return;
        case 53:
          goBack();
          return;
        case 55:
          close();
          return;
        }
    } else if ((event instanceof DataEvent)) {
      Vector vector = ((DataEvent)event).getData();
      if ((!vector.isEmpty()) && ((vector.firstElement() instanceof Battlefield))) {
        Battlefield battlefield = (Battlefield)vector.firstElement();
        this.selected = battlefield;
        String[] choices = null;
        // Status 0 offers two actions, and statuses 1 and 2 one each; any other status gets no
        // dialog.
        if (battlefield.getStatus() == 0)
          choices = new String[] { "Trận dòng", "Nhập đô\u0323i" };
        else if (battlefield.getStatus() == 1)
          choices = new String[] { "Để lại hàng " };
        else if (battlefield.getStatus() == 2)
          choices = new String[] { "Để lại chiến trường" };
        if (choices != null)
          show(ChoiceDialog.create(choices, 0, this, true));
      }
    } else if ((event instanceof ChoiceEvent)) {
      if (this.selected == null)
        return;
      ChoiceEvent choice = (ChoiceEvent)event;
      String label = choice.getLabel(choice.getSelectedIndex());
      // Action codes sent: "Trận dòng" is 0, "Để lại hàng " is 1, "Nhập đội" is 2 and "Để lại
      // chiến trường" is 3. goBack runs after any label, matched or not.
      if (label.equals("Trận dòng"))
        this.canvas.send(MessageBuilder.battleCommand(this.selected.getId(), 0), false);
      else if (label.equals("Nhập đô\u0323i"))
        this.canvas.send(MessageBuilder.battleCommand(this.selected.getId(), 2), false);
      else if (label.equals("Để lại hàng "))
        this.canvas.send(MessageBuilder.battleCommand(this.selected.getId(), 1), false);
      else if (label.equals("Để lại chiến trường")) {
        this.canvas.send(MessageBuilder.battleCommand(this.selected.getId(), 3), false);
      }
      goBack();
    }
  }

  protected final void handleKey(long keys)
  {
  }

  public final Object[] getItems(Object caller)
  {
    // Stays null until setItems is first called.
    return this.items;
  }

  public final Image getItemImage(Object item)
  {
    return null;
  }

  public final String getItemText(Object item)
  {
    if ((item instanceof Battlefield)) {
      Battlefield battlefield = (Battlefield)item;
      String text = battlefield.getName();
      if (battlefield.getStatus() == 0)
        text = text + "(Có thể xếp hàng)";
      else if (battlefield.getStatus() == 1)
        text = text + "(Pha\u0323m vi tại)";
      else if (battlefield.getStatus() == 2)
        text = text + "(Trận)";
      // Only status 1 with non-empty info gets a comma and the info after the suffix, so a
      // battlefield named "A" with info "x" yields "A", then the status-1 suffix, then ",x".
      if ((battlefield.getStatus() == 1) && (battlefield.getInfo().length() > 0))
        return text + "," + battlefield.getInfo();
      return text;
    }

    return null;
  }

  public final int getItemColor(Object item) {
    if ((item instanceof Battlefield)) {
      Battlefield battlefield = (Battlefield)item;
      // Battlefields in status 2 are drawn red (0xFF0000); all other rows are white (0xFFFFFF).
      if (2 == battlefield.getStatus())
        return 16711680;
    }
    return 16777215;
  }

  public final void onSelectionChanged(DataEvent event, Vector dataVector) {
    if (!dataVector.isEmpty()) {
      Object obj = dataVector.firstElement();
      if ((obj instanceof Battlefield)) {
        showDescription(((Battlefield)obj).getDescription());
      }
    }
  }

  public final void setItems(Battlefield[] items) {
    // The index is read before refresh, then checked against the new array's length, but the
    // description is taken from the menu's index after refresh.
    int selectedIndex = this.menu.getSelectedIndex();
    this.items = items;
    this.menu.refresh();
    if ((selectedIndex >= 0) && (selectedIndex < items.length))
    {
      showDescription(items[this.menu.getSelectedIndex()].getDescription());
    }
  }

  private void showDescription(String details) {
    // The text is set and laid out before getLineCount is read below, so the line count reflects
    // the new description.
    this.description.clear();
    this.description.setText(details);
    this.description.layout();
    // A description longer than one line shows a hint and binds the '#' key to button 0, which
    // focuses the pane; one that fits one line has neither.
    super.items.removeElement(this.hint);
    // The old hint and binding are removed first, so repeated calls never leave more than one hint
    // or '#' binding.
    unbindKey(Canvas.KEY_POUND);
    if (this.description.getLineCount() > 1) {
      add(this.hint = createHint("Nhấn [#] để flip", 21));
      addButton(Canvas.KEY_POUND, new ButtonEvent("", this, 0));
    }
  }
}
