/*
 * Immutable snapshot of the float ball's four margins and its size. All six values are set once in
 * the constructor and there are no setters, so a new position needs a new instance.
 */
package df.jky.pda.router.bean;

/**
 * 悬浮球位置(外边距与宽高), 以 JSON 缓存
 */
public class FloatLayoutParamsBean {

    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    private int height;
    private int width;

    /**
     * Argument order is left, top, right, bottom, then height before width; swapping the last two
     * silently mixes the size values.
     */
    public FloatLayoutParamsBean(int leftMargin, int topMargin, int rightMargin, int bottomMargin, int height, int width) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.height = height;
        this.width = width;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
