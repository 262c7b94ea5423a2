/*
 * Supports single-pick screens in three ways: it sets pick counts automatically from a configured
 * rule string and a gift list, it records per-box pick details on a goods row, and it builds
 * confirmation dialogs and excess records for box-code picks that go past the pickable count.
 * autoFill is the entry point for filling. It turns the rule string into a bit mask, fills rows
 * whose goods attribute matches that mask, then applies gift quantities by detail id. The box
 * helpers work on BoxPickPairBean pairs, whose pick count is the quantity being added on top of
 * the row's current pick count. All methods are static and change the beans they receive.
 */
package com.example.distribution.singlepick.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.BoxGoodsDetailBean;
import com.example.distribution.singlepick.bean.ExcessNumBean;
import com.example.distribution.singlepick.bean.GiftCountBean;
import com.example.distribution.singlepick.bean.PdaSinglePickBean;

import df.jky.pda.common.bean.BoxPickPairBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单次拣货工具类
 */
@SuppressWarnings("WeakerAccess")
public class SinglePickUtil {

    /**
     * Bit flags for auto-fill goods types. Each is a distinct single bit, so several types can be
     * combined with OR into one mask and tested with AND; NONE means no type is enabled.
     */
    private static final int TYPE_VAL_NONE = 0;

    //半成品
    private static final int TYPE_VAL_SEMIFINISHED = 1;

    //原料
    private static final int TYPE_VAL_RAW = 16;

    //包材
    private static final int TYPE_VAL_PM = 256;

    //配件
    private static final int TYPE_VAL_ACCESSORIES = 4096;

    //1:序列号
    private static final int IS_SN = 1;

    //2:半成品
    private static final int GOODS_ATTR_SEMIFINISHED = 2;
    //3:原料
    private static final int GOODS_ATTR_RAW = 3;
    //4:包材
    private static final int GOODS_ATTR_PM = 4;
    //5:配件
    private static final int GOODS_ATTR_ACCESSORIES = 5;

    //自动满足类型:半成品
    private static final String FILL_GOODS_TYPE_SEMIFINISHED = "2";
    //自动满足类型:原材料
    private static final String FILL_GOODS_TYPE_RAW = "3";
    //自动满足类型:包材
    private static final String FILL_GOODS_TYPE_PM = "4";
    //自动满足类型:配件
    private static final String FILL_GOODS_TYPE_ACCESSORIES = "5";

    //赠品可自动满足
    private static final String FILL_GOODS_TYPE_GIFT = "gift";


    /**
     * 自动满足
     *
     * @param goodsList          货品列表
     * @param giftList           赠品列表
     * @param autoFillGoodsTypes 自动满足规则
     */
    public static void autoFill(final List<PdaSinglePickBean> goodsList, final List<GiftCountBean> giftList, String autoFillGoodsTypes) {
        // A null or empty goods list leaves nothing to fill. The rule string is checked next
        // because buildFillType calls contains on it.
        if (goodsList == null || goodsList.size() == 0) {
            return;
        }
        //自动满足类型为空
        if (autoFillGoodsTypes == null || autoFillGoodsTypes.trim().length() == 0) {
            return;
        }

        //获取赠品自动满足标识
        boolean isGiftAutoFill = autoFillGoodsTypes.contains(FILL_GOODS_TYPE_GIFT);

        //对自动满足类型进行封装
        int fillType = buildFillType(autoFillGoodsTypes);

        //有赠品
        if (giftList != null && giftList.size() != 0) {
            //根据配置拣货
            autoFillByGoodsAttr(goodsList, fillType);
            //根据赠品数量拣货
            autoFillByGift(goodsList, giftList, isGiftAutoFill);
        } else {
            // Without gifts only the attribute rule applies. When gifts exist, the attribute fill
            // runs first because the gift fill only raises a pick count and therefore never undoes
            // it.
            autoFillByGoodsAttr(goodsList, fillType);
        }
    }

    /**
     * 根据配置自动满足
     *
     * @param goodsList 待拣货货品列表
     * @param fillType  自动满足类型
     */
    private static void autoFillByGoodsAttr(List<PdaSinglePickBean> goodsList, final int fillType) {
        // A zero mask means no goods attribute was enabled, so every row is left unchanged.
        if (fillType == TYPE_VAL_NONE) {
            return;
        }
        for (PdaSinglePickBean pdaSinglePickBean : goodsList) {
            //序列号货品不支持此功能
            if (pdaSinglePickBean.getIsSn() == IS_SN) {
                continue;
            }
            //货品类型不支持
            if ((buildGoodsAttrType(pdaSinglePickBean) & fillType) == 0) {
                continue;
            }

            // A matching non-serial row is filled completely: its pick count becomes its whole
            // pickable count, replacing any count already entered.
            pdaSinglePickBean.setPickCount(pdaSinglePickBean.getCanPickCount());

        }
    }

    /**
     * 赠品自动满足
     *
     * @param goodsList 待拣货货品列表
     * @param giftList  赠品列表
     */
    private static void autoFillByGift(List<PdaSinglePickBean> goodsList, final List<GiftCountBean> giftList, boolean isGiftAutoFill) {
        // Gift filling happens only when the rule string contains the gift token, even if a gift
        // list was supplied.
        if (!isGiftAutoFill) {
            return;
        }
        // Each gift spreads its quantity over rows with the same detail id in list order, filling
        // each row up to its pickable count and carrying the remainder forward. For example, a
        // gift of 5 over rows pickable 3 and 4 sets the first row to 3, leaving 2, and raises the
        // second to 2 if it held less. A remainder left after the last matching row is dropped.
        for (GiftCountBean giftBean : giftList) {
            long detailId = giftBean.getDetailId();
            double giftCount = giftBean.getGiftCount();
            for (PdaSinglePickBean goodsBean : goodsList) {
                //序列号货品不支持 dtlid不同
                if (goodsBean.getIsSn() == IS_SN || detailId != goodsBean.getDetailId()) {
                    continue;
                }

                double canPickCount = goodsBean.getCanPickCount();

                //赠品数量大于可拣数量
                if (giftCount > canPickCount) {
                    goodsBean.setPickCount(goodsBean.getCanPickCount());
                    //后续减去当前拣货数量继续拣货
                    giftCount = giftCount - canPickCount;
                } else {
                    //赠品数量不大于可拣数量
                    if (giftCount > goodsBean.getPickCount()) {
                        // The final row only ever gains count: a row already holding more than the
                        // remaining gift quantity keeps its value.
                        goodsBean.setPickCount(giftCount);
                    }
                    //退出
                    break;
                }
            }
        }

    }


    /**
     * @param pdaSinglePickBean 拣货货品
     * @return 货品类型
     */
    private static int buildGoodsAttrType(final PdaSinglePickBean pdaSinglePickBean) {
        // Maps a goods attribute code to its bit flag. Any code outside 2 to 5 maps to 0, so its
        // AND with the mask is 0 and the row is skipped.
        int goodsType = 0;
        int goodsAttr = pdaSinglePickBean.getGoodsAttr();
        switch (goodsAttr) {
            case GOODS_ATTR_SEMIFINISHED:
                goodsType = TYPE_VAL_SEMIFINISHED;
                break;
            case GOODS_ATTR_RAW:
                goodsType = TYPE_VAL_RAW;
                break;
            case GOODS_ATTR_PM:
                goodsType = TYPE_VAL_PM;
                break;
            case GOODS_ATTR_ACCESSORIES:
                goodsType = TYPE_VAL_ACCESSORIES;
                break;
            default:
                break;
        }
        return goodsType;
    }

    /**
     * @param autoFillGoodsTypes 自动满足规则
     * @return 自动满足类型
     */
    private static int buildFillType(String autoFillGoodsTypes) {
        // Each rule token found by substring search sets its bit, so a rule holding 2 and 4 yields
        // 1 | 256 = 257.
        int fillType = TYPE_VAL_NONE;
        if (autoFillGoodsTypes.contains(FILL_GOODS_TYPE_SEMIFINISHED)) {
            fillType = fillType | TYPE_VAL_SEMIFINISHED;
        }
        if (autoFillGoodsTypes.contains(FILL_GOODS_TYPE_RAW)) {
            fillType = fillType | TYPE_VAL_RAW;
        }
        if (autoFillGoodsTypes.contains(FILL_GOODS_TYPE_PM)) {
            fillType = fillType | TYPE_VAL_PM;
        }
        if (autoFillGoodsTypes.contains(FILL_GOODS_TYPE_ACCESSORIES)) {
            fillType = fillType | TYPE_VAL_ACCESSORIES;
        }

        return fillType;
    }

    /**
     * 添加拣货箱号
     *
     * @param pdaSinglePickBean 货品
     * @param boxNo             箱号
     * @param pickNum           拣货数量
     */
    public static void addBoxDetail(final PdaSinglePickBean pdaSinglePickBean, final String boxNo, final double pickNum) {
        // In this overload the box pick count doubles as the total goods count.
        addBoxDetail(pdaSinglePickBean, boxNo, pickNum, pickNum);
    }

    /**
     * 添加拣货箱号
     *
     * @param pdaSinglePickBean 货品
     * @param boxNo             箱号
     * @param pickNum           箱拣货数量
     * @param goodsCount        总拣货数量
     */
    public static void addBoxDetail(final PdaSinglePickBean pdaSinglePickBean, final String boxNo, final double pickNum, double goodsCount) {
        List<BoxGoodsDetailBean> boxDetailLst = pdaSinglePickBean.getBoxDetailList();
        // Creates and attaches the detail list on first use, so later additions go to the same
        // list held by the bean.
        if (boxDetailLst == null) {
            boxDetailLst = new ArrayList<>();
            pdaSinglePickBean.setBoxDetailList(boxDetailLst);
        }
        // Each call appends a new entry, even for a box number already listed; the batch number is
        // taken from the goods row.
        boxDetailLst.add(new BoxGoodsDetailBean(boxNo, pdaSinglePickBean.getBatchNo(), pickNum, goodsCount));
    }

    /**
     * 更新箱原始拣货数量
     */
    public static void updateBoxOldPickNum(final PdaSinglePickBean pdaSinglePickBean) {
        if (pdaSinglePickBean.getBoxDetailList() != null) {
            for (BoxGoodsDetailBean boxGoodsDetailBean : pdaSinglePickBean.getBoxDetailList()) {
                // Records the present pick count as the old count for every box entry; a row
                // without box details is left as it is.
                boxGoodsDetailBean.setOldPickNum(boxGoodsDetailBean.getPickNum());
            }
        }
    }

    /**
     * 显示箱码超量拣货提醒
     *
     * @param excessPickList          超拣货品列表
     * @param onSubmitClickListener   提交事件
     * @param onCancelClickListener   取消事件
     */
    public static void showBoxExcessPick(final Activity context,
                                         final List<BoxPickPairBean<PdaSinglePickBean, String>> excessPickList,
                                         final View.OnClickListener onSubmitClickListener,
                                         final View.OnClickListener onCancelClickListener) {
        // 设置弹框拼接要显示的字符串
        StringBuffer showExceedInfo = new StringBuffer();
        // Each line shows name, spec, the batch when non-empty, and the excess. The excess is this
        // pair's pick count plus the row's existing count minus its pickable count; with 3 picked,
        // 5 in the box and 6 pickable, that is 2.
        for (BoxPickPairBean<PdaSinglePickBean, String> excessPick : excessPickList) {
            showExceedInfo
                    .append(excessPick.getPickBean().getGoodsName()).append(":")
                    .append("规格").append("-")
                    .append(excessPick.getPickBean().getSkuName()).append("-")
                    .append(!TextUtils.isEmpty(excessPick.getPickBean().getBatchNo()) ? excessPick.getPickBean().getBatchNo() + "-" : "")
                    .append("超量").append(":")
                    .append((excessPick.getPickCount() + excessPick.getPickBean().getPickCount()) - excessPick.getPickBean().getCanPickCount())
                    .append("\n");
        }

        // 调用弹框
        DialogUtil.confirm(context,
                Util.getString(R.string.dis_order_pick_over_pick_1), showExceedInfo, onSubmitClickListener, onCancelClickListener);
    }

    /**
     * 显示箱码拆箱拣货提醒
     *
     * @param excessPickList        待拆箱货品列表
     * @param onSubmitClickListener 提交事件
     */
    public static void showSplitBoxPick(final Activity context,
                                        final List<BoxPickPairBean<PdaSinglePickBean, String>> excessPickList,
                                        final View.OnClickListener onSubmitClickListener) {
        // Builds the same per-goods excess text as showBoxExcessPick, here for the split prompt.
        StringBuffer splitBoxInfo = new StringBuffer();
        for (BoxPickPairBean<PdaSinglePickBean, String> excessPick : excessPickList) {
            splitBoxInfo
                    .append(excessPick.getPickBean().getGoodsName()).append(":")
                    .append("规格").append("-")
                    .append(excessPick.getPickBean().getSkuName()).append("-")
                    .append(!TextUtils.isEmpty(excessPick.getPickBean().getBatchNo()) ? excessPick.getPickBean().getBatchNo() + "-" : "")
                    .append("超量").append(":")
                    .append((excessPick.getPickCount() + excessPick.getPickBean().getPickCount()) - excessPick.getPickBean().getCanPickCount())
                    .append("\n");
        }

        // 调用弹框
        DialogUtil.confirm(
                context,
                "箱码货品数量大于拣货数量是否从箱中拆箱拣货?",
                splitBoxInfo,
                view -> {
                    // Runs only on confirm. Each pair's split count becomes what the row can still
                    // take, pickable minus picked (for example 6 - 3 = 3), and its exceed flag is
                    // cleared before the caller's listener runs. The cancel action is null, so
                    // cancelling changes nothing.
                    for (BoxPickPairBean<PdaSinglePickBean, String> excessPick : excessPickList) {
                        PdaSinglePickBean mSinglePickBean = excessPick.getPickBean();
                        excessPick.setSplitCount(mSinglePickBean.getCanPickCount() - mSinglePickBean.getPickCount());
                        excessPick.setExceed(false);
                    }
                    onSubmitClickListener.onClick(view);
                },
                null);
    }

    /**
     * 构建超量数据
     *
     * @param excessPickList 超卖货品拣货列表
     * @return 超量数据
     */
    public static List<ExcessNumBean> buildExcessData(final List<BoxPickPairBean<PdaSinglePickBean, String>> excessPickList) {
        List<ExcessNumBean> excessNumLst = new ArrayList<>();
        for (BoxPickPairBean<PdaSinglePickBean, String> excessPick : excessPickList) {
            double pickNum = excessPick.getPickCount();
            PdaSinglePickBean pdaSinglePickBean = excessPick.getPickBean();

            // The limit is the largest of the actual count (0 when null), the pickable count and
            // the current pick count, so a row already past its pickable count only counts the
            // newly added part. Example: picked 3, adding 5, pickable 6 and actual null gives 8 -
            // 6 = 2.
            double excess = pdaSinglePickBean.getPickCount() + pickNum - Math.max(pdaSinglePickBean.getActualCount() == null ? 0d :
                    pdaSinglePickBean.getActualCount(), Math.max(pdaSinglePickBean.getCanPickCount(), pdaSinglePickBean.getPickCount()));

            // Ids go into the record as strings and the excess as a BigDecimal from NumberUtil.
            // The same excess is also written back to the pair as its exceed count.
            excessNumLst.add(new ExcessNumBean(pdaSinglePickBean.getOrderId(), String.valueOf(pdaSinglePickBean.getSkuId()),
                    String.valueOf(pdaSinglePickBean.getPositionsId()), StringUtil.val(pdaSinglePickBean.getBatchNo()),
                    NumberUtil.toScaleBigDecimal(excess), pdaSinglePickBean.getIsCertified()
            ));
            //记录真正超拣量
            excessPick.setExceedCount(excess);
        }
        // Returns one entry per input pair, in input order; an empty input gives an empty list.
        return excessNumLst;
    }

}
