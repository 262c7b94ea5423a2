/*
 * Lets the user scan serial numbers for one SKU line of a return, up to the quantity passed in the
 * launching intent, and stores them in SerialNumCache keyed by SKU barcode and position. init
 * reads the intent and the cached list, builds the list through initView, and wires scanning and
 * both exit controls. Each scan is checked locally for duplicates and the quantity cap, then
 * remotely by checkIsSn. Accepted serials go into snList, which the adapter shows and the delete
 * dialog edits. back() merges snList into the cached list and closes the screen.
 */
package com.example.distribution.presenter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.SerialNumberModel;
import com.example.distribution.view.SerialNumberView;

import df.jky.pda.common.bean.SerialNoBean;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReturnSerialNumberPresenter extends BasePresenter<SerialNumberView> {

    private final SerialNumberModel serialNumberModel;
    private BaseQuickAdapter<GoodsSnBean.DataBean, BaseViewHolder> adapter;
    /**
     * Serials for the current SKU and position, and the adapter's data; init may replace it with a
     * matching cache entry's list, so initView must run after that lookup or the adapter would
     * show the wrong list.
     */
    private List<GoodsSnBean.DataBean> snList;
    /**
     * Every cached SKU/position entry; back() writes the whole list back, so entries for other
     * SKUs are kept.
     */
    private List<GoodsSnBean> goodsSnList;
    private String skuBarcode;
    private HintDialog hintDialog;
    private String ownerId;
    private String skuId;
    private String positionId;
    /**
     * Cap on serials, parsed from the intent's NUMBER value and compared with snList.size(), so a
     * value of 2.5 still allows three serials (sizes 0, 1 and 2 pass the check).
     */
    private double goodsNumber;

    public ReturnSerialNumberPresenter(SerialNumberModel serialNumberModel) {
        this.serialNumberModel = serialNumberModel;
    }


    @Override
    public void init() {
        goodsSnList = new ArrayList<>();
        snList = new ArrayList<>();
        // The BARCODE extra is a JSON object read as a map; its keys mix upper case (CODE,
        // OWNERID, SKUID, NUMBER) with positionId.
        Map<String, String> maps = GsonUtil.gsonToMaps(getView().getActivity().getIntent().getStringExtra("BARCODE"));
        skuBarcode = maps.get("CODE");
        ownerId = maps.get("OWNERID");
        positionId = maps.get("positionId");
        // A missing position becomes the empty string so it compares equal to cached entries,
        // which are normalized the same way below.
        if (TextUtils.isEmpty(positionId)) {
            positionId = "";
        }
        skuId = maps.get("SKUID");
        goodsNumber = NumberUtil.parseDouble(maps.get("NUMBER"));
        goodsSnList = SerialNumCache.getGoodsSn();
        if (!CollectionUtil.isEmpty(goodsSnList)) {
            for (GoodsSnBean goodsSnBean : goodsSnList) {
                if (TextUtils.isEmpty(goodsSnBean.getPositionId())) {
                    goodsSnBean.setPositionId("");
                }
                // The loop does not break, so if several entries match, the last one supplies
                // snList.
                if (goodsSnBean.getSkuBarcode().equals(skuBarcode) && ObjectUtil.equals(goodsSnBean.getPositionId(), positionId)) {
                    snList = goodsSnBean.getSnList();
                }
            }
        }
        initView();

        // The field is cleared before validation so the next scan starts empty; a serial already
        // listed is rejected before any request, and with goodsNumber 3 and three serials listed a
        // fourth scan only shows the over-quantity toast.
        getView().getScanEditText().setOnScanListener((text) -> {
            getView().getScanEditText().setText("");
            if (!TextUtils.isEmpty(text)) {
                for (GoodsSnBean.DataBean dataBean : snList) {
                    if (dataBean.getSn().equals(text)) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_repeated_sn_prompt));
                        return false;
                    }
                }
                if (snList.size() < goodsNumber) {
                    checkIsSn(text);
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                }

            }
            return false;
        });

        // Confirm and the activity's back control both go through back(), so leaving either way
        // saves the serials.
        getView().getConfirm().setOnClickListener(view -> {
            back();
        });

        getView().getActivity().getBack().setOnClickListener(view -> {
            back();
        });
    }

    private void initView() {
        hintDialog = new HintDialog(getView().getActivity());
        hintDialog.setTitle(Util.getString(R.string.dis_delete_sequence_number_tips));
        LinearLayoutManager llm = new LinearLayoutManager(getView().getActivity());
        getView().getRecylerView().setLayoutManager(llm);
        adapter = new BaseQuickAdapter<GoodsSnBean.DataBean, BaseViewHolder>(R.layout.dis_item_serial_number, snList) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsSnBean.DataBean item) {
                helper.setText(R.id.tv_seruak_number, item.getSn());
                helper.setVisible(R.id.tv_sn_status, false);
            }
        };
        getView().getRecylerView().setAdapter(adapter);
        // The tapped position is kept as a string tag and parsed back to an index when deletion is
        // confirmed.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            hintDialog.setTag(String.valueOf(position));
            hintDialog.show();
        });

        hintDialog.setSubmitOnclicklistener(view -> {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_delete_successful));
            snList.remove(NumberUtil.parseInt(view.getTag().toString()));
            adapter.setNewData(snList);
            hintDialog.dismiss();
        });
    }

    private void back() {
        // Merges by the concatenated barcode+position string; a matching entry receives snList
        // only when snList is non-empty, and with no match a new entry carrying barcode, skuId and
        // position is appended, again only for a non-empty snList.
        if (goodsSnList != null && goodsSnList.size() > 0) {
            boolean isHad = false;
            for (GoodsSnBean goodsSnBean : goodsSnList) {
                if ((goodsSnBean.getSkuBarcode() + goodsSnBean.getPositionId()).equals(skuBarcode + positionId)) {
                    isHad = true;
                    if (snList != null && snList.size() > 0) {
                        goodsSnBean.setSnList(snList);
                    }
                }
            }
            if (!isHad) {
                GoodsSnBean goodsSnBean = new GoodsSnBean();
                if (snList != null && snList.size() > 0) {
                    goodsSnBean.setSnList(snList);
                    goodsSnBean.setSkuBarcode(skuBarcode);
                    goodsSnBean.setSkuId(skuId);
                    goodsSnBean.setPositionId(positionId);
                    goodsSnList.add(goodsSnBean);
                }
            }
        } else {
            GoodsSnBean goodsSnBean = new GoodsSnBean();
            if (snList != null && snList.size() > 0) {
                goodsSnBean.setSnList(snList);
                goodsSnBean.setSkuBarcode(skuBarcode);
                goodsSnBean.setSkuId(skuId);
                goodsSnBean.setPositionId(positionId);
                goodsSnList.add(goodsSnBean);
            }
        }
        SerialNumCache.putGoodsSn(goodsSnList);
        getView().getActivity().finish();
    }

    private void checkIsSn(String sn) {
        // Looks the serial up by owner; a non-200 response code adds nothing and shows nothing
        // here, and the progress indicator is cleared in onComplete whatever the outcome.
        getView().showProgress(true);
        serialNumberModel.snSkuId(sn, ownerId, new DFHttpCallBack<DFResponse<SerialNoBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<SerialNoBean> rsp) {
                if (rsp.getCode() == 200) {
                    SerialNoBean snBean = rsp.getResult().getData();
                    if (snBean != null && snBean.getResidualQuantity() == 1) {
                        // Accepted only when residual quantity is exactly 1 and the serial's skuId
                        // equals this screen's skuId; a serial of another SKU plays the failure
                        // sound.
                        if (skuId.equals(snBean.getSkuId())) {
                            Util.playSuccess();
                            GoodsSnBean.DataBean data = new GoodsSnBean.DataBean();
                            data.setSn(sn);
                            snList.add(data);
                            adapter.setNewData(snList);
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_without_this_sn));
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_scan_serial_hint));
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.toastFailNoSpeak(errMsg);
                super.onError(errMsg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }


}
