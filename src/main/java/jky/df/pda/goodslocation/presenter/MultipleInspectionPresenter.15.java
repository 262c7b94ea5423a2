package jky.df.pda.goodslocation.presenter;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BluetoothUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Presenter for the outbound inspection screen. It holds the loaded order and its rows, and
 * changes row picked counts and serial lists as serials are scanned.
 */
public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    private String unitAssistBatchA;
    /**
     * 当前发货单数据
     */
    private OutStoreGoodsBean mOrder;
    /**
     * 发货单商品列表数据
     */
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    /**
     * 当前操作的商品条目
     **/
    private OutStoreGoodsBean.GoodsListBean mGoods;
    /**
     * 当前操作的商品条目所在列表下标
     **/
    private int index;
    /**
     * 当前操作sn的商品条目所在列表下标
     **/
    private int snGoodsIndex;
    private int isChangeBatchNo;

    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;

    private MyBroadcast myBroadcast;
    /**
     * Sent to the serial input page as unExistSerialAbleCheckOut. It also enables the
     * remaining-quantity check in addQrCode.
     */
    private boolean unExistSeriaUnCheckOut;
    private String judgeSerialType;
    private PrintBean settingBean;
    private InterceptSetBean systemGoodsBarcodeIntercept;
    private boolean isAllGoodsToRfid;
    private boolean rfidRapidIdentification;
    /**
     * Filled by verifyQrCodeIsScaned and read later by the server callback in analysisQrCode.
     */
    private List<String> serialList;
    private WaitDialog waitDialog;

    /**
     * 跳转序列号录入界面
     */
    private void jumpSerialInput(String content, OutStoreGoodsBean.GoodsListBean goods) {
        Bundle bundle = new Bundle();
        ArrayList<String> allSnList = new ArrayList<>();
        ArrayList<String> snList = new ArrayList<>();
        double totalCount = 0;
        // 1.先查询当前SKU是否有未确认数量的商品
        // 2.如果有则继续进入录入页面
        boolean right = true;
        for (int i = 0; i < mGoodsList.size(); i++) {
            OutStoreGoodsBean.GoodsListBean bean = mGoodsList.get(i);
            if ("1".equals(bean.getIsSn())) {
                List<String> goodBars = new ArrayList<>();
                if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                    String[] split = BarcodeUtil.barcodes(bean.getSkuBarcode(), true);
                    for (String skuBarcode : split) {
                        goodBars.add(InterceptUtil.getSystemInterceptBarcode(skuBarcode, systemGoodsBarcodeIntercept));
                    }
                }
                if (!goodBars.contains(content.toUpperCase())) {
                    if (bean.getSerialList() != null && bean.getSerialList().size() > 0) {
                        allSnList.addAll(bean.getSerialList());
                        if (bean.getSnAndSn2List() != null) {
                            allSnList.addAll(getSn2List(bean.getSnAndSn2List(), true));
                        }
                    }
                } else {
                    // The row passed in is always taken, whether or not it is full.
                    if (bean == goods) {
                        index = i;
                        totalCount = DoubleUtil.doubleAdd(totalCount, bean.getSellCount());
                    } else {
                        // Only the first still-open matching row is chosen. Once a row is chosen,
                        // right turns false and later matches fall into the else branch.
                        if (right && bean.getPickedCount() < bean.getSellCount()) {
                            index = i;
                            totalCount = DoubleUtil.doubleAdd(totalCount, bean.getSellCount());
                        } else {
                            if (bean.getSerialList() != null && bean.getSerialList().size() > 0) {
                                allSnList.addAll(bean.getSerialList());
                                if (bean.getSnAndSn2List() != null) {
                                    allSnList.addAll(getSn2List(bean.getSnAndSn2List(), true));
                                }
                                // A row whose barcode matches but is already full or not chosen
                                // only adds its still-missing quantity. Its serials join
                                // allSnList. Example: rows with sell 3 (3 serials, picked 3) and
                                // sell 2 (picked 0) give 0 + 2, so totalCount is 2.0 and index
                                // points at the second row.
                                totalCount = DoubleUtil.doubleAdd(totalCount, bean.getSellCount() - bean.getSerialList().size());
                            } else {
                                totalCount = DoubleUtil.doubleAdd(totalCount, bean.getSellCount());
                            }
                            continue;
                        }
                    }
                    right = false;
                }
            }
        }

        if (index > -1) {
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                isAllGoodsToRfid = false;
                mGoods = mGoodsList.get(index);
                // With RFID quick identification on, the chosen row is kept in mGoods and RFID
                // reading opens with request code 17 instead of the serial input page.
                RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
                return;
            }

            // content is upper-cased in the loop above, so it is used there before this emptiness
            // check.
            if (null != goods && TextUtils.isEmpty(content)) {
                // When opened from a row without a scanned barcode, the count is that row's own
                // sell count, not the sum gathered above.
                totalCount = goods.getSellCount();
            }
            snGoodsIndex = index;
            if (mGoodsList.get(snGoodsIndex).getSerialList() != null) {
                snList.addAll(mGoodsList.get(index).getSerialList());
            }
            bundle.putStringArrayList("allSnList", allSnList);
            bundle.putStringArrayList("snList", snList);
            bundle.putParcelableArrayList("snAndSn2List", (ArrayList<? extends Parcelable>) mGoodsList.get(index).getSnAndSn2List());
            bundle.putString("skuId", mGoodsList.get(index).getSkuId());
            bundle.putString("goods", GsonUtil.gsonString(mGoodsList.get(index)));
            bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(mGoodsList.get(index).getSkuBarcode()));
            bundle.putString("totalCount", totalCount + "");
            bundle.putBoolean("unExistSerialAbleCheckOut", unExistSeriaUnCheckOut);
            bundle.putString("ownerId", mOrder.getOwnerId());
            bundle.putString("goodsId", mGoodsList.get(index).getGoodsId());
            bundle.putString("warehouseId", mOrder.getWarehouseId());
            bundle.putString("sourceActivity", "OutStoreCheckActivity");
            // Request code 2. snList is the chosen row's serials, and allSnList gathers serials of
            // the other serial rows. totalCount is sent as text, e.g. "2.0".
            ARouter.getInstance().build("/common/inspect_stockout_addSerial").withBundle("snInfo", bundle).navigation(getView().getActivity(), 2);
        }
    }

    /**
     * 扫描二维码
     * 手动输入
     * 服务端验证并返回数据
     *
     * @param content
     */
    private void analysisQrCode(String content) {
        //1. 验证格式，判断是否已经被扫过
        boolean unRightScan = verifyQrCodeIsScaned(content);
        if (unRightScan) {
            return;
        }
        getView().showProgress(true);
        //验证通过自服务器验证
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, mOrder.getOwnerId(), mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> data) {
                // The page may be gone by the time the response arrives, so every callback returns
                // early without a view.
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    List<SerizDetailBean> resultList = data.getResult().getData();
                    //没有结果
                    if (resultList == null || resultList.size() == 0) {
                        // Empty result: only the first scanned serial is named in the message.
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + serialList.get(0) + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                        return;
                    }

                    //判断应该返回的数量
                    if (resultList.size() != serialList.size()) {
                        for (String s : serialList) {
                            boolean isContain = false;
                            for (SerizDetailBean serizDetailBean : resultList) {
                                if (s.equals(serizDetailBean.getSerialNo())) {
                                    isContain = true;
                                    break;
                                }
                            }
                            if (!isContain) {
                                //存在串号不属于此商品
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + s + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                                return;
                            }
                        }
                    }
                    //走到这里说明都通过
                    addQrCode(resultList);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(code);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }


    /**
     * 验证条码是否已扫描
     *
     * @param content
     * @return true ---》有问题
     * <p>
     * false ---》没问题
     */
    private boolean verifyQrCodeIsScaned(String content) {
        //处理条码
        content = InterceptUtil.interceptSnBarcode(content);
        // Starts empty, so a split that throws leaves serialList empty and the scan is rejected
        // with no message.
        String[] serialArr = new String[0];
        try {
            serialArr = SnUtil.codeToSerialBySplit(content);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Fixed-size list from the array. analysisQrCode reads this field again when sending the
        // serials to the server and inside its callback.
        serialList = Arrays.asList(serialArr);
        if (serialList.size() == 0) {
            //判断是否为二维码，且格式正确
            return true;
        }
        //1. 判断本次扫描的唯一码中是否有重复
        StringBuilder containSerials = new StringBuilder();
        for (int i = 0; i < serialList.size(); i++) {
            String s = serialList.get(i);
            for (String checkString : serialList) {
                // Skips comparing an entry with itself by reference. Equal entries that are
                // separate objects are still compared, ignoring case.
                if (s == checkString) {
                    continue;
                }
                if (s.equalsIgnoreCase(checkString)) {
                    if (TextUtils.isEmpty(containSerials.toString())) {
                        containSerials.append(s);
                    } else {
                        // Each duplicate serial is listed once, joined by commas, e.g. "A1,B2".
                        if (!containSerials.toString().contains(s)) {
                            containSerials.append(",").append(s);
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(containSerials.toString())) {
            String exceptionSerials = containSerials.toString();
            String exceptionString = exceptionSerials + Util.getString(R.string.common_add_sn_sn_scaned);
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", exceptionString);
            return true;
        }
        //2. 验证当前扫描唯一码是否已扫描
        for (String s : serialList) {
            for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                if ("1".equals(temp.getIsSn()) && temp.getSerialList() != null && temp.getSerialList().size() > 0) {
                    boolean isRepeat = isSnRepeat(temp, s);
                    if (isRepeat) {
                        String exceptionString = s + Util.getString(R.string.common_add_sn_sn_scaned);
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", exceptionString);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 将扫描到的二维码记录下来
     */
    private void addQrCode(List<SerizDetailBean> resultList) {
        //1.解析当前扫描到的所有批号。
        // 将唯一码按照商品sku+批次分类
        HashMap<String, List<SerialAndSerial2Bean>> serialAndSerial2Map = new HashMap<>();
        //判断是否包含仓位信息
        boolean hasPositions = false;
        for (SerizDetailBean detailBean : resultList) {
            // Each pass overwrites this flag, so it ends up reflecting only the last entry in
            // resultList.
            hasPositions = NumberUtil.parseDouble(detailBean.getPositionsId()) > 0;
            List<SerialAndSerial2Bean> serialAndSerial2List = serialAndSerial2Map.get(detailBean.getSkuId() + StringUtil.val(detailBean.getBatchNo()));
            if (serialAndSerial2List == null) {
                serialAndSerial2List = new ArrayList<>();
            }
            serialAndSerial2List.add(new SerialAndSerial2Bean(detailBean.getSkuId(), detailBean.getSerialNo(), detailBean.getSerialNo2(), detailBean.getBatchNo(),detailBean.getPositionsId()));
            serialAndSerial2Map.put(detailBean.getSkuId() + StringUtil.val(detailBean.getBatchNo()), serialAndSerial2List);
        }

        if (hasPositions) {
            Set<String> skuBatchNoSet = new HashSet<>();
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                skuBatchNoSet.add(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
            }
            // Rejects the scan when it spans more SKU+batch groups than the order has. Only the
            // counts are compared, not the keys. Example: the order has only SKU A batch B1, and
            // the scan returns A/B1 and A/B2, so 2 > 1 and the scan is refused.
            if (skuBatchNoSet.size() < serialAndSerial2Map.size()) {
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return;
            }
        }
        //唯一码不属于任何商品时记录下来
        SerizDetailBean unShowautPositsSerial = null;
        for (SerizDetailBean serizDetailBean : resultList) {
            boolean belongToGoods = false;
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if ("1".equals(goods.getIsSn())) {
                    if (goods.getSkuId().equals(serizDetailBean.getSkuId()) && mOrder.getWarehouseId().equals(serizDetailBean.getWarehouseId())) {
                        if (unExistSeriaUnCheckOut && judgeSerialType.contains("2")) {
                            // With this setting on, a serial can be inspected only if its
                            // remaining quantity is exactly 1.
                            if (NumberUtil.parseFloat(serizDetailBean.getResidualQuantity()) != 1.0) {
                                String exceptionString = Util.getString(R.string.common_add_serial_serial_no) + serizDetailBean.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out);
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", exceptionString);
                                return;
                            }
                        }
                        if (hasPositions) {
                            //非批次商品且批号一致时验证货位
                            if (!"1".equals(goods.getIsBatch())) {
                                if (StringUtil.val(serizDetailBean.getBatchNo()).equals(StringUtil.val(goods.getBatchNo()))) {
                                    int serialPositionIsOk = serialPositionIsOk(goods, serizDetailBean.getPositionsId(), null);
                                    // A result of 1 ends the scan without a message here. A result
                                    // of 2 means the positions differ.
                                    if (serialPositionIsOk == 1) {
                                        return;
                                    } else if (serialPositionIsOk == 2) {
                                        String format = String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", serizDetailBean.getSerialNo());
                                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", format);
                                        return;
                                    }
                                }
                            }
                        }
                        belongToGoods = true;
                        // Without positions the first matching row is enough. With positions every
                        // row of that SKU is checked against the serial's position.
                        if (!hasPositions) {
                            break;
                        }
                    }
                }
            }
            // The first serial that matches no serial row in this warehouse stops the loop and is
            // reported below.
            if (!belongToGoods) {
                unShowautPositsSerial = serizDetailBean;
                break;
            }
            if (serizDetailBean.getLockedStatus() == 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", serizDetailBean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }
        }

        if (unShowautPositsSerial == null) {
            //找到sku相同、批次商品并且串号没有录完的商品
            OutStoreGoodsBean.GoodsListBean goods = null;
            for (int i = 0; i < mGoodsList.size(); i++) {
                goods = mGoodsList.get(i);
                if ("1".equals(goods.getIsSn())) {
                    // Only the SKU of the first returned serial is used to look for an open batch
                    // row. If one is found, the whole scan is handed to the batch path.
                    if ("1".equals(goods.getIsBatch()) && goods.getSkuId().equals(resultList.get(0).getSkuId()) && goods.getPickedCount() < goods.getSellCount()) {
                        break;
                    }
                }
                // Cleared on each pass that does not break, so goods is null unless a matching row
                // was found.
                goods = null;
            }
            //进入批次商品录入唯一码
            if (goods != null) {
                snBatchGoodsAddSnByQr(resultList, goods);
                return;
            }
            goods = null;

            // 遍历所有串号，录入到第一个相同sku的商品
            boolean inputOver = false;
            List<SerialAndSerial2Bean> tempSnList = new ArrayList<>();
            for (SerizDetailBean serizDetailBean : resultList) {
                for (int i = 0; i < mGoodsList.size(); i++) {
                    goods = mGoodsList.get(i);
                    if ("1".equals(goods.getIsSn())) {
                        if (goods.getSkuId().equals(serizDetailBean.getSkuId())) {
                            //找到相同sku
                            index = i;
                            List<String> tempGoodSnList = goods.getCurrentSnList();
                            if (tempGoodSnList == null) {
                                tempGoodSnList = new ArrayList<>();
                            }
                            // Each serial always goes to the first row with its SKU. If that row
                            // would pass its sell count, the whole scan stops with the over-count
                            // message and the remaining serials are not placed.
                            if (DoubleUtil.doubleAdd(1, goods.getCurrentPickedCount()) > goods.getSellCount()) {
                                //串号超过计划数量
                                inputOver = true;
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                                break;
                            }
                            tempGoodSnList.add(serizDetailBean.getSerialNo());
                            tempSnList.add(new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo()));
                            goods.setCurrentPickedCount(DoubleUtil.doubleAdd(1, goods.getCurrentPickedCount()));
                            goods.setCurrentSnList(tempGoodSnList);
                            break;
                        }
                    }
                }
                //跳出两层循环
                if (inputOver) {
                    break;
                }
            }
            //串号超过计划数量，就return
            if (inputOver) {
                return;
            }
            // After the loop, goods is the last row examined: the matched row when the inner loop
            // broke, otherwise the last row in the list.
            if (goods != null) {
                if (!isAllSerialOk(tempSnList, goods)) {
                    return;
                }
            }
            //将本次录入的串号保存到商品
            for (OutStoreGoodsBean.GoodsListBean tempGoods : mGoodsList) {
                if ("1".equals(tempGoods.getIsSn())) {
                    // The current* fields hold this scan's staged values. Rows whose staged count
                    // differs from pickedCount are the ones this scan touched, and only those are
                    // committed.
                    if (tempGoods.getCurrentPickedCount() != tempGoods.getPickedCount()) {
                        List<SerialAndSerial2Bean> serialList = null;
                        if (tempGoods.getSnAndSn2List() == null) {
                            serialList = new ArrayList<>();
                        } else {
                            serialList = tempGoods.getSnAndSn2List();
                        }

                        List<String> currentSnList = new ArrayList<>(tempGoods.getCurrentSnList());
                        tempGoods.setPickedCount(tempGoods.getCurrentPickedCount());
                        tempGoods.setSerialList(currentSnList);
                        serialList.addAll(tempSnList);
                        tempGoods.setSnAndSn2List(serialList);
                    }
                }
            }
            refreshData(true);
        } else {
            //唯一码不属于这个货品里
            String exceptionString = "【" + unShowautPositsSerial.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods);
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", exceptionString);
        }
    }

    /**
     * 计量单位转换
     */
    private void assistUnitConvert(final OutStoreGoodsBean.GoodsListBean needAddGoods) {
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), needAddGoods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> data) {
                if (!CollectionUtil.isEmpty(data)) {
                    List<ErpSkuUnitInfo> unitInfoList = new ArrayList<>(data);
                    if (unitInfoList.size() > 0) {
                        //计量单位转换
                        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                            // Every row sharing the SKU, compared ignoring case, gets the unit
                            // list and a display built from its own sell count. unitAssistBatchA
                            // keeps the last value built.
                            if (goodsListBean.getSkuId().equalsIgnoreCase(needAddGoods.getSkuId())) {
                                goodsListBean.setUnitInfos(unitInfoList);
                                unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(unitInfoList, BigDecimal.valueOf(goodsListBean.getSellCount()), goodsListBean.getUnit());
                                goodsListBean.setUnitAssistShow(unitAssistBatchA);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMessage) {
                PrintUtil.toastMakeText(errMessage);
            }

            @Override
            public void onComplete() {
                // Refresh, scroll to top, success sound, isChangeBatchNo = 1 and the confirm check
                // are done in onComplete rather than onSuccess.
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                isChangeBatchNo = 1;
                checkAndComfirm();
                getView().showProgress(false);
            }
        });
    }


    /**
     * 注册蓝牙称重广播
     */
    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        // The receiver is kept in a field so the same instance is at hand to unregister.
        myBroadcast = new MyBroadcast();
        filter.addAction("bluetooth_disconnect");
        filter.addAction("bluetooth_weight");
        getView().getActivity().registerReceiver(myBroadcast, filter);
    }


    private void getBlueBlanceWeight() {
        if (!TextUtils.isEmpty(DFCacheHelper.getBlueAddr())) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null == bluetoothAdapter) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_bluetooth_is_not_available));
                return;
            }
            // Asks the user to enable Bluetooth (request code 99) and stops. Weighing has to be
            // started again after that.
            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                getView().getActivity().startActivityForResult(intent, 99);
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_open));
                return;
            }
            // The wait dialog is created once and reused on later calls.
            if (waitDialog == null) {
                waitDialog = new WaitDialog(getView().getActivity());
            }
            waitDialog.show();
            BluetoothUtil.getInstance().connect();
            return;
        }
        // No saved balance address: opens device search with request code 1.
        ARouter.getInstance().build("/goods/search_device").navigation(getView().getActivity(), 1);
    }

    /**
     * 验证是否包含快捷码
     *
     * @param content
     * @return
     */
    private boolean verifyBarcodeIsQuickCode(String content) {
        // Quick codes are ignored unless enabled. They are compared ignoring case, in this order,
        // so if two settings hold the same code the earlier action wins. True means the barcode
        // was consumed as a command.
        if (!settingBean.isShowQuickCode()) {
            return false;
        }
        //判断调用哪个功能
        if (content.equalsIgnoreCase(settingBean.getCompleteCheckingCode())) {
            getView().getBtnConfirm().performClick();
            return true;
        }

        if (content.equalsIgnoreCase(settingBean.getResetCode())) {
            resetData();
            return true;
        }
        // The unpacking code only counts when adding packs is enabled.
        if (settingBean.isAddPack() && content.equalsIgnoreCase(settingBean.getUnpackingCode())) {
            getView().getBtAddPack().performClick();
            return true;
        }
        return false;

    }
}
