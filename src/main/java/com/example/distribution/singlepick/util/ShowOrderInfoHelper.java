/*
 * Turns the single-pick order display settings into a list of checkable options and writes the
 * user's choices back. getShowOrderInfoList builds one GroupingConditionBean per display flag,
 * pairing a localized label with a fixed tag and the flag's current value. updateShowOrderInfo
 * walks the edited list and routes each entry's checked state to the matching setter by tag. The
 * tag constants are the only link between the two methods. Adding a display option therefore needs
 * a new tag, a new entry in the builder and a new branch in the updater, or the option will show
 * but never be saved.
 */
package com.example.distribution.singlepick.util;

import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderInfoHelper {

    /**
     * Within this class the tags are only compared with equals, so each value must differ from all
     * the others; their mixed spellings do not matter beyond that.
     */
    private final String TAG_SHOW_BUYER = "isShowBuyer";// 收货人
    private final String TAG_SHOW_PHONE = "isShowPhone";// 电话
    private final String TAG_SHOW_ADDRESS = "isShowAddress";// 地址
    private final String TAG_SHOW_OUT_TYPE = "isShowOutType";
    private final String TAG_SHOW_RECOMMEND_MATERIALS = "isShowRecommendMaterials";// 推荐包材
    private final String TAG_SHOW_REGISTER_MATERIALS = "isShowRegisterMaterials";
    private final String TAG_SHOW_CUSTOMER_NAME = "isShowCustomerName";
    private final String TAG_SHOW_DIST_AREA = "isShowDistArea";// 配送区域
    private final String TAG_SHOW_CUSTOMER_MEMO = "customer_memo";
    private final String TAG_SHOW_CUSTOMER_SERVICE_MEMO = "customer_service_memo";
    private final String TAG_SHOW_ADDITIONAL_MEMO = "additional_memo";
    private final String TAG_SHOW_SALES_FUNNEL = "TAG_SHOW_SALES_FUNNEL";
    private final String TAG_SHOW_PLAT_ORDER_NO = "TAG_SHOW_PLAT_ORDER_NO";

    public List<GroupingConditionBean> getShowOrderInfoList(SinglePickLocalSetVo localSetVo) {
        // Entries are added in a fixed order, and that is the order of the options in the returned
        // list; each entry carries the flag's current value as its checked state.
        List<GroupingConditionBean> showOrderInfo = new ArrayList<>();
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.dis_single_pick_set_show_buyer), TAG_SHOW_BUYER, localSetVo.isShowBuyer()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.dis_single_pick_set_show_phone), TAG_SHOW_PHONE, localSetVo.isShowPhone()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.dis_single_pick_set_show_address), TAG_SHOW_ADDRESS, localSetVo.isShowAddress()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.dis_single_pick_set_show_out_type), TAG_SHOW_OUT_TYPE, localSetVo.isShowOutType()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.dis_single_pick_set_show_customer_name), TAG_SHOW_CUSTOMER_NAME, localSetVo.isShowCustomerName()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.dis_single_pick_set_show_dist_area), TAG_SHOW_DIST_AREA, localSetVo.isShowDistArea()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.dis_recommended_materials_summary), TAG_SHOW_RECOMMEND_MATERIALS, localSetVo.isShowRecommendMaterials()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.dis_register_materials_summary), TAG_SHOW_REGISTER_MATERIALS, localSetVo.isShowRegisterMaterials()));
        // 客户备注、客服备注、补充备注、 销售渠道、平台单号
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.common_customer_note), TAG_SHOW_CUSTOMER_MEMO, localSetVo.isShowBuyerMemo()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.common_customer_service_notes), TAG_SHOW_CUSTOMER_SERVICE_MEMO, localSetVo.isShowSellerMemo()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.common_additional_notes), TAG_SHOW_ADDITIONAL_MEMO, localSetVo.isShowAdditionalMemo()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.common_sales_channels), TAG_SHOW_SALES_FUNNEL, localSetVo.isShowSalesFunnel()));
        showOrderInfo.add(new GroupingConditionBean(Util.getString(R.string.common_plat_order_no), TAG_SHOW_PLAT_ORDER_NO, localSetVo.isShowPlatOrderNo()));
        return showOrderInfo;
    }

    public void updateShowOrderInfo(List<GroupingConditionBean> showOrderInfo, SinglePickLocalSetVo localSetVo) {
        // Each matching entry writes its checked state straight into localSetVo and nothing is
        // persisted here; SinglePickCache.saveLocalSetVo is the shown way to store the result.
        // Entries with unknown tags match no branch and are skipped.
        for (GroupingConditionBean conditionBean : showOrderInfo) {
            String tag = conditionBean.getGroupTag();
            // Calling equals on the constant keeps a null tag from throwing.
            if (TAG_SHOW_BUYER.equals(tag)) {// 收货人
                localSetVo.setShowBuyer(conditionBean.isCheck());
            } else if (TAG_SHOW_PHONE.equals(tag)) {// 电话
                localSetVo.setShowPhone(conditionBean.isCheck());
            } else if (TAG_SHOW_ADDRESS.equals(tag)) {// 地址
                localSetVo.setShowAddress(conditionBean.isCheck());
            } else if (TAG_SHOW_OUT_TYPE.equals(tag)) {
                localSetVo.setShowOutType(conditionBean.isCheck());
            } else if (TAG_SHOW_RECOMMEND_MATERIALS.equals(tag)) {// 推荐包材
                localSetVo.setShowRecommendMaterials(conditionBean.isCheck());
            } else if (TAG_SHOW_REGISTER_MATERIALS.equals(tag)) {
                localSetVo.setShowRegisterMaterials(conditionBean.isCheck());
            } else if (TAG_SHOW_CUSTOMER_NAME.equals(tag)) {
                localSetVo.setShowCustomerName(conditionBean.isCheck());
            } else if (TAG_SHOW_DIST_AREA.equals(tag)) {// 配送区域
                localSetVo.setShowDistArea(conditionBean.isCheck());
            } else if (TAG_SHOW_CUSTOMER_MEMO.equals(tag)) {
                localSetVo.setShowBuyerMemo(conditionBean.isCheck());
            } else if (TAG_SHOW_CUSTOMER_SERVICE_MEMO.equals(tag)) {
                localSetVo.setShowSellerMemo(conditionBean.isCheck());
            } else if (TAG_SHOW_ADDITIONAL_MEMO.equals(tag)) {
                localSetVo.setShowAdditionalMemo(conditionBean.isCheck());
            } else if (TAG_SHOW_SALES_FUNNEL.equals(tag)) {
                localSetVo.setShowSalesFunnel(conditionBean.isCheck());
            } else if (TAG_SHOW_PLAT_ORDER_NO.equals(tag)) {
                localSetVo.setShowPlatOrderNo(conditionBean.isCheck());
            }
        }
    }

}
