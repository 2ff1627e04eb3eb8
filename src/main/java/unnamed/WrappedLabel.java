/*
 * A TextPane that always wraps and, whenever its text is set, resets its height to its number of
 * lines times the font height.
 */
package unnamed;

/** A wrapped multi-line label whose height follows its text. */
public final class WrappedLabel extends TextPane {

    public WrappedLabel(int width, int height, String text, int color) {
        super(width, height, text, color);
        wrap = true;
        // The super constructor split the text before wrap was on, so the text is split again
        // here.
        setText(text);
    }

    public void setText(String text) {
        super.setText(text);
        height = getTextHeight();
    }

    public int getTextWidth() {
        int max = 0;
        for (int i = 0; i < lines.length; i++) {
            max = Math.max(max, font.stringWidth(lines[i]));
        }
        return max;
    }

    public int getTextHeight() {
        return lines.length * font.getHeight();
    }

    public void setMaxWidth(int maxWidth) {
        width = maxWidth;
        setText(text);
    }
}
