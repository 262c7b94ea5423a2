/*
 * Shows one goods item's details and takes a weight entry, which is checked and then sent through
 * UpdateGoodsWeightModel. The host must call setData after the view exists, because
 * setResponseData writes into views found in onViewCreated and updateWeight sends the skuId stored
 * by setData. A cached boolean picks the unit: it chooses the label at view creation and the unit
 * string sent with each request. On a 200 response the field is cleared and, when the host is
 * GoodsWeightActivity, focus returns to its scan field and this fragment is hidden.
 */
package jky.df.pda.goodslocation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.GoodsWeightActivity;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.model.UpdateGoodsWeightModel;

public class GoodsWeightFragment extends BaseFragment {


    private ScanEditText edtWeightTxt;
    private Button btConfirm;
    private TextView tvGoodName;
    private TextView tvGoodsNo;
    private TextView tvGoodUnit;
    private TextView tvSpecGoods;
    private TextView locationGoodsBarcode;
    private TextView mainBarcode;
    private ImageView ivGoods;
    private TextView goodsWeightTag;

    /**
     * Created in onViewCreated, so updateWeight must not run before then.
     */
    private UpdateGoodsWeightModel model;

    /**
     * Set by setData; skuId is the id sent with each weight update.
     */
    private CheckGoodsBean.DataBean goodsBean;
    private String skuId;
    /**
     * Display settings, read once when the fragment object is constructed; they decide which goods
     * fields are visible.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_fragment_goods_weight, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        model = new UpdateGoodsWeightModel();
        edtWeightTxt = view.findViewById(R.id.edt_goods_weight);
        btConfirm = view.findViewById(R.id.bt_confirm);
        tvGoodName = view.findViewById(R.id.tv_good_name);
        tvGoodsNo = view.findViewById(R.id.tv_goods_no);
        tvGoodUnit = view.findViewById(R.id.tv_good_unit);
        tvSpecGoods = view.findViewById(R.id.tv_spec_goods);
        locationGoodsBarcode = view.findViewById(R.id.location_goods_barcode);
        mainBarcode = view.findViewById(R.id.mainBarcode);
        ivGoods = view.findViewById(R.id.iv_goods);
        goodsWeightTag = view.findViewById(R.id.goodsWeightTag);
        // Opens the large image URL stored under router_image_tag in ShowImageActivity, and only
        // while the fragment is attached to an activity.
        ivGoods.setOnClickListener(v -> {
            if (v.getTag() == null) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ShowImageActivity.startActivity(activity, (String) v.getTag(R.id.router_image_tag));
            }
        });
        btConfirm.setOnClickListener(v -> updateWeight());

        // The Done, Search and Send keyboard actions submit like the button and hide the keyboard.
        // Returning false leaves the default editor handling in place.
        edtWeightTxt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                updateWeight();
                edtWeightTxt.hideInput(edtWeightTxt);
            }
            return false;
        });

        // The kilogram-entry flag picks the unit label once, here. updateWeight reads the same
        // flag again at send time to choose "kg" or "g".
        if (BooleanCache.getBoolean("按千克录入", false)) {
            goodsWeightTag.setText(Util.getString(R.string.location_goods_weight_unit_kg));
        } else {
            goodsWeightTag.setText(Util.getString(R.string.location_goods_weight_unit_g));
        }
    }

    /**
     * Each goods view is shown only when its config flag is set. It uses GONE rather than
     * INVISIBLE, so hidden fields take no space.
     */
    private void setGoodsInfoShowSetting() {
        tvGoodName.setVisibility(mGoodsConfig.isShowName() ? View.VISIBLE : View.GONE);
        tvGoodsNo.setVisibility(mGoodsConfig.isShowNo() ? View.VISIBLE : View.GONE);
        tvSpecGoods.setVisibility(mGoodsConfig.isShowSpec() ? View.VISIBLE : View.GONE);
        tvGoodUnit.setVisibility(mGoodsConfig.isShowUnit() ? View.VISIBLE : View.GONE);
        locationGoodsBarcode.setVisibility(mGoodsConfig.isShowBarcode() ? View.VISIBLE : View.GONE);
        ivGoods.setVisibility(mGoodsConfig.isShowImage() ? View.VISIBLE : View.GONE);
    }

    /**
     * bean and its getGoodsDTO must be non-null. The views are filled before the bean and skuId
     * are stored.
     */
    public void setData(CheckGoodsBean.DataBean bean) {
        setResponseData(bean);
        goodsBean = bean;
        skuId = bean.getGoodsDTO().getSkuId();
    }

    public CheckGoodsBean.DataBean getData() {
        return goodsBean;
    }

    /**
     * These accessors let the host activity reach the weight input, the confirm button and the
     * unit label.
     */
    public ScanEditText getEdtWeightTxt() {
        return edtWeightTxt;
    }

    public Button getBtnConfirm() {
        return btConfirm;
    }

    public TextView getGoodsWeightTag() {
        return goodsWeightTag;
    }

    private void setResponseData(CheckGoodsBean.DataBean bean) {
        tvGoodName.setText(bean.getGoodsDTO().getGoodsName());
        tvGoodsNo.setText(Util.getString(R.string.location_goods_code_tag)
                + StringUtil.val(bean.getGoodsDTO().getGoodsNo()));
        tvSpecGoods.setText(Util.getString(R.string.location_goods_spec)
                + StringUtil.val(bean.getGoodsDTO().getSkuName()));
        tvGoodUnit.setText(Util.getString(R.string.location_goods_unit)
                + StringUtil.val(bean.getGoodsDTO().getUnitName()));
        ImageUtil.setImage(ivGoods, ImageBeanUtil.getUrl(bean.getGoodsDTO().getImg()));
        ivGoods.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(bean.getGoodsDTO().getImg()));

        setGoodsInfoShowSetting();

        // The main barcode view is handled by GoodsAttrShowUtil with its own show flag, separately
        // from setGoodsInfoShowSetting.
        GoodsAttrShowUtil.mainBarcode(mainBarcode, bean.getGoodsDTO().getMainBarcode(), mGoodsConfig.isShowMainBarcode());
    }

    /**
     * Changes only the barcode label; goodsBean and skuId stay as setData set them.
     */
    public void setBarCode(String barCode) {
        locationGoodsBarcode.setText(barCode);
    }

    public void updateWeight() {

        String weightText = EditTextUtil.getString(edtWeightTxt);

        // An empty field only shows the limit hint and keeps the text.
        if (TextUtils.isEmpty(weightText)) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_weight_limit));
            return;
        }

        // Unparsable text becomes -1.0 and fails the range check. Accepted values run from 0 up
        // to, but not including, 1000000. For example, "0" and "999999.9" pass, while "1000000"
        // and "abc" play the fail sound, show the tip and clear the field.
        double inputWeight = NumberUtil.parseDouble(weightText, -1.0);
        if (inputWeight < 0.0 || inputWeight >= 1000000) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_weight_register_weight_tip));
            edtWeightTxt.setText("");
            return;
        }

        // Progress turns on before the request and is turned off in onComplete.
        showProgress(true);

        // Sends the field's text rather than the parsed double, with the unit chosen from the same
        // cached flag.
        model.updateWeight(skuId, EditTextUtil.getString(edtWeightTxt),
                BooleanCache.getBoolean("按千克录入", false) ? "kg" : "g",
                new DFHttpCallBack<DFResponse<Object>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        // If the callback arrives after the fragment is detached, nothing is
                        // touched.
                        if (GoodsWeightFragment.this.getActivity() == null) {
                            return;
                        }
                        // Only code 200 counts as saved; any other code shows the error message
                        // taken from the response.
                        if (response.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.location_save_success));
                            edtWeightTxt.setText("");
                            FragmentActivity activity = GoodsWeightFragment.this.getActivity();
                            if (activity instanceof GoodsWeightActivity) {
                                GoodsWeightActivity goodsWeightActivity = (GoodsWeightActivity) activity;
                                // Refocuses the host's scan field for the next item, then hides
                                // this fragment.
                                goodsWeightActivity.getScanEdit().requestFocus();
                                goodsWeightActivity.hideFragment(GoodsWeightFragment.this);
                            }
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Runs the base handling, then shows the message and plays the fail sound;
                        // progress is cleared in onComplete.
                        super.onError(message);
                        PrintUtil.toastMakeText(message);
                        Util.playFail();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (GoodsWeightFragment.this.getActivity() == null) {
                            return;
                        }
                        GoodsWeightFragment.this.showProgress(false);
                    }
                }
        );
    }
}
