package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for receiving goods without an order; it also listens for scans from ScanEditText.
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private TextView etCheckedCount;
    private boolean isExist;
    private ReceiveGoods mGoods;
    private String ownerId;
    private boolean serialCheck;
    private PrintTagManager printTagManager;
    private ReceivePrintBean settingBean;
    private boolean showAll;
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;

    /**
     * 入库类型
     */
    private List<MenuBean> popInStorageTypeArray = new ArrayList<>();
    private List<UserOwnerBean> ownerList = new ArrayList<>();
    /**
     * 关联入库类型选择状态
     */
    private boolean enableReceive = false;
    private String entryType;
    /**
     * 不同货主的入库类型
     */
    private final Map<String, List<MenuBean>> inBoundTypeMap = new HashMap<>();
    private List<MenuBean> menuBeanList = new ArrayList<>();

    /**
     * Read once when the presenter is created; later changes to the goods display settings are not
     * seen by this presenter.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    /**
     * 物流详情
     */
    private LogisticDetailBean mLogisticDetailBean;

    /**
     * 初始化下拉列表
     */
    private void initInstorageDefaultType() {
        //是否启用商品入库类型配置，若未启用，则使用全量数据
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ENABLE_RECEIVE_WITHOUTORDER))) {
            //若启用商品入库类型配置，则取交集
            String limitType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_RECEIVE_WITHOUTORDER_BY_TYPE);
            if (!TextUtils.isEmpty(limitType)) {
                // The limit setting is a comma-separated list of values. Each value is compared
                // case-insensitively with MenuBean values, so the resulting list follows the
                // setting's order, not the menu order.
                String[] limitArr = limitType.split(",");
                for (String s : limitArr) {
                    for (MenuBean bean : menuBeanList) {
                        if (s.equalsIgnoreCase(bean.getValue()) && s.equalsIgnoreCase(bean.getValue())) {
                            popInStorageTypeArray.add(bean);
                        }
                    }
                }
                // Type selection is enabled only when at least one configured value matched.
                // Otherwise the full list is offered but enableReceive stays false, so the label
                // is cleared below.
                if (popInStorageTypeArray.size() > 0) {
                    enableReceive = true;
                } else {
                    popInStorageTypeArray.addAll(menuBeanList);
                }
            } else {
                // When a blank limit is combined with the switch being on, every type is offered
                // and selection is enabled.
                enableReceive = true;
                popInStorageTypeArray.addAll(menuBeanList);
            }
        } else {
            popInStorageTypeArray.addAll(menuBeanList);
        }


        // Every owner name maps to the same list object, so all owners share one set of inbound
        // types.
        ownerList = OwnerUtil.getAllOwner();
        for (UserOwnerBean bean : ownerList) {
            inBoundTypeMap.put(bean.getName(), popInStorageTypeArray);
        }

        //默认选择上次
        MenuBean bean = null;
        // Restores the last chosen type, or "101" when nothing is cached.
        entryType = DFCacheHelper.getString("location_without_instorage_type", "101");
        // Matching ignores case, and the last match in the list wins.
        for (MenuBean menuBean : popInStorageTypeArray) {
            if (menuBean.getValue().equalsIgnoreCase(entryType)) {
                bean = menuBean;
            }
        }
        // When the cached value is not offered, the first offered type is used.
        if (bean == null) {
            bean = popInStorageTypeArray.get(0);
        }
        // Takes the value from the bean itself, so a cached value that differs only in case is
        // replaced by the menu's spelling.
        entryType = bean.getValue();
        // With selection disabled the label stays blank, although entryType still holds a value.
        if (enableReceive) {
            getView().getInStorageTypeTxt().setText(bean.getName());
        } else {
            getView().getInStorageTypeTxt().setText("");
        }
    }

    /**
     * 初始化收货信息设置
     */
    private void initReceiptInformationSetting() {
        // showAll alone decides whether the supplier and inbound-reason rows appear.
        if (showAll) {
            getView().getSupplierLi().setVisibility(View.VISIBLE);
            getView().getInReasonLi().setVisibility(View.VISIBLE);//入库原因显示
        } else {
            getView().getSupplierLi().setVisibility(View.GONE);
            getView().getInReasonLi().setVisibility(View.GONE);
        }

        // When the master switch is on but all four sub-switches are off, none of the rows below
        // is touched and their visibility stays as it was.
        if (settingBean.isInputReceiptInformation()) {
            if (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage()) {
                if (showAll) {
                    if (settingBean.isInputLogisticNo()) {
                        getView().getLlLogsticNo().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlLogsticNo().setVisibility(View.GONE);
                    }
                    if (settingBean.isInputLogisticsCompany()) {
                        getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlLogisticsCompany().setVisibility(View.GONE);
                    }
                    if (settingBean.isInputRemarks()) {//备注
                        getView().getLlRemarks().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlRemarks().setVisibility(View.GONE);
                    }
                    if (settingBean.isInputPostage()) {//运费
                        getView().getLlPostage().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlPostage().setVisibility(View.GONE);
                    }
                } else {
                    getView().getLlLogsticNo().setVisibility(View.GONE);
                    getView().getLlLogisticsCompany().setVisibility(View.GONE);
                    getView().getLlRemarks().setVisibility(View.GONE);
                    getView().getLlPostage().setVisibility(View.GONE);
                }
            }
        } else {
            getView().getLlLogsticNo().setVisibility(View.GONE);
            getView().getLlLogisticsCompany().setVisibility(View.GONE);
            getView().getLlRemarks().setVisibility(View.GONE);
            getView().getLlPostage().setVisibility(View.GONE);
            // With the master switch off, the logistics detail and all entered texts are cleared
            // as well as hidden, so earlier input is not kept.
            mLogisticDetailBean = null;
            getView().getTvLogisticsCompany().setText("");
            getView().getEtRemarks().setText("");
            getView().getEtLogsticNo().setText("");
            getView().getEtPostage().setText("");
        }
    }

    /**
     * Applies the global goods display settings to a row. The unit views set here are overridden
     * later in initAdapterViewData by the unit switch.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    private void initAdapter() {
        (simpleAdapter = new BaseQuickAdapter<ReceiveGoods, BaseViewHolder>(R.layout.sv_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods item) {
                //根据设置显示或隐藏
                initAdapterViewData(helper, item);

                // Holds the count view of the row bound most recently, not of the row that was
                // clicked.
                etCheckedCount = helper.getView(R.id.et_checked_count);
                //采购数量 点击进入 批次管理或sn校验
                helper.getView(R.id.et_checked_count).setOnClickListener(v -> {

                    // Batch-managed goods open the batch page only when goodsHasOpenBatch returns
                    // false. mGoods remembers which item the result with request code 1 belongs
                    // to.
                    if (item.getIsBatchManagement() == 1) {
                        //校验是否有未填的批次
                        if (!goodsHasOpenBatch(item)) {
                            isExist = true;
                            mGoods = item;
                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", mGoods.getSkuId())
                                    .withString("shelfLife", mGoods.getShelfLife())
                                    .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                    .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                    .withString("ownerId", ownerId)
                                    .withBoolean("ReceiptActivity", true)
                                    .withString("goodsNo", mGoods.getGoodsNo())
                                    .withString("goodsName", mGoods.getGoodsName())
                                    .withString("skuName", mGoods.getSkuName())
                                    .withString("goodsId", mGoods.getGoodsId())
                                    .navigation(getView().getActivity(), 1);
                        }
                    } else if (item.getIsSerailManagement() == 1) {//有sn校验
                        // Serial-managed goods get the count dialog only while serialCheck is
                        // false; otherwise the user is told to add serial numbers.
                        if (!serialCheck) {
                            showDialog(item);
                        } else {
                            ToastUtil.toastFail(ContextHolder.getString(R.string.common_add_sn_hint));
                        }

                    } else {
                        showDialog(item);
                    }

                });

                final TextView tvUnit = helper.getView(R.id.tv_unit);
                helper.getView(R.id.tv_unit).setOnClickListener(view -> {
                    if (item.getUnitinfo() != null) {
                        // The unit popup opens only for items that have unit info and a positive
                        // received count.
                        if (item.getPickedCount() > 0.0) {//有数量才展示
                            showGoodsUnitPopWindow(item, tvUnit, helper.getAdapterPosition());
                        }
                    }
                });

                // The serial flag shows only for serial-managed goods that are not batch-managed,
                // matching the click handling above.
                helper.setVisible(R.id.snFlag, 1 == item.getIsSerailManagement() && item.getIsBatchManagement() != 1);
                helper.getView(R.id.snFlag).setOnClickListener(view -> {
                    isExist = true;
                    goToAddSnPage(item);
                });

                TextView textView = helper.getView(R.id.tv_check_goods_hw);
                textView.setOnClickListener(view -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
            }
        }).setOnItemChildClickListener((adapter, view, position) -> {
            // Opens the large image URL that initAdapterViewData stored in the view's tag.
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
    }

    /**
     * 界面数据初始化
     *
     * @param helper viewHolder
     * @param item   数据bean
     */
    private void initAdapterViewData(BaseViewHolder helper, ReceiveGoods item) {
        //根据商品设置显示或隐藏
        setGoodsInfoShowSetting(helper);
        //商品名称
        helper.setText(R.id.tv_count_des, R.string.sv_receive_received);

        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView imageView = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));
        //大图地址存入tag，点击图片时查看
        imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));

        //背景图
        helper.setBackgroundRes(R.id.item_contain,
                helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        //规格
        helper.setText(R.id.tv_goods_spec, ContextHolder.getString(R.string.sv_spec_format) + StringUtil.val(item.getSkuName()));
        //单位
        helper.setText(R.id.tv_unit, StringUtil.val(item.getUnit()));
        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.sv_order_for_goods_unit) + StringUtil.val(item.getUnit()));
        //条码
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(StringUtil.val(item.getSkuBarcode()));
        //编号
        helper.setText(R.id.tv_goods_no,
                Util.getString(R.string.common_goods_no) + (!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : ""));
        //金额
        helper.setVisible(R.id.tv_goods_amount, false);

        //收货数量
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
        //推荐货位
        helper.setText(R.id.tv_goods_hw,
                Util.getString(R.string.sv_receive_goods_recomman_position) + item.getRecommandHw());
        // The position text is always set with its prefix, so an empty position is hidden rather
        // than shown as a bare prefix.
        helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));

        // A gray count button marks the state in which a click does not open the batch page.
        if (1 == item.getIsBatchManagement() && goodsHasOpenBatch(item)) {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
        } else {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }

        //辅单位
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));

        //单位显示与否根据商品设置
        helper.setVisible(R.id.ll_unit, mGoodsConfig.isShowUnit() && settingBean.isUnitSwitch());
        // With the unit switch on, the clickable unit inside ll_unit is shown; with it off, the
        // plain unit label is shown. Both still require the goods setting to show units.
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit() && !settingBean.isUnitSwitch());
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));         // 显示备注
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && // 商品备注大开关 打开
                settingBean.isInputGoodsRemarks() // 商品备注 打开
        );

        // 主条码
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

        // The batch sub-list appears only when the item has at least one batch.
        if (item.getBatchList() == null || item.getBatchList().size() <= 0) {
            helper.setVisible(R.id.ll_batch, false);
        } else {
            helper.setVisible(R.id.ll_batch, true);
            RecyclerView recyclerView = helper.getView(R.id.recycleview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
            // This must run before setAdapter, which reads the shared adapter field rather than a
            // local one.
            initBatchAdapter(item);
            recyclerView.setAdapter(adapter);
        }

        SwipeMenuLayout swipe = helper.getView(R.id.swipe);

        //打印标签
        LinearLayout btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
        btnLayoutPrintLabel.setOnClickListener(view -> {
            swipe.smoothClose();
            PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            // Label count comes from the received count; a result of 0 becomes 1, so at least one
            // label is printed.
            int num = PrintTagManager.getPrintCount(item.getPickedCount());
            bean.setPrintCount(num == 0 ? 1 : num);
            bean.setFunctionName("收货");
            bean.setGoodsNo(item.getGoodsNo());
            bean.setSkuName(item.getSkuName());
            bean.setFunctionPrintType("15");
            printTagManager.printGoodsDialog(null, bean);

        });

        // The entered remark is written back to the item, and only this row is rebound, at its
        // position when the dialog returns.
        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, content -> {
            item.setGoodsRemarks(content);
            simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
            Util.playSuccess();
        }));
    }

}
