/*
 * Shows a list of goods passed in as JSON and lets the user pick one, or several when launched in
 * receipt mode, then returns the pick to the caller as an activity result. The static start and
 * receiptStart methods serialize the list into the SELECT_GOODS_LIST extra and set ACTIVITY_NAME,
 * and init uses whether that value is empty to choose single or multi select. Item taps flip the
 * check flags on goodsList and redraw through SelectGoodsAdapter. onClick then reads those flags
 * and the last tapped goodsBean to build the result extras.
 */
package df.jky.pda.common.selectgoods;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.R;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.selectgoods.adapter.SelectGoodsAdapter;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品列表
 */
public class SelectGoodsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerview;
    private SelectGoodsAdapter adapter;
    /**
     * The list the adapter shows after init. Positions from the click callbacks index into it, so
     * it must stay the same list that was passed to setNewData.
     */
    private List<SelectGoodsBean> goodsList;
    /**
     * Last tapped item, null until the first tap. In both modes the returned barcode and unique
     * key are taken from it.
     */
    private SelectGoodsBean goodsBean;

    @Override
    public int renderUi() {
        return R.layout.common_activity_select_goods;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.common_select_good));
        recyclerview = findViewById(R.id.recyclerview);
        Button btnSubmit = findViewById(R.id.btn_submit);

        goodsList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(adapter = new SelectGoodsAdapter(goodsList));
        btnSubmit.setOnClickListener(this);

        try {
            goodsList = GsonUtil.jsonToList(getActivity().getIntent().getStringExtra("SELECT_GOODS_LIST"), SelectGoodsBean.class);
        } catch (Exception e) {
            PrintUtil.toastMakeText(e.getMessage());
            getActivity().finish();
        }

        // Any non-empty ACTIVITY_NAME turns on multi select. start passes "" and receiptStart
        // passes "ACTIVITY_NAME".
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("ACTIVITY_NAME"))) {
            isReceipt = true;
        }

        // The list returned here replaces the parsed one and is the one that is shown, toggled and
        // submitted.
        goodsList = GoodsManagementUtil.getGoodsList(goodsList);

        adapter.setNewData(goodsList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            goodsBean = goodsList.get(position);
            // Receipt mode toggles each tapped item on its own, so several items can be checked at
            // once.
            if (isReceipt) {
                goodsBean.setCheck(!goodsBean.getCheck());
            } else {
                // Single mode keeps one checked item: tapping the checked one does nothing, and
                // tapping any other clears every flag and then checks the tapped item.
                if (goodsBean.getCheck()) {
                    return;
                }
                for (SelectGoodsBean bean : goodsList) {
                    bean.setCheck(false);
                }
                goodsBean.setCheck(true);
            }
            // Resetting the data redraws every row, so the adapter's backgrounds follow the new
            // check flags.
            adapter.setNewData(goodsList);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getActivity(), goodsList.get(position).getImgUrl());
            }

        });
    }

    /**
     * Set once in init from the ACTIVITY_NAME extra. It decides both how taps behave and what
     * value goes into SELECT_GOODS.
     */
    private boolean isReceipt = false;//收货界面是否多选商品

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // Joins the skuIds of checked items in list order, e.g. checked items 11 and 23 give
            // "11,23". A comma is added only once the builder already holds text.
            StringBuilder skuIds = new StringBuilder();
            for (SelectGoodsBean bean : goodsList) {
                if (bean.getCheck()) {
                    if (TextUtils.isEmpty(skuIds.toString())) {
                        skuIds.append(bean.getSkuId());
                    } else {
                        skuIds.append(",").append(bean.getSkuId());
                    }
                }
            }
            // Submit is refused when no item was ever tapped or none is checked.
            if (goodsBean == null || TextUtils.isEmpty(skuIds.toString())) {
                ToastUtil.toastFail(Util.getString(R.string.common_select_goods));
            } else {
                // The result reuses the launching intent, so its SELECT_GOODS_LIST and
                // ACTIVITY_NAME extras go back along with the new ones.
                Intent intent = getActivity().getIntent();
                if (isReceipt) {
                    intent.putExtra("SELECT_GOODS", skuIds.toString());
                } else {
                    intent.putExtra("SELECT_GOODS", goodsBean.getSkuId());
                }
                // Barcode and unique key come from the last tapped item even in multi select,
                // where several items may be checked.
                intent.putExtra("SELECT_GOODS_BARCODE", BarcodeUtil.baseBarcode(goodsBean.getGoodsBarcode()));
                intent.putExtra("SELECT_GOODS_UNIQUE_KEY", goodsBean.getUniqueKey());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /*
     * 跳转选择商品列表
     * activity 当前界面activity
     */
    public static <T> void start(Activity activity, List<T> goodsList) {
        // Uses StringKey.REQUESTCODE as the request code, the same one receiptStart uses.
        start(activity, goodsList, StringKey.REQUESTCODE);
    }

    /*
     * 跳转选择商品列表
     * activity 当前界面activity
     */
    public static <T> void start(Activity activity, List<T> goodsList, int requestCode) {
        // A null or finishing caller is only logged, and nothing is launched.
        if (activity == null || activity.isFinishing()) {
            LogUtil.e("SelectGoodsActivity", "activity is null or finished");
            return;
        }
        Intent intent = new Intent(activity, SelectGoodsActivity.class);
        intent.putExtra("SELECT_GOODS_LIST", GsonUtil.gsonString(goodsList));
        intent.putExtra("ACTIVITY_NAME", "");
        activity.startActivityForResult(intent, requestCode);
    }

    /*
     * 收货跳转选择商品列表
     * activity 当前界面activity
     */
    public static <T> void receiptStart(Activity activity, List<T> goodsList) {
        Intent intent = new Intent(activity, SelectGoodsActivity.class);
        intent.putExtra("SELECT_GOODS_LIST", GsonUtil.gsonString(goodsList));
        intent.putExtra("ACTIVITY_NAME", "ACTIVITY_NAME");
        activity.startActivityForResult(intent, StringKey.REQUESTCODE);
    }
}
