/*
 * Shows or hides a "main barcode" label on either a BaseViewHolder row or a plain TextView. The
 * text is set only when the label is visible.
 */
package df.jky.pda.common.goodsconfig;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.util.ContextHelper;

public class GoodsAttrShowUtil {

    public static void mainBarcode(final BaseViewHolder helper, final String mainBarcode, final boolean
            showMainBarcode) {
        // When the label is hidden the text is not updated, so it keeps whatever it last held.
        helper.setVisible(R.id.mainBarcode, showMainBarcode);
        if (showMainBarcode) {
            // The label is the localized attribute name, a full-width colon, then
            // StringUtil.val(mainBarcode).
            helper.setText(R.id.mainBarcode, ContextHelper.getString(R.string.common_g_main_barcode) + "：" + StringUtil
                    .val(mainBarcode));
        }
    }

    public static void mainBarcode(final TextView textView, final String mainBarcode, final boolean
            showMainBarcode) {
        // GONE also removes the space the view takes up in the layout.
        textView.setVisibility(showMainBarcode ? View.VISIBLE : View.GONE);
        if (showMainBarcode) {
            textView.setText(ContextHelper.getString(R.string.common_g_main_barcode) + "：" + StringUtil.val
                    (mainBarcode));
        }
    }

}
