/*
 * Asks the server whether the chosen supplier is registered for each outbound item's SKU and
 * returns the items whose reply entry has isCurrentActive equal to 0. One request entry per item
 * pairs its SKU id with the supplier's custvend id, and the list is posted as JSON. A progress
 * indicator covers the call. On a successful, non-empty reply, matching goods go to callBack in
 * reply order. An empty reply, a failed response or a transport error all go through onError,
 * which hides progress, plays the fail sound and toasts the message; callBack is not invoked on
 * any of these paths.
 */
package df.jky.pda.common.fast_out_warehouse.util;

import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.fast_out_warehouse.bean.IFastOutGoods;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校验出库商品的供货商
 */
public class CheckGoodsSupplierHelper {
    /**
     * @param activity     当前页面
     * @param outGoodsList 出库商品
     * @param supplierBean 供货商
     * @param callBack     回调
     */
    public static <T extends IFastOutGoods> void checkSupplier(BaseActivity activity, List<T> outGoodsList, SupplierBean supplierBean, DataCallBack<List<T>> callBack) {
        // One request entry per outbound item, each with the same supplier id; an empty goods list
        // sends an empty JSON array.
        List<CheckSupplierBean> request = new ArrayList<>();
        for (T outGoods : outGoodsList) {
            request.add(new CheckSupplierBean(outGoods.getSkuId(), supplierBean.getCustvendId()));
        }

        Map<String, String> params = new HashMap<>(16);
        // The whole list travels as one JSON string under the paramStr form field.
        params.put("paramStr", GsonUtil.toJson(request));

        // Progress is shown before the post and hidden again on both the success and the error
        // path.
        activity.showProgress(true);
        DFHttp.post("erp/goodssource/open/selectExistsBySkuAndVendor", params, new DFHttpCallBack<DFResponse<List<CheckSupplierBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<CheckSupplierBean>> response) {
                activity.showProgress(false);
                if (response.isSuccess()) {
                    List<CheckSupplierBean> data = response.getResult().getData();
                    // A missing or empty data list counts as failure and goes through onError, so
                    // callBack is not called.
                    if (data == null || data.isEmpty()) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        //取出 data 中 isCurrentActive = 0 的，sku 和 outGoods 一致的项，往 callback 中回调
                        List<T> tmpGoodsList = new ArrayList<>();
                        for (CheckSupplierBean checkSupplierBean : data) {
                            // Only reply entries whose isCurrentActive is 0 are collected, and
                            // reply order sets the order of the result.
                            if (checkSupplierBean.isCurrentActive == 0) {
                                for (IFastOutGoods goods : outGoodsList) {
                                    // The break keeps only the first outbound item with a matching
                                    // SKU, so items sharing a SKU are returned once per reply
                                    // entry.
                                    if (ObjectUtil.equals(checkSupplierBean.getSkuId(), goods.getSkuId())) {
                                        tmpGoodsList.add((T) goods);
                                        break;
                                    }
                                }
                            }
                        }
                        // May be empty when every reply entry has a non-zero flag; the caller then
                        // gets success with no items.
                        callBack.onSuccess(tmpGoodsList);
                    }
                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String s) {
                activity.showProgress(false);
                Util.playFail();
                DFToast.toast(s);
            }
        });
    }

    /**
     * Used both as request item and reply item; the two-argument constructor leaves
     * isCurrentActive at 0, and the no-arg one builds an empty bean to be filled later.
     */
    public static class CheckSupplierBean {
        /**
         * 商品id
         */
        private String skuId;
        /**
         * 供货商id
         */
        private String vendorId;
        /**
         * 是否是该供货商正常供货商
         */
        private int isCurrentActive;

        public CheckSupplierBean() {
        }

        public CheckSupplierBean(String skuId, String vendorId) {
            this.skuId = skuId;
            this.vendorId = vendorId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getVendorId() {
            return vendorId;
        }

        public void setVendorId(String vendorId) {
            this.vendorId = vendorId;
        }

        public int getIsCurrentActive() {
            return isCurrentActive;
        }

        public void setIsCurrentActive(int isCurrentActive) {
            this.isCurrentActive = isCurrentActive;
        }
    }
}
