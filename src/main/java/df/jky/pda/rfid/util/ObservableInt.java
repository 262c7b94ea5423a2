/*
 * Holds an int and reports each change made through setVal, addOne or decOne to one registered
 * listener.
 */
package df.jky.pda.rfid.util;

public class ObservableInt {
    private int val;

    public int getVal() {
        return val;
    }

    public ObservableInt(int val) {
        this.val = val;
    }

    public void addOne() {
        setVal(val + 1);
    }

    public void decOne() {
        setVal(val - 1);
    }

    public void setVal(int v) {
        // The field is set before the callback, so the listener reads the new value; the callback
        // fires even if the value is unchanged.
        val = v;
        if (mOnValChanged != null) {
            mOnValChanged.onChanged(v);
        }
    }

    public interface OnValChanged {
        void onChanged(int val);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null removes it.
     */
    private OnValChanged mOnValChanged;

    public void setOnValChanged(OnValChanged onValChanged) {
        this.mOnValChanged = onValChanged;
    }
}
