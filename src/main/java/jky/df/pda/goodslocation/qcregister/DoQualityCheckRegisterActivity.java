/*
 * Lists the goods of one order so the operator can record quality-check pass and fail quantities,
 * and then submits selected items or a single item to the server. start() puts the goods list in a
 * static field, and init() moves it into mList and then clears the field. Scans and dialogs change
 * the beans in place, move the changed item to the top of mList and refresh the adapter. Each full
 * refresh runs initShow() through an adapter observer, which updates the header and the batch
 * button. After a successful submit, the submitted items leave the list, and the screen closes
 * when none remain.
 */
package jky.df.pda.goodslocation.qcregister;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.qcregister.adapter.DoQcRegOrderAdapter;
import jky.df.pda.goodslocation.qcregister.bean.QcRegGoodsBean;
import jky.df.pda.goodslocation.qcregister.model.QualityCheckRegisterModel;

public class DoQualityCheckRegisterActivity extends BaseActivity implements ScanEditText.OnScanListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The same list object is handed to the adapter, so it is reordered and refilled in place and
     * never replaced.
     */
    private final List<QcRegGoodsBean> mList = new ArrayList<>();

    private ScanEditText mScanEditText;
    private DoQcRegOrderAdapter mAdapter;
    private TextView orderNo;
    private TextView goodsTypeCount;
    private RecyclerView recyclerView;
    private Button qcAll;

    @Override
    public int renderUi() {
        return R.layout.location_activity_do_quality_check_register;
    }

    @Override
    public void init() {
        setTitleText(R.string.common_qc_register);
        mScanEditText = findViewById(R.id.edt_goods_barcode);
        mScanEditText.setHint(R.string.location_qc_reg_scan_goods_hint);
        mScanEditText.setOnScanListener(this);
        orderNo = findViewById(R.id.orderNo);
        goodsTypeCount = findViewById(R.id.goodsTypeCount);
        recyclerView = findViewById(R.id.recyclerView);
        qcAll = findViewById(R.id.qcAll);
        qcAll.setOnClickListener(this);
        // The static list is cleared once it is consumed, so any later init() without a fresh
        // start() call also ends up here and closes the screen.
        if (sGoodsBeans == null || sGoodsBeans.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(getString(R.string.common_abnormal_data));
            finish();
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(ItemDecorationUtil.spaceAll());
        mAdapter = new DoQcRegOrderAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        // Seeds each bean. An expired item puts its whole applied quantity into unpassed and gets
        // the expired text as its reason. Any other item passes whatever is not already unpassed,
        // for example applied 10 with 2 unpassed gives 8 passed. All items start in part mode with
        // testing quantity equal to applied quantity.
        for (QcRegGoodsBean goodsBean : sGoodsBeans) {
            if (goodsBean.isExpire()) {
                goodsBean.setTestingUnpassQty(goodsBean.getApplyQty());
                goodsBean.setContent(Util.getString(R.string.location_gsp_expired));
            } else {
                goodsBean.setTestingPassQty(goodsBean.getApplyQty() - goodsBean.getTestingUnpassQty());
            }
            goodsBean.setTaskQty(goodsBean.getApplyQty());
            goodsBean.setTestingQty(goodsBean.getApplyQty());
            goodsBean.setQcModePart(true);
            goodsBean.setQcResultOk(true);
            mList.add(goodsBean);
        }
        sGoodsBeans = null;
        // Registered after the list is filled, so the notifyDataSetChanged() below fills the
        // header. onChanged fires only on full refreshes, not on notifyItemChanged.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                initShow();
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hand-off slot written by start() and read once by init().
     */
    private static List<QcRegGoodsBean> sGoodsBeans;

    /**
     * The batch button shows only while at least one item is checked. The order number comes from
     * whichever item is currently first, and the count is the number of rows.
     */
    private void initShow() {
        boolean qcStatus = false;
        if (mList.size() > 0) {
            for (QcRegGoodsBean bean : mList) {
                if (bean.isQcChecked()) {
                    qcStatus = true;
                    break;
                }
            }
        }
        qcAll.setVisibility(qcStatus ? View.VISIBLE : View.GONE);

        if (mList.size() > 0) {
            orderNo.setText(mList.get(0).getSourceSn());
        } else {
            orderNo.setText("");
        }
        goodsTypeCount.setText(String.valueOf(mList.size()));
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public boolean onScan(String barcode) {
        mScanEditText.setText("");
        if (!TextUtils.isEmpty(barcode)) {
            processScan(barcode);
        }
        return false;
    }

    private void processScan(String barcode) {
        // A scan adds one unpassed unit to the first item whose barcode matches, ignoring case,
        // and which still has room below its applied quantity. For example, with applied 5 and 4
        // unpassed, a scan gives 5 unpassed and 0 passed. The next scan of that barcode finds no
        // item with room.
        barcode = InterceptUtil.interceptBarcode(barcode);
        QcRegGoodsBean regGoodsBean = null;
        boolean isExist = false;
        for (QcRegGoodsBean bean : mList) {
            if (barcode.equalsIgnoreCase(bean.getProductSkuBarcode())) {
                isExist = true;
                if (bean.getTestingUnpassQty() < bean.getApplyQty()) {
                    regGoodsBean = bean;
                    break;
                }
            }
        }

        // isExist separates a barcode that matches no item from one whose matching items are all
        // full.
        if (isExist) {
            if (regGoodsBean == null) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.location_qc_reg_qc_count_exceed);
                DFSpeeckUtil.speeck(Util.getString(R.string.location_qc_reg_qc_count_exceed));
                return;
            }
            regGoodsBean.setTestingUnpassQty(regGoodsBean.getTestingUnpassQty() + 1.0);
            regGoodsBean.setTestingPassQty(regGoodsBean.getApplyQty() - regGoodsBean.getTestingUnpassQty());

            // The moved item is now first, so later scans of the same barcode fill it until it is
            // full before the next matching line is used.
            CollectionUtil.moveItemToFirst(mList, regGoodsBean);
            Util.playSuccess();
            mAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.location_qc_reg_scan_error_tip);
            DFSpeeckUtil.speeck(Util.getString(R.string.location_qc_reg_scan_error_tip));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == qcAll) {
            // Only checked items go into the batch submit. With none checked, the operator is
            // prompted and no request is sent.
            List<QcRegGoodsBean> doQcGoodsList = new ArrayList<>();
            for (QcRegGoodsBean bean : mList) {
                if (bean.isQcChecked()) {
                    doQcGoodsList.add(bean);
                }
            }
            if (doQcGoodsList.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.location_qc_reg_check_qc_item);
                return;
            }
            doQualityCheck(doQcGoodsList);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        int id = view.getId();
        // position indexes mList directly, which holds because the adapter renders this same list
        // in this order.
        final QcRegGoodsBean bean = mList.get(position);
        if (id == R.id.unQualifyReason) {
            DialogUtil.showContentInputDialog(this, Util.getString(R.string.common_qc_reg_inupt_ng_reason), bean.getContent(), inputContent -> {
                bean.setContent(inputContent);
                CollectionUtil.moveItemToFirst(mList, bean);
                mAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                Util.playSuccess();
            });
        } else if (id == R.id.image) {
            ShowImageActivity.startActivity(this, bean.getImgUrl());
        } else if (id == R.id.qcOk) {
            // Expired items keep the quantities seeded in init(), so both pass and fail editing
            // are refused for them.
            if (bean.isExpire()) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.location_gsp_expired);
                return;
            }
            // The ceiling is the testing quantity in part mode, which init() always sets, and
            // otherwise the applied quantity. The other side is set to the remainder, so pass plus
            // unpass equals the ceiling, for example testing 6 with 4 entered as passed gives 2
            // unpassed.
            final double maxQty = bean.isQcModePart() ? bean.getTestingQty() : bean.getApplyQty();
            DialogUtil.setCount(this, bean.getTestingPassQty(), maxQty, 0.0, Util.getString(R.string.common_move_count_unless_zero), getString(R.string.location_qc_reg_large_tip), number -> {
                bean.setTestingPassQty(number);
                bean.setTestingUnpassQty(maxQty - bean.getTestingPassQty());

                CollectionUtil.moveItemToFirst(mList, bean);
                mAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                Util.playSuccess();
            });
        } else if (id == R.id.qcNg) {
            if (bean.isExpire()) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.location_gsp_expired);
                return;
            }
            final double maxQty = bean.isQcModePart() ? bean.getTestingQty() : bean.getApplyQty();
            // Same as the pass dialog with the roles swapped: the entered value is unpassed and
            // passed takes the remainder.
            DialogUtil.setCount(this, bean.getTestingUnpassQty(), maxQty, 0.0, Util.getString(R.string.common_move_count_unless_zero), getString(R.string.location_qc_reg_large_tip), number -> {
                bean.setTestingUnpassQty(number);
                bean.setTestingPassQty(maxQty - bean.getTestingUnpassQty());

                CollectionUtil.moveItemToFirst(mList, bean);
                mAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                Util.playSuccess();
            });
        } else if (id == R.id.qcItem) {
            List<QcRegGoodsBean> doQcGoodsList = new ArrayList<>();
            doQcGoodsList.add(bean);
            doQualityCheck(doQcGoodsList);
        } else if (id == R.id.batchCB) {
            // The payload update does not trigger the observer, so visibility is set here.
            // Unchecking runs initShow() because other items may still be checked.
            bean.setQcChecked(!bean.isQcChecked());
            mAdapter.notifyItemChanged(position, bean.isQcChecked());
            if (bean.isQcChecked()) {
                qcAll.setVisibility(View.VISIBLE);
            } else {
                initShow();
            }
        } else if (id == R.id.doQcCountTv) {
            // The testing quantity is limited to the range from 0 to the applied quantity. Pass
            // and unpass values are left as they are.
            DialogUtil.setCount(this, bean.getTestingQty(), bean.getApplyQty(), 0.0, getString(R.string.common_input_can_not_less_0), getString(R.string.location_input_cannot_large_apply_count), number -> {
                Util.playSuccess();
                bean.setTestingQty(number);
                mAdapter.notifyItemChanged(position, number);
            });

        }
    }

    private void doQualityCheck(final List<QcRegGoodsBean> qcRegGoodsBeans) {
        for (QcRegGoodsBean bean : qcRegGoodsBeans) {
            // Any item that fails the DoubleUtil.large check against zero stops the whole
            // submission before a request is sent.
            if (!DoubleUtil.large(bean.getTestingQty(), 0.0)) {
                Util.playFail();
                DFToast.toast(Util.getString(R.string.location_quality_inspection_quantity_tip));
                return;
            }
        }
        showProgress(true);
        // The beans are sent as JSON exactly as they stand, including the pass, unpass, testing
        // and reason values edited on this screen.
        QualityCheckRegisterModel.commitQcData(GsonUtil.toJson(qcRegGoodsBeans), new DFHttpCallBack<DFResponse<Object>>(this, false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                DoQualityCheckRegisterActivity.this.showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    PrintUtil.toastMakeText(R.string.location_qc_reg_qc_success);
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_qc_reg_qc_success));
                    // Items that were not submitted stay on screen. When nothing is left, the
                    // screen closes.
                    List<QcRegGoodsBean> goodsBeans = getUnQcGoodsList(qcRegGoodsBeans);
                    if (goodsBeans.size() == 0) {
                        DoQualityCheckRegisterActivity.this.finish();
                    } else {
                        // mList is refilled in place because the adapter holds this list object.
                        // Each notify runs initShow() again.
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        mList.addAll(goodsBeans);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Non-200 responses go to the same failure path as transport errors.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                DoQualityCheckRegisterActivity.this.showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        });
    }

    /**
     * Builds the list of items not in lastQcGoods. It matches by reference, not equals(), so only
     * the same bean objects that were submitted are removed.
     */
    private List<QcRegGoodsBean> getUnQcGoodsList(List<QcRegGoodsBean> lastQcGoods) {
        List<QcRegGoodsBean> goodsBeans = new ArrayList<>();
        for (QcRegGoodsBean bean : mList) {
            boolean isTestingGoods = false;
            for (QcRegGoodsBean lastBean : lastQcGoods) {
                if (bean == lastBean) {
                    isTestingGoods = true;
                    break;
                }
            }
            if (!isTestingGoods) {
                goodsBeans.add(bean);
            }
        }
        return goodsBeans;
    }

    /**
     * Passes the list through the static field instead of the Intent. The screen then changes
     * these same bean objects.
     */
    public static void start(Context context, List<QcRegGoodsBean> goodsList) {
        DoQualityCheckRegisterActivity.sGoodsBeans = goodsList;
        context.startActivity(new Intent(context, DoQualityCheckRegisterActivity.class));
    }
}
