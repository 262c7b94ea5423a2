/*
 * Matches a scanned barcode against the rows of a list adapter and adds one to a row's picked
 * count when the row's first SKU code matches. barCodeIndex walks the rows in order and returns a
 * row index or a status. A main-barcode hit returns -3, a serial-managed row returns -2, and a row
 * that can still take a pick returns its index. A hit on a full or over-picked row starts a second
 * pass for another row with the same code; if none is found it returns PICK_INDEX_COMPLETE or
 * PICK_INDEX_OVER_COUNT, and -1 means no row matched. The isAssistBarcode field records the kind
 * of the last resolved match, and getIsAssistBarcode reads it back after the call.
 */
package jky.df.pda.goodslocation.presenter.helper;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.CBarCode;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;

public class DealBarCodeHelper<T extends CBarCode> implements IDealCode<T>{
    /**
     * Returned when a matched row was already full or was a material row, and the second pass
     * found no row that can still take a pick.
     */
    public static final int PICK_INDEX_COMPLETE = -99;
    /**
     * Returned when one more pick would exceed a matched row's sell count and the second pass
     * found no other row for the code.
     */
    public static final int PICK_INDEX_OVER_COUNT = -101;

    private final BaseQuickAdapter<T,? extends BaseViewHolder> adapter;
    /**
     * Written only when barCodeIndex resolves a row index: true when the scanned code is not the
     * first entry of the row's SKU barcode list, in which case the count is left unchanged.
     */
    private boolean isAssistBarcode;
    //需填写序列号
    private boolean mustFillingInSerial;

    public DealBarCodeHelper(BaseQuickAdapter<T,? extends BaseViewHolder> adapter){
        this.adapter = adapter;
    }

    /**
     * When true, the first pass does not return -2 for serial rows of
     * OutStoreGoodsBean.GoodsListBean; the second pass returns -2 for those rows whatever this
     * flag is.
     */
    public void setMustFillingInSerial(boolean mustFillingInSerial){
        this.mustFillingInSerial = mustFillingInSerial;
    }

    /**
     * Reads and changes row flags and picked counts, and notifies the adapter for each row it
     * changes.
     */
    @Override
    public int barCodeIndex(final Context context, final String barcode, final String lastBarcode,final InterceptSetBean systemGoodsBarcodeIntercept, final boolean isOpenMainBarcode) {
        int index = -1;
        List<T> data = adapter.getData();
        boolean isGoodsCountFull = false;
        boolean isOverCount = false;
        for (int t = 0; t < data.size(); t++) {
            T goodsListBean = data.get(t);
            // The main-barcode check runs before the SKU check, even for rows without SKU
            // barcodes; a hit stops the loop with -3 and marks the row as last dealt without
            // touching counts.
            if(isOpenMainBarcode && !TextUtils.isEmpty(goodsListBean.getMainBarcode()) && InterceptUtil.getSystemInterceptBarcode(goodsListBean.getMainBarcode(),systemGoodsBarcodeIntercept).equalsIgnoreCase(barcode)){
                goodsListBean.setLastDeal(true);
                index = -3;
                break;
            }
            if(TextUtils.isEmpty(goodsListBean.getSkuBarcode())){
                continue;
            }
            List<String> sku = new ArrayList<>();
            // SKU barcodes are comma-separated; each is upper-cased and then passed through the
            // system intercept rule before the upper-cased scan is looked up.
            String barcodes[] = goodsListBean.getSkuBarcode().toUpperCase().split(",");
            for (String s : barcodes) {
                sku.add(InterceptUtil.getSystemInterceptBarcode(s,systemGoodsBarcodeIntercept));
            }
            // This local shadows the field of the same name; the field is only written through
            // this.isAssistBarcode.
            boolean isAssistBarcode = sku.contains(barcode.toUpperCase());
            if (isAssistBarcode) {
                // Example: sell 3 and picked 3 sets the full flag and leaves the choice of row to
                // the second pass.
                if (goodsListBean.getSellCount() == goodsListBean.getPickedCount()) {//赋值拣货已满标示
                    isGoodsCountFull = true;
                    index = -1;
                    break;
                }
                //拣货数量+1是否大于销售数量
                if (goodsListBean.getSellCount() < goodsListBean.getPickedCount() + 1) {
                    //超出销售数量
                    isOverCount = true;
                    index = -1;
                    break;
                } else {
                    boolean isOutStoreGoods = goodsListBean instanceof OutStoreGoodsBean.GoodsListBean;
                    // Serial-managed outbound rows return -2 without changing the count.
                    if (isOutStoreGoods && "1".equals(((OutStoreGoodsBean.GoodsListBean) goodsListBean).getIsSn()) && !mustFillingInSerial) {
                        index = -2;
                        break;
                    }
                    if (isOutStoreGoods && "1".equals(((OutStoreGoodsBean.GoodsListBean) goodsListBean).getIsMaterial())) {
                        // material rows are looked up again in the second pass
                        isGoodsCountFull = true;
                        break;
                    }
                    // Example: SKU barcodes "A1,B2"; scanning B2 returns the index with the count
                    // unchanged, scanning A1 adds one to picked.
                    if (!sku.get(0).equals(barcode.toUpperCase())) {  //查看所扫条码是否ui外箱或内箱等条码
                        this.isAssistBarcode = true;
                        index = t;
                    } else {
                        this.isAssistBarcode = false;
                        goodsListBean.setLastDeal(true);
                        //按商品维度累加数量
                        goodsListBean.setPickedCount(goodsListBean.getPickedCount() + 1);
                        adapter.notifyItemChanged(t);
                        index = t;
                    }
                    break;
                }
            } else if (goodsListBean.isLastDeal()){
                goodsListBean.setLastDeal(false);
                adapter.notifyItemChanged(t);
            }
        }
        //当要拣货的商品已经加到商品明细中，但是都已经拣货齐全，那么查看是否还有其他商品行可以拣货
        if (isGoodsCountFull || isOverCount) {
            // Restarts from row 0 and takes the first row with the same code that can take one
            // more pick, or any material row with it. Example: rows sell 3/picked 3 and sell
            // 2/picked 0 share a code; the first pass flags row 0 and this pass counts the pick on
            // row 1 and returns 1.
            for (int t = 0; t < data.size(); t++) {
                T goodsListBean = data.get(t);

                List<String> sku = new ArrayList<>();
                if(TextUtils.isEmpty(goodsListBean.getSkuBarcode())){
                    continue;
                }
                String barcodes[] = goodsListBean.getSkuBarcode().toUpperCase().split(",");
                for (String s : barcodes) {
                    sku.add(InterceptUtil.getSystemInterceptBarcode(s,systemGoodsBarcodeIntercept));

                }
                boolean isAssitBarcodeRight = sku.contains(barcode.toUpperCase());
                if (isAssitBarcodeRight && ((goodsListBean.getSellCount() >= goodsListBean.getPickedCount() + 1) || "1".equals(((OutStoreGoodsBean.GoodsListBean) goodsListBean).getIsMaterial()))) {
                    if ("1".equals(((OutStoreGoodsBean.GoodsListBean) goodsListBean).getIsSn())) {
                        index = -2;
                        return index;
                    }
                    if (!sku.get(0).equals(barcode.toUpperCase())) {  //查看所扫条码是否ui外箱或内箱等条码
                        this.isAssistBarcode = true;
                        index = t;
                        return index;
                    } else {
                        this.isAssistBarcode = false;
                        goodsListBean.setLastDeal(true);
                        //按商品维度累加数量
                        goodsListBean.setPickedCount(goodsListBean.getPickedCount() + 1);
                        adapter.notifyItemChanged(t);
                        index = t;
                        return index;
                    }
                }
            }

            // Exactly one flag is set here, because the first pass stops at the first hit that
            // sets either.
            if (isGoodsCountFull) {
                index = PICK_INDEX_COMPLETE;
            } else {
                index = PICK_INDEX_OVER_COUNT;
            }
        }
        return index;
    }

    /**
     * Plays the success sound, redraws the row, and shows a completion toast once picked equals
     * sell; the result is always false.
     */
    @Override
    public boolean checkCount(Context context, int position) {
        T bean = adapter.getItem(position);
        Util.playSuccess();
        adapter.notifyItemChanged(position);
        if (bean.getSellCount() == bean.getPickedCount()) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_picked_complete));
        }
        return false;
    }

    /**
     * Keeps the value from the latest barCodeIndex call that resolved a row; calls that return a
     * status leave it unchanged.
     */
    @Override
    public boolean getIsAssistBarcode() {
        return isAssistBarcode;
    }
}
