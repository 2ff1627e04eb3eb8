package unnamed;

/** What a DropDown asks of its owner for each row, and where it hands the action chosen for a row. */
public interface ActionListener {

    /** The row's text, or null for the article's name. */
    String getItemLabel(Entry entry);

    /** The row's article (its description is asked of the server when missing), or null. */
    Object getItemValue(Entry entry);

    /** True when the row cannot be used and is drawn greyed. */
    boolean isGreyed(Entry entry);

    void onMenuSelect(DropDown list, int index, String label);
}
