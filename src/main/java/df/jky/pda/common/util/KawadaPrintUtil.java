package df.jky.pda.common.util;

import android.content.Context;

import com.example.print_sdk.PrintUtil;

/**
 * Opens the printer built into the Kawada handheld (its print SDK) for the invoice printout.
 */
public class KawadaPrintUtil {
    private final PrintUtil mPrint;

    public KawadaPrintUtil(Context context) {
        mPrint = new PrintUtil(context);
    }

    public PrintUtil getPrint() {
        return mPrint;
    }
}
