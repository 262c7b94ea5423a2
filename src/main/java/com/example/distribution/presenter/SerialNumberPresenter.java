/*
 * Collects serial numbers for one SKU at a position and optional batch, verifies each through up
 * to two server checks, and saves the result into SerialNumCache. init reads the barcode and a
 * JSON map from the intent, then initView loads the cached serials for the matching key, builds
 * the adapter and wires confirm through setConfirm. A scan goes to chekeSn, which may hand off to
 * checkIfSn; either path can append to snList and refresh the adapter. Confirm merges snList back
 * into the cached list and finishes the activity.
 */
package com.example.distribution.presenter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.IsGoodsSnBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.SerialNumberModel;
import com.example.distribution.view.SerialNumberView;

import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SerialNumberPresenter extends BasePresenter<SerialNumberView> {


    private final SerialNumberModel serialNumberModel;
    private BaseQuickAdapter<GoodsSnBean.DataBean, BaseViewHolder> adapter;
    /**
     * The adapter's backing list; initView may swap it for a cached entry's list before the
     * adapter is built, and both server callbacks append to it.
     */
    private List<GoodsSnBean.DataBean> snList;
    private List<GoodsSnBean> goodsSnList;
    private String skuBarcode;
    private HintDialog hintDialog;
    private String ownerId;
    private String positionId;
    /**
     * Resource labels compared with each row's stockStatus to pick the badge colour; checkIfSn
     * also sets NEW_ADD on the serials it adds.
     */
    private final String NEW_ADD = Util.getString(R.string.dis_newly_added);
    private final String IN_LIBRARY = Util.getString(R.string.dis_in_library);
    private String batchNo; //批次

    public SerialNumberPresenter(SerialNumberModel serialNumberModel) {
        this.serialNumberModel = serialNumberModel;
    }


    @Override
    public void init() {
        // Here BARCODE is read as a plain string, not JSON; ownerId, positionId and batchNo come
        // from the JSON in the map extra.
        skuBarcode = getView().getActivity().getIntent().getStringExtra("BARCODE");
        Map<String, String> map = GsonUtil.gsonToMaps(getView().getActivity().getIntent().getStringExtra("map"));
        ownerId = map.get("ownerId");
        positionId = map.get("positionId");
        batchNo = map.get("batchNo");
        initView();

        // Registered after initView because the dialog is created there; the tag set on item click
        // is parsed back to the row index to remove.
        hintDialog.setSubmitOnclicklistener(view -> {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_delete_successful));
            snList.remove(NumberUtil.parseInt(view.getTag().toString()));
            adapter.setNewData(snList);
            hintDialog.dismiss();
        });

        // Blank scans are ignored; every non-blank one goes to the server, since duplicates are
        // checked only after the stock lookup.
        getView().getScanEditText().setOnScanListener((text) -> {
            getView().getScanEditText().setText("");
            if (!TextUtils.isEmpty(text)) {
                chekeSn(skuBarcode, text);
            }
            return false;
        });
    }

    private void initView() {

        goodsSnList = new ArrayList<>();
        snList = new ArrayList<>();
        // Replaces the empty list just created with the cached one; an entry matches on
        // barcode+position and on batch number compared case-insensitively after StringUtil.val on
        // both sides, and the last match wins.
        goodsSnList = SerialNumCache.getGoodsSn();
        if (goodsSnList.size() > 0) {
            for (GoodsSnBean goodsSnBean : goodsSnList) {
                if ((goodsSnBean.getSkuBarcode() + goodsSnBean.getPositionId()).equals(skuBarcode + positionId)
                        && (StringUtil.val(batchNo).equalsIgnoreCase(StringUtil.val(goodsSnBean.getBatchNo())))
                ) {
                    snList = goodsSnBean.getSnList();
                }
            }
        }

        hintDialog = new HintDialog(getView().getActivity());
        hintDialog.setTitle(Util.getString(R.string.dis_delete_sequence_number_tips));
        LinearLayoutManager llm = new LinearLayoutManager(getView().getActivity());
        getView().getRecylerView().setLayoutManager(llm);
        adapter = new BaseQuickAdapter<GoodsSnBean.DataBean, BaseViewHolder>(R.layout.dis_item_serial_number, snList) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsSnBean.DataBean item) {
                helper.setText(R.id.tv_seruak_number, item.getSn());
                // Badge colour is green for NEW_ADD, yellow for IN_LIBRARY, and grey for any other
                // status text.
                helper.setText(R.id.tv_sn_status, item.getStockStatus());
                if (NEW_ADD.equals(item.getStockStatus())) {
                    helper.setBackgroundRes(R.id.tv_sn_status, R.drawable.common_btn_green);
                } else if (IN_LIBRARY.equals(item.getStockStatus())) {
                    helper.setBackgroundRes(R.id.tv_sn_status, R.drawable.common_btn_yellow);
                } else {
                    helper.setBackgroundRes(R.id.tv_sn_status, R.drawable.common_btn_gray);
                }

            }
        };
        getView().getRecylerView().setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            hintDialog.setTag(String.valueOf(position));
            hintDialog.show();
        });
        // Confirm is wired after goodsSnList and snList are loaded, since its handler reads both.
        setConfirm();
    }

    private void setConfirm() {
        getView().getConfirm().setOnClickListener(view -> {
            // With no batch number, snList is written into every entry whose barcode+position
            // matches, whatever its batch; with a batch number the entry's batch must also match
            // ignoring case. isHad is set only when snList is non-empty and a new entry is added
            // only then too, so an empty scan list changes nothing.
            if (goodsSnList != null && goodsSnList.size() > 0) {
                boolean isHad = false;
                for (GoodsSnBean goodsSnBean : goodsSnList) {
                    if ((goodsSnBean.getSkuBarcode() + goodsSnBean.getPositionId()).equals(skuBarcode + positionId)) {
                        if (TextUtils.isEmpty(batchNo)) {
                            if (snList != null && snList.size() > 0) {
                                goodsSnBean.setSnList(snList);
                                isHad = true;
                            }
                        } else if (batchNo.equalsIgnoreCase(goodsSnBean.getBatchNo())) {
                            if (snList != null && snList.size() > 0) {
                                goodsSnBean.setSnList(snList);
                                isHad = true;
                            }
                        }
                    }
                }
                if (!isHad) {
                    GoodsSnBean goodsSnBean = new GoodsSnBean();
                    if (snList != null && snList.size() > 0) {
                        goodsSnBean.setSnList(snList);
                        goodsSnBean.setSkuBarcode(skuBarcode);
                        goodsSnBean.setPositionId(positionId);
                        // New entries store the batch through StringUtil.val, the same form the
                        // lookup in initView compares.
                        goodsSnBean.setBatchNo(StringUtil.val(batchNo));
                        goodsSnList.add(goodsSnBean);
                    }
                }
            } else {
                GoodsSnBean goodsSnBean = new GoodsSnBean();
                if (snList != null && snList.size() > 0) {
                    goodsSnBean.setSnList(snList);
                    goodsSnBean.setSkuBarcode(skuBarcode);
                    goodsSnBean.setPositionId(positionId);
                    goodsSnBean.setBatchNo(StringUtil.val(batchNo));
                    goodsSnList.add(goodsSnBean);
                }
            }
            SerialNumCache.putGoodsSn(goodsSnList);
            getView().getActivity().finish();
        });
    }

    /**
     * Linear scan of snList; calling equals on the scanned serial means rows whose serial is null
     * simply do not match.
     */
    private boolean containsSn(String sn) {
        for (GoodsSnBean.DataBean item : snList) {
            if (sn.equals(item.getSn())) {
                return true;
            }
        }
        return false;
    }

    //检查库存中是否有此sn
    private void chekeSn(final String sku_barcode, final String text) {
        // Sends barcode, serial, owner and position. With status 1 the success sound plays first,
        // then a duplicate still gets the repetition toast and failure sound, otherwise the row is
        // added with the server's status and stockStatus. Any other status starts checkIfSn. Null
        // data plays the failure sound and shows the no-data message; a non-200 code shows the
        // server message with its context id.
        getView().getActivity().showProgress(true);
        serialNumberModel.checkSn(sku_barcode, text, ownerId, positionId, new DFHttpCallBack<DFResponse<IsGoodsSnBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<IsGoodsSnBean> rsp) {
                getView().getActivity().showProgress(false);
                if (rsp.getCode() == 200) {
                    IsGoodsSnBean snBean = rsp.getResult().getData();
                    if (snBean == null) {
                        Util.playFail();
                        DFToast.toast(ResponseUtil.errorNoData(rsp));
                        return;
                    }
                    Util.playSuccess();
                    if (snBean.getStatus() == 1) {
                        // Duplicates are found by comparing the scanned serial with each serial
                        // already in the list.
                        if (containsSn(text)) {
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_sequence_number_repetition_tips));
                            Util.playFail();
                        } else {
                            GoodsSnBean.DataBean data = new GoodsSnBean.DataBean();
                            data.setStatus(snBean.getStatus());
                            data.setStockStatus(snBean.getStockStatus());
                            data.setSn(text);
                            snList.add(data);
                            adapter.setNewData(snList);
                        }
                    } else {
                        checkIfSn(sku_barcode, text);
                    }
                } else {
                    ToastUtil.toastFail(rsp.getMsg(), rsp.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errMsg) {
                PrintUtil.toastMakeText(errMsg);
            }

            @Override
            public void onComplete() {
                getView().getActivity().showProgress(false);
            }
        });
    }


    //库存中无此sn时再次校验
    private void checkIfSn(String sku_barcode, String text) {
        // Here status 1 is refused with the in-library prompt and nothing is added; any other
        // status adds the serial, unless already listed, with stockStatus set to NEW_ADD so its
        // badge is green. Only the null-data path plays a sound in this callback.
        getView().getActivity().showProgress(true);
        serialNumberModel.checkIfSn(sku_barcode, text, ownerId, positionId, new DFHttpCallBack<DFResponse<IsGoodsSnBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<IsGoodsSnBean> rsp) {
                getView().getActivity().showProgress(false);
                if (rsp.getCode() == 200) {
                    IsGoodsSnBean snBean = rsp.getResult().getData();
                    if (snBean == null) {
                        Util.playFail();
                        DFToast.toast(ResponseUtil.errorNoData(rsp));
                        return;
                    }
                    if (snBean.getStatus() == 1) {
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_in_the_library_sequence_number_prompt));
                    } else {
                        if (containsSn(text)) {
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_sequence_number_repetition_tips));
                        } else {
                            GoodsSnBean.DataBean data = new GoodsSnBean.DataBean();
                            data.setStatus(snBean.getStatus());
                            data.setSn(text);
                            data.setStockStatus(NEW_ADD);
                            snList.add(data);
                            adapter.setNewData(snList);
                        }
                    }
                } else {
                    ToastUtil.toastFail(rsp.getMsg(), rsp.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errMsg) {
                PrintUtil.toastMakeText(errMsg);
            }

            @Override
            public void onComplete() {
                getView().getActivity().showProgress(false);
            }
        });
    }
}
