/*
 * Scan-handling contract: barCodeIndex maps a scanned code to a row or status, and checkCount acts
 * on that row.
 */
package jky.df.pda.goodslocation.presenter.helper;

import android.content.Context;

import df.jky.pda.common.bean.InterceptSetBean;

public interface IDealCode<T> {

    boolean getIsAssistBarcode();

    int barCodeIndex(Context context,String barcode,String lastBarcode,InterceptSetBean systemGoodsBarcodeIntercept, boolean isOpenMainBarcode);

    boolean checkCount(Context context, int index);
}
