/*
 * Splits each goods line's quantity across its candidate warehouses, then either returns the split
 * to the caller or posts it to the server. init reads the operation type and goods lists from
 * static getters on WarehouseClassificationActivity and sets the title and the quantity caption.
 * It then builds the adapter and a popup menu of allocation strategies (equal split, one chosen
 * warehouse, fill by available stock, by stock ratio, by sales channel), each of which writes
 * goodsAmount on the shared goods beans and refreshes the list. On submit, getCommitGoodsList
 * turns the amounts into commit beans and rejects any line whose split does not add up to its
 * quantity. When inbound goods are also present, submit runs twice: the first press saves the
 * outbound split and swaps in the inbound lines, and the second sends both together.
 */
package df.jky.pda.common.warehouseclassification.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import df.jky.pda.common.R;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitClassificationBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.WarehouseBean;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.common.warehouseclassification.adapter.WarehouseClassificationAdapter;
import df.jky.pda.common.warehouseclassification.model.WarehouseClassificationModel;
import df.jky.pda.common.warehouseclassification.view.QuantityDistributionView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every other method depends on init having run first, because init is what sets model, goodsList
 * and adapter.
 */
public class WarehouseClassificationPresenter extends BasePresenter<QuantityDistributionView> implements View.OnClickListener {
    private WarehouseClassificationModel model;
    /**
     * Set from the "need_return_data" intent extra. When true, submit hands the commit list back
     * to the calling activity as JSON and makes no network call.
     */
    private boolean needReturnData = false;
    /**
     * Only set in the order-inventory branch of init, to the first goods line. Its isStockPick
     * flag picks the title, trims the menu and is copied into every commit bean.
     */
    private ClassificationBean classificationBean = null;
    /**
     * Outbound split saved by the first submit press of a two-phase run. getCommitGoodsList
     * appends it after the inbound lines.
     */
    private final List<CommitClassificationBean> outCommitGoodsList = new ArrayList<>();
    /**
     * Maps the sku+batch key to the first bean with that key. It is filled only by updateData, so
     * it stays empty unless the run merges duplicate lines.
     */
    private final Map<String, ClassificationBean> mShowBeanMap = new HashMap<>(32);

    private WarehouseClassificationAdapter adapter;
    private List<ClassificationBean> goodsList;
    /**
     * Rows shown in the list: visible beans that have more than one warehouse. The allocation
     * methods loop over goodsList instead, so lines that are not displayed get amounts too, and
     * the shared bean objects make a notify enough to refresh the rows.
     */
    private List<ClassificationBean> aapterGoodsList;
    /**
     * Rebuilt on every submit. It is left empty when validation fails, which callers read as
     * "stop".
     */
    private List<CommitClassificationBean> commitGoodsList;
    /**
     * Caption passed to the adapter for the quantity column. It starts as the profit-and-loss
     * caption, and init overwrites it for inbound and outbound operations before the adapter is
     * built.
     */
    private String countType = Util.getString(R.string.common_number_of_profit_and_loss);
    /**
     * Sales channel of the document, read from the "channelId" intent extra and used only by
     * allocateByChannel.
     */
    private String channelId;


    @Override
    public void init() {
        // Intent extras are read before anything else, because later steps branch on them.
        this.needReturnData = getView().getActivity().getIntent().getBooleanExtra("need_return_data", false);
        this.channelId = getView().getActivity().getIntent().getStringExtra("channelId");

        this.commitGoodsList = new ArrayList<>();

        model = new WarehouseClassificationModel();
        // The operation type decides the title, the caption, whether duplicate lines are merged,
        // and which menu entries appear.
        String operatingType = WarehouseClassificationActivity.getOperatingType();
        boolean isMoveStock = "MOVE_STOCK".equals(operatingType);
        boolean isStockExchange = "STOCK_EXCHANGE".equals(operatingType);
        boolean isOrderInventory = "No_ORDER_INVENTORY".equals(operatingType)
                || "ORDER_INVENTORY".equals(operatingType)
                || "IMPRECISE_NO_ORDER_INVENTORY".equals(operatingType)
                || "IMPRECISE_ORDER_INVENTORY".equals(operatingType);
        // goodsList is loaded here because the order-inventory branch below reads it.
        goodsList = WarehouseClassificationActivity.getGoodsInfo();

        // Inspection and receiving are inbound flows, so the caption becomes the inventory
        // quantity.
        if ("QUALITY_INSPECTION".equals(operatingType) || "RECEIVE_GOODS".equals(operatingType)) {
            getView().getActivity().setTitleText(Util.getString(R.string.common_distribution_of_profit_and_loss_by_in));
            countType = Util.getString(R.string.common_inventory_quantity);
        } else if ("MOVE_STOCK".equals(operatingType) || "STOCK_EXCHANGE".equals(operatingType)
                || "SINGLE_PICK".equals(operatingType) || "IMPRECISE_SINGLE_PICK".equals(operatingType)
                || "QUICK_DELIVERY_BY_PRECISE".equals(operatingType) || "QUICK_DELIVERY_BY_IMPRECISE".equals(operatingType)) {
            getView().getActivity().setTitleText(Util.getString(R.string.common_distribution_of_profit_and_loss_by_out));
            countType = Util.getString(R.string.common_outbound_quantity);
        } else if ("QUICK_ALLOCATE".equals(operatingType)) {
            // Quick allocation has no fixed direction. The activity's function title decides
            // whether the caption is the inbound or the outbound one.
            if (WarehouseClassificationActivity.getFunTitle().equals(Util.getString(R.string.common_distribution_of_profit_and_loss_by_in))) {
                countType = Util.getString(R.string.common_inventory_quantity);
            } else {
                countType = Util.getString(R.string.common_outbound_quantity);
            }
        } else {
            if (isOrderInventory) {
                // With an empty goods list no title is set here, and classificationBean stays
                // null.
                if (!CollectionUtil.isEmpty(goodsList)) {
                    classificationBean = goodsList.get(0);
                    if ("1".equals(classificationBean.getIsStockPick())) {
                        getView().getActivity().setTitleText(Util.getString(R.string.common_inventory_quantity_allocation));
                    } else {
                        getView().getActivity().setTitleText(Util.getString(R.string.common_distribution_of_profit_and_loss));
                    }
                }
            } else {
                getView().getActivity().setTitleText(Util.getString(R.string.common_distribution_of_profit_and_loss));
            }
        }
        // Move-stock and stock-exchange runs merge repeated sku+batch lines. The adapter is built
        // once countType holds the caption for this operation.
        initAdapter(isMoveStock || isStockExchange);
        // The menu keys such as "equally" are matched in the popup callback below, so the two
        // places must use the same strings.
        final List<MenuBean> list = new ArrayList<>();
        list.add(new MenuBean(getString(R.string.common_equally_distributed), "equally"));
        list.add(new MenuBean(getString(R.string.common_designated_warehouse), "designated"));
        list.add(new MenuBean(getString(R.string.common_auto_dispatch), "auto"));

        // While only the three base entries exist, index 2 is the "auto" entry, so stock-pick
        // documents lose fill-by-stock. This must run before any entry is appended, or the index
        // would point elsewhere.
        if (classificationBean != null && "1".equals(classificationBean.getIsStockPick())) {
            list.remove(2);
        }
        if (isOrderInventory) {
            if (!CollectionUtil.isEmpty(goodsList)) {
                // Same first-line assignment as in the title branch, repeated so the ratio entry
                // can depend on it.
                this.classificationBean = goodsList.get(0);
                if (!"1".equals(classificationBean.getIsStockPick())) {
                    //拣货单不支持按库存比例分配
                    list.add(new MenuBean(getString(R.string.common_auto_dispatch_by_stock_ratio), "autoByStockRation"));
                }
            }
        }
        // Return orders coming from the "Ass_order_return" page get an extra entry that allocates
        // by sales-channel warehouse.
        if ("Ass_order_return".equals(WarehouseClassificationActivity.getFromPage())) {
            //按销售渠道分仓
            list.add(new MenuBean("按销售渠道仓分配", "channel"));
        }
        // The popup is 140dp wide. Each chosen position is mapped back to its key through the same
        // list, so the removal and additions above keep positions and actions matched.
        getView().addRightButton(R.mipmap.common_ic_menu, v -> DialogUtil.popupNew(list, v,
                DimenUtil.dp2px(getView().getActivity(), 140.0F),
                position -> {
                    String cmd = list.get(position).getValue();
                    if ("equally".equals(cmd)) {
                        //均分
                        equallyDistributed();
                    } else if ("designated".equals(cmd)) {
                        //选择仓
                        chooseWareHouse();
                    } else if ("auto".equals(cmd)) {
                        //自动分配
                        autoAllocate();
                    } else if ("autoByStockRation".equals(cmd)) {
                        //按库存比例
                        autoAllocateByStockRatio();
                    } else if ("channel".equals(cmd)) {
                        //按销售渠道仓分配
                        allocateByChannel();
                    }
                }));

        // The presenter itself handles both submit and the title-bar back button; onClick tells
        // them apart by view id.
        getView().getBtnSubmit().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);

        // When inbound goods exist, the button first reads as the inbound caption, which signals
        // that pressing it moves on to the inbound split.
        if (!CollectionUtil.isEmpty(WarehouseClassificationActivity.getInGoodsInfo())) {
            getView().getBtnSubmit().setText(getString(R.string.common_distribution_of_profit_and_loss_by_in));
        }
    }

    /**
     * 按销售渠道分仓
     */
    private void allocateByChannel() {
        // Without a channel id there is nothing to query, so the user is told to pick another
        // method and no request is sent.
        if (TextUtils.isEmpty(channelId)) {
            ToastUtil.toastFail("单据没有销售渠道,请选择其他分配方式");
            return;
        }

        showProgress(true);

        // The channel's warehouses are fetched asynchronously. The progress indicator is cleared
        // on every path, including a successful response that has no data, which is routed to
        // onError.
        model.getWarehouseByChannelIds(channelId, new DFHttpCallBack<DFResponse<List<WarehouseBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WarehouseBean>> sendResponse) {

                WarehouseClassificationPresenter.this.showProgress(false);

                if (sendResponse.isSuccess()) {
                    List<WarehouseBean> beanList = sendResponse.getResult().getData();
                    if (beanList == null || beanList.isEmpty()) {
                        onError(ResponseUtil.errorNoData(sendResponse));
                    } else {
                        setCountByChannelWarehouse(beanList, sendResponse);
                    }
                } else {
                    onError(sendResponse.getMsgAndContextId());
                }

            }

            @Override
            public void onError(String msg) {
                WarehouseClassificationPresenter.this.showProgress(false);
                ToastUtil.toastFail(msg);
            }
        });
    }

    /**
     * Keeps only the channel warehouses that also appear in the first goods line's warehouse list,
     * then assigns everything to the one with the highest channelPriorityNo. The comparison is
     * strict, so ties keep the earlier one: priorities 2, 5, 5 select the first 5.
     */
    private void setCountByChannelWarehouse(List<WarehouseBean> beanList, DFResponse<List<WarehouseBean>> sendResponse) {
        Object commonObject = new Object();

        // Used as a set of warehouse ids. The shared placeholder value only marks that an id is
        // present.
        Map<String, Object> warehouseMap = new HashMap<>();

        if (!CollectionUtil.isEmpty(goodsList)) {
            ClassificationBean classificationBean = goodsList.get(0);
            List<ClassificationBean.WarehouseListBean> warehouseList = classificationBean.getWarehouseList();

            if (warehouseList != null && warehouseList.size() > 0) {

                for (ClassificationBean.WarehouseListBean bean : warehouseList) {
                    warehouseMap.put(bean.getWarehouseId(), commonObject);
                }
            }
        }


        List<WarehouseBean> resultList = new ArrayList<>();

        for (WarehouseBean bean : beanList) {
            Object object = warehouseMap.get(bean.getWarehouseId());
            if (object != null) {
                resultList.add(bean);
            }
        }

        if (resultList.isEmpty()) {
            ToastUtil.toastFail(ResponseUtil.error("没有匹配到逻辑仓", sendResponse));
        } else {
            WarehouseBean maxPriorWarehouse = null;

            // Removing the first match seeds the maximum search, so the loop only compares the
            // rest.
            maxPriorWarehouse = resultList.remove(0);

            for (WarehouseBean bean : resultList) {
                if (bean.getChannelPriorityNo() > maxPriorWarehouse.getChannelPriorityNo()) {
                    maxPriorWarehouse = bean;
                }
            }

            // The winner is applied through the same path as a manual warehouse choice, so every
            // goods line puts its full quantity there.
            setCountByWarehouse(maxPriorWarehouse.getWarehouseId());
        }

    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first, then the id check routes it.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_submit) {
            //防双击
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            // No inbound goods, or the inbound phase already reached: validate and submit.
            // Otherwise this press validates the outbound split, stores it, and swaps the list to
            // inbound lines.
            if (CollectionUtil.isEmpty(WarehouseClassificationActivity.getInGoodsInfo())) {
                doClassification();
            } else {
                getCommitGoodsList();
                // An empty list means validation failed and a message was shown, so the screen
                // stays on the outbound split.
                if (CollectionUtil.isEmpty(commitGoodsList)) {
                    return;
                }
                outCommitGoodsList.clear();
                outCommitGoodsList.addAll(commitGoodsList);
                getView().getBtnSubmit().setText(getString(R.string.common_add_serial_ok));
                goodsList.clear();
                adapter.notifyDataSetChanged();
                // From here on goodsList holds the inbound lines. All allocation menu actions now
                // work on these lines.
                goodsList = WarehouseClassificationActivity.getInGoodsInfo();
                for (ClassificationBean bean : goodsList) {
                    List<ClassificationBean.WarehouseListBean> warehouseList = bean.getWarehouseList();
                    for (ClassificationBean.WarehouseListBean bean2 : warehouseList) {
                        if (!TextUtils.isEmpty(bean2.getQuantityHint())) {
                            // Each warehouse's quantity hint is used as its starting amount, the
                            // same way initAdapter does for outbound lines.
                            bean2.setGoodsAmount(CountUtil.countToDouble(bean2.getQuantityHint()));
                        }
                    }
                }

                aapterGoodsList = new ArrayList<>();
                for (ClassificationBean bean : goodsList) {
                    if (bean.isVisible()) {
                        //去重 集合只有一个元素也要过滤
                        List<ClassificationBean.WarehouseListBean> warehouseList = bean.getWarehouseList();
                        if (warehouseList.size() > 1) {
                            aapterGoodsList.add(bean);
                        }
                    }
                }

                // Clearing the inbound source makes the next submit take the doClassification
                // branch, which sends both splits.
                WarehouseClassificationActivity.setInGoodsInfo(null);
                adapter.setNewData(aapterGoodsList);
                getView().getActivity().setTitle(getString(R.string.common_distribution_of_profit_and_loss_by_in));
            }
        } else if (id == R.id.title_left_base) {
            backHint();

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed, so leaving always goes through the confirmation
        // dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backHint();
            return true;
        }
        return false;
    }

    private void backHint() {
        // The activity only finishes after the user confirms, and the entered split is discarded.
        DialogUtil.confirm(getView().getActivity(), getString(R.string.common_please_complete_the_warehouse), view -> {
            getView().getActivity().finish();
        });

    }

    /**
     * 初始化adapter
     */
    private void initAdapter(boolean isMoveStock) {
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(manager);
        // goodsList is reloaded from the activity, so this method does not depend on what init
        // loaded earlier.
        goodsList = WarehouseClassificationActivity.getGoodsInfo();
        for (ClassificationBean bean : goodsList) {
            if ("1".equals(bean.getIsStockPick())) {
                //拣货单数量设置为总库存数
                bean.setQuantity(bean.getWarehouseStock());
            }
            List<ClassificationBean.WarehouseListBean> warehouseList = bean.getWarehouseList();
            for (ClassificationBean.WarehouseListBean bean2 : warehouseList) {
                if (!TextUtils.isEmpty(bean2.getQuantityHint())) {
                    bean2.setGoodsAmount(CountUtil.countToDouble(bean2.getQuantityHint()));
                }
            }
        }

        // Duplicates are merged only for move-stock and stock-exchange runs. Other runs keep
        // whatever visibility flags the beans already carry.
        if (isMoveStock) {
            updateData();
        }
        aapterGoodsList = new ArrayList<>();
        for (ClassificationBean bean : goodsList) {
            if (bean.isVisible()) {
                List<ClassificationBean.WarehouseListBean> warehouseList = bean.getWarehouseList();
                // Lines with a single warehouse have nothing to choose, so they are not displayed.
                // Their amount still comes from the hint and is still checked on submit.
                if (warehouseList.size() > 1) {
                    aapterGoodsList.add(bean);
                }
            }
        }
        adapter = new WarehouseClassificationAdapter(aapterGoodsList, getView().getActivity(), countType);
        getView().getRecyclerView().setAdapter(adapter);

        adapter.setNewData(aapterGoodsList);
        // Positions index aapterGoodsList, which is the same list handed to the adapter, so the
        // clicked row and the bean agree.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            ClassificationBean listBean = aapterGoodsList.get(position);
            if (view.getId() == R.id.tv_batch_detail) {
                //批次详情
                BatchDetailUtil.showBatchDetail(getView().getActivity(), listBean.getBatchNo(), listBean.getSkuId(), listBean.getOwnerId());
            } else if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), listBean.getImgUrl());
            }
        });

    }

    /**
     * 修改数据：相同商品只显示第一条
     */
    private void updateData() {
        // Walks goodsList in order. The first bean for each sku+batch key stays visible and is
        // recorded; later ones are hidden, and getCommitGoodsList copies the first bean's amounts
        // into them.
        mShowBeanMap.clear();
        for (ClassificationBean bean : goodsList) {
            String goodsKey = goodsKey(bean);
            ClassificationBean mapBean = mShowBeanMap.get(goodsKey);
            if (mapBean == null) {
                bean.setVisible(true);
                mShowBeanMap.put(goodsKey, bean);
            } else {
                bean.setVisible(false);
            }
        }
    }

    /**
     * 获取goods标识(skuId+批次)
     */
    private String goodsKey(ClassificationBean bean) {
        // Plain concatenation: sku "A1" with batch "B2" gives "A1B2". StringUtil.val stands in for
        // the batch when it is absent.
        return bean.getSkuId() + StringUtil.val(bean.getBatchNo());
    }

    /**
     * 按库存比例分配
     */
    private void autoAllocateByStockRatio() {
        // Each line is split in proportion to the absolute warehouse quantities. Shares are
        // floored, and whatever floors lose goes to the warehouse with the largest share.
        for (ClassificationBean bean : goodsList) {
            List<ClassificationBean.WarehouseListBean> warehouseList = bean.getWarehouseList();
            if (warehouseList == null || warehouseList.size() <= 0) {
                continue;
            }
            double quantity = bean.getQuantity();//总数
            double allocatedSum = 0;
            ClassificationBean.WarehouseListBean theMaxStock = null;
            double theMaxRation = -1;
            double sumStock = 0;
            for (ClassificationBean.WarehouseListBean bean1 : warehouseList) {
                sumStock += Math.abs(bean1.getWarehouseQuantity());
            }
            // When no warehouse has stock, the quantity is split evenly and the last warehouse
            // takes the remainder. For example, 7 over 3 warehouses gives 2, 2, 3.
            if (sumStock == 0) {
                double number = warehouseList.size();
                double average = Math.floor(quantity / number);
                for (ClassificationBean.WarehouseListBean bean1 : warehouseList) {
                    bean1.setGoodsAmount(average);
                }

                warehouseList.get(warehouseList.size() - 1).setGoodsAmount(quantity - average * (number - 1));
            } else {
                for (ClassificationBean.WarehouseListBean bean1 : warehouseList) {
                    double ration = Math.abs(bean1.getWarehouseQuantity()) / sumStock;
                    // Strict comparison, so among equal shares the first one gets the remainder.
                    // For example, quantity 7 over stocks 1, 1, 1: each floor(7/3) is 2, 6 are
                    // allocated, and the first warehouse ends with 3.
                    if (ration > theMaxRation) {
                        theMaxRation = ration;
                        theMaxStock = bean1;
                    }
                    double floor = Math.floor(ration * quantity);
                    allocatedSum = allocatedSum + floor;
                    bean1.setGoodsAmount(floor);
                }
                //库存比例最大的加上剩下的数量
                if (theMaxStock != null) {
                    theMaxStock.setGoodsAmount(theMaxStock.getGoodsAmount() + (quantity - allocatedSum));
                }
            }
        }
        adapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    /**
     * 自动分配
     */
    private void autoAllocate() {
        // Fills warehouses in list order up to their available stock until the line's quantity is
        // used up; later warehouses get 0.
        for (ClassificationBean bean : goodsList) {
            double quantity = bean.getQuantity();
            List<ClassificationBean.WarehouseListBean> warehouseList = bean.getWarehouseList();
            for (ClassificationBean.WarehouseListBean bean1 : warehouseList) {
                // Once the remainder reaches zero or less, every remaining warehouse is set to 0.
                if (DoubleUtil.small(quantity, 0) || DoubleUtil.e(quantity, 0)) {
                    bean1.setGoodsAmount(0);
                } else {
                    double activableStock = bean1.getAvailStock();
                    // Example with quantity 10 and available stock 4 then 8: the first takes 4,
                    // leaving 6. The second has more than 6 available, so it takes 6, and the
                    // remainder becomes 0.
                    if (DoubleUtil.large(activableStock, quantity)) {
                        bean1.setGoodsAmount(quantity);
                        quantity = 0;
                    } else {
                        bean1.setGoodsAmount(activableStock);
                        quantity -= activableStock;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    /**
     * 均分
     */
    private void equallyDistributed() {
        // The floor of quantity/warehouses goes to every warehouse, and the first also takes the
        // remainder. For example, 10 over 3 gives average 3, remainder 1, so the split is 4, 3, 3.
        for (ClassificationBean bean : goodsList) {
            double quantity = bean.getQuantity();
            double number = bean.getWarehouseList().size();
            double average = Math.floor(quantity / number);
            double remainder = quantity % number;
            double first = remainder + average;
            List<ClassificationBean.WarehouseListBean> warehouseList = bean.getWarehouseList();
            for (ClassificationBean.WarehouseListBean bean1 : warehouseList) {
                bean1.setGoodsAmount(average);
            }
            bean.getWarehouseList().get(0).setGoodsAmount(first);
        }

        adapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    /**
     * 选择仓
     */
    private void chooseWareHouse() {
        // The warehouse choices come from the first goods line only. The picked id is then applied
        // to every line by id.
        final List<ClassificationBean.WarehouseListBean> warehouseList = goodsList.get(0).getWarehouseList();
        DialogUtil.showList(getView().getActivity(), warehouseList, getString(R.string.common_choose_warehouse), (adapter1, view, position) -> {
            setCountByWarehouse(warehouseList.get(position).getWarehouseId());
        });
    }

    /**
     * 把数量设置到warehouse
     */
    private void setCountByWarehouse(String warehouseId) {
        // Every line gives its full quantity to the warehouse whose id matches and 0 to all
        // others. A line that lacks that warehouse ends with nothing allocated, so submit will
        // reject it.
        for (ClassificationBean bean : goodsList) {
            List<ClassificationBean.WarehouseListBean> warehouseList = bean.getWarehouseList();
            for (ClassificationBean.WarehouseListBean bean1 : warehouseList) {
                if (ObjectUtil.equals(warehouseId, bean1.getWarehouseId())) {
                    bean1.setGoodsAmount(bean.getQuantity());
                } else {
                    bean1.setGoodsAmount(0);
                }
            }
        }

        adapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    /**
     * First, each hidden duplicate copies the amounts of its visible twin, matched by warehouse
     * id. Then every line's positive amounts become commit beans, and their total must equal the
     * line quantity.
     */
    private void getCommitGoodsList() {
        for (ClassificationBean adapterItem : goodsList) {
            // Only hidden beans copy amounts. They are never displayed, so their own values were
            // not edited on screen.
            if (!adapterItem.isVisible()) {
                String goodsKey = goodsKey(adapterItem);
                ClassificationBean showBean = mShowBeanMap.get(goodsKey);
                if (showBean != null) {
                    List<ClassificationBean.WarehouseListBean> adapterList = adapterItem.getWarehouseList();
                    List<ClassificationBean.WarehouseListBean> showList = showBean.getWarehouseList();
                    if (showList != null && adapterList != null) {
                        for (ClassificationBean.WarehouseListBean adapterWare : adapterList) {
                            for (ClassificationBean.WarehouseListBean showWare : showList) {
                                if (ObjectUtil.equals(adapterWare.getWarehouseId(), showWare.getWarehouseId())) {
                                    adapterWare.setGoodsAmount(showWare.getGoodsAmount());
                                }
                            }
                        }
                    }
                }
            }
        }
        commitGoodsList.clear();
        for (ClassificationBean bean : goodsList) {
            List<ClassificationBean.WarehouseListBean> warehouseList = bean.getWarehouseList();
            double quantity = 0;
            for (ClassificationBean.WarehouseListBean bean1 : warehouseList) {
                // Warehouses with zero or negative amounts produce no commit entry and add nothing
                // to the total.
                if (bean1.getGoodsAmount() <= 0) {
                    continue;
                }
                quantity = quantity + bean1.getGoodsAmount();
                commitClassificationBeanHandle(bean1, bean);

            }
            // One line that does not add up names the goods in a toast and empties the whole list,
            // so nothing partial is submitted.
            if (!(DoubleUtil.equals(Double.valueOf(bean.getQuantity()), Double.valueOf(quantity)))) {
                ToastUtil.toastFail(String.format(getString(R.string.common_classification_count_not_fair_format), bean.getGoodsName()));
                commitGoodsList.clear();
                return;
            }
        }
        // During the inbound phase the saved outbound entries are appended after the inbound ones,
        // so one request carries both directions.
        if (!CollectionUtil.isEmpty(outCommitGoodsList)) {
            commitGoodsList.addAll(outCommitGoodsList);
        }
    }

    /**
     * Builds one commit entry per goods line and warehouse. Goods identity comes from the line,
     * and amount, warehouse and stock figures come from the warehouse entry. The bill id is taken
     * from the line's pdId.
     */
    private void commitClassificationBeanHandle(ClassificationBean.WarehouseListBean bean1, ClassificationBean bean) {
        CommitClassificationBean commitBean = new CommitClassificationBean();
        commitBean.setSkuId(bean.getSkuId());
        commitBean.setBatchNo(bean.getBatchNo());
        commitBean.setIsCertified(bean.getIsCertified());
        commitBean.setOwnerId(bean.getOwnerId());
        commitBean.setQuantity(bean1.getGoodsAmount());
        commitBean.setWarehouseId(bean1.getWarehouseId());
        commitBean.setUnitName(bean.getUnitName());
        commitBean.setBillId(bean.getPdId());
        commitBean.setBillType(bean.getBillType());
        commitBean.setStockinId(bean.getStockinId());
        commitBean.setInouttype(bean.getInouttype());
        commitBean.setPositionsId(bean.getPositionsId());
        commitBean.setSerialNo(bean.getSerialNo());
        commitBean.setOriginDetailId(bean.getOriginDetailId());
        commitBean.setPositionsIdList(bean.getPositionsIdList());
        commitBean.setGoodsName(bean.getGoodsName());
        commitBean.setSkuName(bean.getSkuName());
        commitBean.setWarehouseName(bean1.getWarehouseName());
        commitBean.setStartUsableStock(bean1.getAvailStock());
        commitBean.setWarehouseQuantity(bean1.getWarehouseQuantity());
        // isStockPick comes from the first goods line, and only when init's order-inventory branch
        // set it.
        if (classificationBean != null) {
            commitBean.setIsStockPick(classificationBean.getIsStockPick());
        }
        commitGoodsList.add(commitBean);
    }


    private void doClassification() {
        getCommitGoodsList();
        // Validation failed and a message is already shown, so nothing is returned or sent.
        if (CollectionUtil.isEmpty(commitGoodsList)) {
            return;
        }
        if (needReturnData) {
            Intent intent = new Intent();
            // The commit list is serialized with Gson under "DATA_BEAN", and the caller receives
            // RESULT_OK.
            intent.putExtra("DATA_BEAN", GsonUtil.toJson(commitGoodsList));
            getView().getActivity().setResult(Activity.RESULT_OK, intent);
            getView().getActivity().finish();
        } else {
            getView().showProgress(true);
            // Posts the activity's update data, the commit list and the operation type together.
            // Progress is hidden in onComplete, not in the result handlers.
            model.doClassification(
                    WarehouseClassificationActivity.getUpdateData(),
                    commitGoodsList,
                    WarehouseClassificationActivity.getOperatingType(),
                    new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
                        @Override
                        public void onSuccess(DFResponse<Object> sendResponse) {
                            // Only a code of 200 counts as success. Any other code stays on this
                            // screen with an error.
                            if (sendResponse.getCode() == 200) {
                                ToastUtil.toastSuccess(getString(R.string.common_assigned_successfully));
                                if ("CHECK_GOODS".equals(WarehouseClassificationActivity.getOperatingType()) || "IMPRECISE_CHECK_GOODS".equals(WarehouseClassificationActivity.getOperatingType()) ){
                                    // After goods checking, other screens are told to refresh with
                                    // the first line's sku barcode.
                                    EventMsg eventMsg = new EventMsg("hw_refresh", goodsList.get(0).getSkuBarcode());
                                    EventBus.getDefault().post(eventMsg);
                                }
                                Intent intent = new Intent();
                                getView().getActivity().setResult(Activity.RESULT_OK, intent);
                                getView().getActivity().finish();
                            } else {
                                // For receiving, one specific sub-code gets a dialog with the
                                // server message plus a unit-error note instead of a toast.
                                if (WarehouseClassificationActivity.getOperatingType().equals("RECEIVE_GOODS") && "0051430033".equals(sendResponse.getSubCode())) {
                                    //收货分配单位异常时弹框提示
                                    String msg = StringUtil.val(sendResponse.getMsg()) + getString(R.string.common_unit_error);
                                    DialogUtil.tip(getView().getActivity(), msg, getString(R.string.common_confirm), Gravity.START, null);
                                } else {
                                    ToastUtil.toastFail(sendResponse.getMsg(), sendResponse.getResult().getContextId(), sendResponse.getSubCode());
                                }
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            ToastUtil.toastFailNoSpeak(msg);

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // The view may already be detached when the request finishes, so it is
                            // checked before the progress indicator is hidden.
                            if (getView() != null) {
                                getView().showProgress(false);
                            }
                        }
                    }
            );
        }
    }
}
