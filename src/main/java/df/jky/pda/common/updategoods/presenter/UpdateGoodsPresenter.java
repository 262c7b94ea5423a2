/*
 * Drives a screen for editing one SKU of a goods record: length, width, height, volume and weight
 * with their units, six picture slots, a basic unit with assist-unit conversions, and goods-level
 * and SKU-level flags. init parses the goods JSON from the launching intent, picks the SKU whose
 * id matches the second extra, wires listeners and dialogs, and fetches the flag catalog. Only
 * after that request succeeds are the lists built and the content shown. Edits change resultBean's
 * lists and the view's text fields in place, and goodsInfoChanged decides whether back asks before
 * discarding. Saving sends the unit-and-flag request first and, only when it returns 200, the
 * dimension-and-image request, then closes the screen.
 */
package df.jky.pda.common.updategoods.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.common.R;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.GoodsSkuInfoBean;
import df.jky.pda.common.bean.GoodsUnitAndFlagCommitBean;
import df.jky.pda.common.bean.GoodsUpdateCommitBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.dialog.AssistUnitAddDialog;
import df.jky.pda.common.dialog.GoodsFlagAddDialog;
import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.common.popupwindow.NewHeadPopupWindow;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.updategoods.bean.UnitBean;
import df.jky.pda.common.updategoods.bean.UnitData;
import df.jky.pda.common.updategoods.model.UpdateGoodsMode;
import df.jky.pda.common.updategoods.view.UpdateGoodsView;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every fixed control on the screen, and subscribes itself to
 * EventBus in init, so pictures coming back from the camera screen arrive through onMainEventBus.
 */
public class UpdateGoodsPresenter extends BasePresenter<UpdateGoodsView> implements View.OnClickListener {

    /**
     * Goods record parsed from the intent; its image and unit lists are replaced or edited in
     * place and read back when the save payloads are built.
     */
    private GoodsSkuInfoBean resultBean;
    /**
     * The SKU of resultBean whose id equals skuId; it stays null when no SKU matches.
     */
    private GoodsSkuInfoBean.GoodsSkuInfosBean skuBean;
    /**
     * Picture slot last tapped in the image list; onMainEventBus writes the camera result into
     * this slot, so it must be set before the camera screen opens.
     */
    private GoodsSkuInfoBean.GoodsSkuImageBean goodsPicItem;
    /**
     * Set when slot 0, the SKU's own picture, is deleted or replaced; after a successful save it
     * causes the "hw_refresh" event to be posted with the SKU barcode.
     */
    private boolean skuImgChanged = false;
    /**
     * Set by the edits the code tracks; when true, back from the title bar or the hardware key
     * asks for confirmation before finishing.
     */
    private boolean goodsInfoChanged = false;
    private BaseQuickAdapter<GoodsSkuInfoBean.GoodsSkuImageBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<GoodsSkuInfoBean.GoodsUnitsBean, BaseViewHolder> assistUnitAdapter;
    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> goodsFlagAdapter;
    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> specFlagAdapter;
    private AssistUnitAddDialog assistUnitAddDialog;
    private GoodsFlagAddDialog goodsFlagAddDialog;
    private String skuId;
    /**
     * Full flag catalog from the server, used both to resolve stored comma-separated flag ids and
     * to match the name chosen in the flag dialog.
     */
    private final List<FlagDataBean> mFlagDataList = new ArrayList<>();
    /**
     * Goods-level flag list; like specFlagList it always ends with an empty FlagDataBean that
     * renders as the add button, so real flags occupy indices 0 to size-2.
     */
    private final List<FlagDataBean> goodsFlagList = new ArrayList<>();
    private final List<FlagDataBean> specFlagList = new ArrayList<>();
    /**
     * Unit catalog cache; empty until getAllGoodsUnits succeeds with a non-empty list, so each
     * unit picker fetches first and then opens its popup from the callback.
     */
    private List<GoodsSkuInfoBean.GoodsUnitsBean> mUnitList = new ArrayList<>();
    /**
     * Tells the shared flag dialog which list to add to: true for specFlagList, false for
     * goodsFlagList; each flag adapter's add button sets it just before showing the dialog.
     */
    private boolean bySpec;

    /**
     * When the extra is missing, cannot be parsed or has no SKU list, nothing below runs: no
     * listeners are set, EventBus is not joined and the content is never shown.
     */
    @Override
    public void init() {
        String goodsDataStr = getView().getActivity().getIntent().getStringExtra("GOODSCHECK_FEATURES");
        skuId = getView().getActivity().getIntent().getStringExtra("UPDATED_GOODS_SKUID");
        resultBean = GsonUtil.gsonToBean(goodsDataStr, GoodsSkuInfoBean.class);
        if (resultBean != null && resultBean.getGoodsSkuInfos() != null) {
            for (GoodsSkuInfoBean.GoodsSkuInfosBean bean: resultBean.getGoodsSkuInfos()) {
                // The first SKU with a matching id wins; the goods number is copied onto it so the
                // SKU JSON later handed to the camera screen carries it.
                if (bean.getSkuId().equals(skuId)) {
                    skuBean = bean;
                    skuBean.setGoodsNo(resultBean.getGoodsNo());
                    break;
                }
            }
            // Content stays hidden until getFlagsMapping succeeds, because the flag lists cannot
            // resolve stored flag ids without the catalog.
            getView().getLayoutContent().setVisibility(View.GONE);
            EventBus.getDefault().register(this);
            initClickListener();
            initAssistUnitAddDialog();
            initGoodsFlagAddDialog();
            // Last step on purpose: its success callback builds all four lists and fills the
            // measurement fields, which need the dialogs and listeners already in place.
            getFlagsMapping();
        }
    }

    /**
     * Fills labels and values from skuBean. The stored length unit is a volume unit, so its cube
     * is stripped for the dimension labels and added back on the volume label; getGoodsInfoJson
     * appends "³" again on save, so "dm³" shows as "dm" and is saved as "dm³".
     */
    private void initGoodsSkuData() {
        if (!TextUtils.isEmpty(skuBean.getSkuLengthUnit())) {
            String unit;
            // "m³" gives "m", "dm³" gives "dm", and any other non-empty value, including "cm³",
            // falls back to "cm".
            if ("m³".equalsIgnoreCase(skuBean.getSkuLengthUnit())) {
                unit = "m";
            } else if ("dm³".equalsIgnoreCase(skuBean.getSkuLengthUnit())) {
                unit = "dm";
            } else {
                unit = "cm";
            }
            getView().getTvUnitOfLength().setText(unit);
            getView().getTvLength().setText(Util.getString(R.string.common_length_str) + "(" + unit + ")");
            getView().getTvWidth().setText(Util.getString(R.string.common_width_str) + "(" + unit + ")");
            getView().getTvHigh().setText(Util.getString(R.string.common_height_str) + "(" + unit + ")");
            getView().getTvVolume().setText(Util.getString(R.string.common_volume) + "(" + unit + "³)");
        }
        // When the stored weight unit is empty, the layout's default unit text stays and is the
        // value that will be saved.
        if (!TextUtils.isEmpty(skuBean.getSkuWeightUnit())) {
            getView().getTvUnitOfWeight().setText(skuBean.getSkuWeightUnit());
            getView().getTvWeight().setText(Util.getString(R.string.common_weight) + "(" + skuBean.getSkuWeightUnit() + ")");
        }
        // Empty stored values show as empty text rather than zero; the count dialogs and the
        // volume product treat empty text as not set.
        getView().getTvLengthCount().setText(TextUtils.isEmpty(skuBean.getSkuLength()) ? "" : CountUtil.countToStr(skuBean.getSkuLength()));
        getView().getTvWidthCount().setText(TextUtils.isEmpty(skuBean.getSkuWidth()) ? "" : CountUtil.countToStr(skuBean.getSkuWidth()));
        getView().getTvHighCount().setText(TextUtils.isEmpty(skuBean.getSkuHeight()) ? "" : CountUtil.countToStr(skuBean.getSkuHeight()));
        getView().getTvVolumeCount().setText(TextUtils.isEmpty(skuBean.getSkuLengthVal()) ? "" : CountUtil.countToStr(skuBean.getSkuLengthVal()));
        getView().getTvWeightCount().setText(TextUtils.isEmpty(skuBean.getSkuWeightVal()) ? "" : CountUtil.countToStr(skuBean.getSkuWeightVal()));
    }

    /**
     * Every view registered here routes to onClick, which dispatches on view id, so a new control
     * needs both a registration here and a branch there.
     */
    private void initClickListener() {
        getView().getTvUnitOfLength().setOnClickListener(this);
        getView().getTvLengthCount().setOnClickListener(this);
        getView().getTvWidthCount().setOnClickListener(this);
        getView().getTvHighCount().setOnClickListener(this);
        getView().getTvVolumeCount().setOnClickListener(this);
        getView().getTvUnitOfWeight().setOnClickListener(this);
        getView().getTvWeightCount().setOnClickListener(this);
        getView().getBtnCancel().setOnClickListener(this);
        getView().getBtnSave().setOnClickListener(this);
        getView().getGoodsInfoHideView().setOnClickListener(this);
        getView().getGoodsInfoShowView().setOnClickListener(this);
        getView().getGoodsPicHideView().setOnClickListener(this);
        getView().getGoodsPicShowView().setOnClickListener(this);
        getView().getUnitHideView().setOnClickListener(this);
        getView().getUnitShowView().setOnClickListener(this);
        getView().getGoodsFlagHideView().setOnClickListener(this);
        getView().getGoodsFlagShowView().setOnClickListener(this);
        getView().getTvBasicUnit().setOnClickListener(this);
        /**
         * 标题栏返回
         */
        getView().getActivity().getBack().setOnClickListener(v -> {
            // Unsaved tracked edits require confirmation before closing; onKeyDown applies the
            // same rule to the hardware back key.
            if (goodsInfoChanged) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_update_goods_back_tip), view -> getView().getActivity().finish());
            } else {
                getView().getActivity().finish();
            }
        });
    }

    /**
     * The submit handler validates the unit name and both counts, builds an assist unit and
     * inserts it just before the trailing add-button placeholder.
     */
    private void initAssistUnitAddDialog() {
        assistUnitAddDialog = new AssistUnitAddDialog(getView().getActivity());

        assistUnitAddDialog.setIgnoreOnclicklistener(view -> assistUnitAddDialog.dismiss());

        assistUnitAddDialog.setSubmitOnclicklistener(v -> {
            String unitName = assistUnitAddDialog.getUnitText().getText().toString();
            if (TextUtils.isEmpty(unitName)) {
                ToastUtil.toastFail(Util.getString(R.string.common_to_setting_assist_unit_error));
                return;
            }
            // Both counts are required; an empty one stops the submit with a toast and keeps the
            // dialog open.
            if (TextUtils.isEmpty(assistUnitAddDialog.getAssistUnitCount()) || TextUtils.isEmpty(assistUnitAddDialog.getAssistUnitConvert())) {
                ToastUtil.toastFail(Util.getString(R.string.common_to_setting_assist_unit_count_error));
                return;
            }
            // Zero in either count is rejected, which also keeps the countRate division below from
            // dividing by zero.
            if (NumberUtil.parseDouble(assistUnitAddDialog.getAssistUnitCount()) == 0 || NumberUtil.parseDouble(assistUnitAddDialog.getAssistUnitConvert()) == 0) {
                ToastUtil.toastFail(Util.getString(R.string.common_to_setting_assist_unit_conversion_error));
                return;
            }
            GoodsSkuInfoBean.GoodsUnitsBean newUnitBean = new GoodsSkuInfoBean.GoodsUnitsBean();
            newUnitBean.setUnitName(unitName);
            newUnitBean.setBaseCountRate(assistUnitAddDialog.getAssistUnitCount());
            newUnitBean.setAssistCountRate(assistUnitAddDialog.getAssistUnitConvert());
            // "0" marks an assist unit; the basic unit is never kept in this list and is rebuilt
            // with "1" in getGoodsUnitAndFlagJson.
            newUnitBean.setpBaseUnit("0");
            // countRate is the conversion count divided by the base count: base 1 and conversion
            // 12 give 12.0, stored as the string "12.0".
            newUnitBean.setCountRate(NumberUtil.parseDouble(newUnitBean.getAssistCountRate()) / NumberUtil.parseDouble(newUnitBean.getBaseCountRate()) + "");
            // The list always ends with an empty placeholder shown as the add button; removing it,
            // appending the unit and appending a fresh placeholder keeps it last. The adapter
            // wraps this same list, so notifying it is enough to show the change.
            resultBean.getGoodsUnits().remove(resultBean.getGoodsUnits().size() - 1);
            resultBean.getGoodsUnits().add(newUnitBean);
            resultBean.getGoodsUnits().add(new GoodsSkuInfoBean.GoodsUnitsBean());
            assistUnitAdapter.notifyDataSetChanged();
            assistUnitAddDialog.dismiss();
        });
        // The unit catalog is fetched lazily; with false, the fetch callback opens
        // showUnitPopWindow itself once data arrives.
        assistUnitAddDialog.setUnitPullDownOnclicklistener(view -> {
            if (!CollectionUtil.isEmpty(mUnitList)) {
                showUnitPopWindow();
            } else {
                getAllGoodsUnits(false);
            }
        });
    }

    /**
     * Offers catalog units that are neither an assist unit already nor the current basic unit;
     * choosing one only fills the dialog's name field. The placeholder's name never matches, since
     * a string never equals null.
     */
    private void showUnitPopWindow() {
        List<GoodsSkuInfoBean.GoodsUnitsBean> listUnit = new ArrayList<>();
        for (GoodsSkuInfoBean.GoodsUnitsBean bean: mUnitList) {
            boolean isExist = false;
            for (GoodsSkuInfoBean.GoodsUnitsBean unit: assistUnitAdapter.getData()) {
                if (StringUtil.val(bean.getUnitName()).equals(unit.getUnitName())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist && !StringUtil.val(bean.getUnitName()).equals(getView().getTvBasicUnit().getText().toString())) {
                listUnit.add(bean);
            }
        }
        // The popup index refers to the filtered listUnit, not mUnitList, so the name is read from
        // listUnit.
        DialogUtil.popupNew(listUnit, assistUnitAddDialog.getUnitText(), position -> assistUnitAddDialog.setUnitText(listUnit.get(position).getUnitName()));
    }

    private void initGoodsFlagAddDialog() {
        goodsFlagAddDialog = new GoodsFlagAddDialog(getView().getActivity());

        goodsFlagAddDialog.setIgnoreOnclicklistener(view -> goodsFlagAddDialog.dismiss());

        goodsFlagAddDialog.setSubmitOnclicklistener(v -> {
            // The chosen text is looked up by flag name in the catalog; a name with no match adds
            // nothing, and the dialog still closes.
            String flag = goodsFlagAddDialog.getFlagText().getText().toString();
            for (FlagDataBean bean: mFlagDataList) {
                if (flag.equals(bean.getFlagName())) {
                    // bySpec picks the target list; either way the placeholder is removed, the
                    // flag appended and a new placeholder appended, so the add button stays last.
                    if (bySpec) {
                        specFlagList.remove(specFlagList.size() - 1);
                        specFlagList.add(bean);
                        specFlagList.add(new FlagDataBean());
                        specFlagAdapter.notifyDataSetChanged();
                    } else {
                        goodsFlagList.remove(goodsFlagList.size() - 1);
                        goodsFlagList.add(bean);
                        goodsFlagList.add(new FlagDataBean());
                        goodsFlagAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            goodsFlagAddDialog.dismiss();
        });
        goodsFlagAddDialog.setFlagPullDownOnclicklistener(view -> {
            showFlagPopWindow();
        });
    }

    /**
     * Lists catalog flags not already present in the list the dialog is editing, compared by flag
     * id. Choosing one fills the dialog's text field, which submit then matches back to the
     * catalog by name.
     */
    private void showFlagPopWindow() {
        List<FlagDataBean> flagList = new ArrayList<>();
        List<FlagDataBean> curFlagList = bySpec ? specFlagList : goodsFlagList;
        for (FlagDataBean bean: mFlagDataList) {
            boolean isExist = false;
            for (FlagDataBean flag: curFlagList) {
                if (bean.getFlagId().equals(flag.getFlagId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                flagList.add(bean);
            }
        }
        NewHeadPopupWindow<FlagDataBean> popupWindow = new NewHeadPopupWindow<>(flagList);
        popupWindow.setOnItemClicklistener(position -> goodsFlagAddDialog.setFlagText(flagList.get(position).getFlagName()));
        // Anchored to the dialog's text field and drawn as wide as that field.
        popupWindow.show(goodsFlagAddDialog.getFlagText(), goodsFlagAddDialog.getFlagText().getWidth());
    }

    /**
     * Dispatches on view id, then passes every click on to the base class as well.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Cancel closes at once, without the unsaved-changes prompt that back uses.
        if (viewId == R.id.btnCancel) {//取消
            getView().getActivity().finish();
        } else if (viewId == R.id.btnSave) {//保存
            // After confirmation, saving runs two requests in sequence: units and flags first,
            // then dimensions and pictures from updateGoodsUnitAndFlag's success callback.
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_update_goods_confirm), v -> updateGoodsUnitAndFlag());
        } else if (viewId == R.id.tvUnitOfLength) {
            // Picking any length unit other than "cm" marks the screen changed, even if it equals
            // the unit loaded; picking "cm" never does.
            List<UnitBean> temp = UnitData.getLengthUnit();
            DialogUtil.popupNew(temp, getView().getTvUnitOfLength(), position -> {
                if (!"cm".equals(temp.get(position).getUnitCode())) {
                    goodsInfoChanged = true;
                }
                setUnitOfLength(temp.get(position));
            });
        } else if (viewId == R.id.tvLengthCount) {
            String inputStr = getView().getTvLengthCount().getText().toString();
            // The count dialog starts from the current text, accepts values from 0.0 to
            // Double.MAX_VALUE, and hands back null when the field is cleared.
            DialogUtil.setCount(getView().getActivity(),
                    CountUtil.countToDouble(inputStr),
                    Double.MAX_VALUE, 0.0,
                    Util.getString(R.string.common_move_count_unless_zero),
                    "",
                    true,
                    count -> {
                        // Change detection compares with the stored value, not the shown text: a
                        // value added, a value cleared or a different number each set the flag;
                        // entering the stored number again leaves the flag as it was.
                        if (TextUtils.isEmpty(skuBean.getSkuLength()) && count != null) {
                            goodsInfoChanged = true;
                        } else if (!TextUtils.isEmpty(skuBean.getSkuLength()) && count == null) {
                            goodsInfoChanged = true;
                        } else if (count != null && CountUtil.countToDouble(skuBean.getSkuLength()) != count) {
                            goodsInfoChanged = true;
                        }
                        getView().getTvLengthCount().setText(count == null ? "" : CountUtil.countToStr(count));
                        String widthStr = getView().getTvWidthCount().getText().toString();
                        String heightStr = getView().getTvHighCount().getText().toString();
                        // Volume is recomputed only when all three dimensions are present: length
                        // 10, width 20 and height 30 give 6000. The recomputed volume does not
                        // itself set goodsInfoChanged.
                        if (count != null && !TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
                            double res = count
                                    * NumberUtil.parseDouble(widthStr) * NumberUtil.parseDouble(heightStr);
                            getView().getTvVolumeCount().setText(CountUtil.countToStr(res));
                        }
                    });
        } else if (viewId == R.id.tvWidthCount) {
            // Same rules as length, with length and height as the other factors of the volume
            // product.
            String inputStr = getView().getTvWidthCount().getText().toString();
            DialogUtil.setCount(getView().getActivity(),
                    CountUtil.countToDouble(inputStr),
                    Double.MAX_VALUE, 0.0,
                    Util.getString(R.string.common_move_count_unless_zero),
                    "",
                    true,
                    count -> {
                        if (TextUtils.isEmpty(skuBean.getSkuWidth()) && count != null) {
                            goodsInfoChanged = true;
                        } else if (!TextUtils.isEmpty(skuBean.getSkuWidth()) && count == null) {
                            goodsInfoChanged = true;
                        } else if (count != null && CountUtil.countToDouble(skuBean.getSkuWidth()) != count) {
                            goodsInfoChanged = true;
                        }
                        getView().getTvWidthCount().setText(count == null ? "" : CountUtil.countToStr(count));
                        String lengthStr = getView().getTvLengthCount().getText().toString();
                        String heightStr = getView().getTvHighCount().getText().toString();
                        if (count != null && !TextUtils.isEmpty(lengthStr) && !TextUtils.isEmpty(heightStr)) {
                            double res = count
                                    * NumberUtil.parseDouble(lengthStr) * NumberUtil.parseDouble(heightStr);
                            getView().getTvVolumeCount().setText(CountUtil.countToStr(res));
                        }
                    });
        } else if (viewId == R.id.tvHighCount) {
            // Same rules as length, with length and width as the other factors of the volume
            // product.
            String inputStr = getView().getTvHighCount().getText().toString();
            DialogUtil.setCount(getView().getActivity(),
                    CountUtil.countToDouble(inputStr),
                    Double.MAX_VALUE, 0.0,
                    Util.getString(R.string.common_move_count_unless_zero),
                    "",
                    true,
                    count -> {
                        if (TextUtils.isEmpty(skuBean.getSkuHeight()) && count != null) {
                            goodsInfoChanged = true;
                        } else if (!TextUtils.isEmpty(skuBean.getSkuHeight()) && count == null) {
                            goodsInfoChanged = true;
                        } else if (count != null && CountUtil.countToDouble(skuBean.getSkuHeight()) != count) {
                            goodsInfoChanged = true;
                        }
                        getView().getTvHighCount().setText(count == null ? "" : CountUtil.countToStr(count));
                        String lengthStr = getView().getTvLengthCount().getText().toString();
                        String widthStr = getView().getTvWidthCount().getText().toString();
                        if (count != null && !TextUtils.isEmpty(lengthStr) && !TextUtils.isEmpty(widthStr)) {
                            double res = count
                                    * NumberUtil.parseDouble(lengthStr) * NumberUtil.parseDouble(widthStr);
                            getView().getTvVolumeCount().setText(CountUtil.countToStr(res));
                        }
                    });
        } else if (viewId == R.id.tvVolumeCount) {
            // Editing volume directly changes only its own field; the dimensions are not adjusted,
            // and a later dimension edit overwrites this value when the other two are set.
            String inputStr = getView().getTvVolumeCount().getText().toString();
            DialogUtil.setCount(getView().getActivity(),
                    CountUtil.countToDouble(inputStr),
                    Double.MAX_VALUE, 0.0,
                    Util.getString(R.string.common_move_count_unless_zero),
                    "",
                    true,
                    count -> {
                        if (TextUtils.isEmpty(skuBean.getSkuLengthVal()) && count != null) {
                            goodsInfoChanged = true;
                        } else if (!TextUtils.isEmpty(skuBean.getSkuLengthVal()) && count == null) {
                            goodsInfoChanged = true;
                        } else if (count != null && CountUtil.countToDouble(skuBean.getSkuLengthVal()) != count) {
                            goodsInfoChanged = true;
                        }
                        getView().getTvVolumeCount().setText(count == null ? "" : CountUtil.countToStr(count));
                    });
        } else if (viewId == R.id.tvUnitOfWeight) {
            // Same as the length unit, with "g" as the one choice that never marks a change.
            List<UnitBean> temp = UnitData.getWeightUnit();
            DialogUtil.popupNew(temp, getView().getTvUnitOfWeight(), position -> {
                if (!"g".equals(temp.get(position).getUnitCode())) {
                    goodsInfoChanged = true;
                }
                setUnitOfWeight(temp.get(position));
            });
        } else if (viewId == R.id.tvWeightCount) {
            String inputStr = getView().getTvWeightCount().getText().toString();
            DialogUtil.setCount(getView().getActivity(),
                    CountUtil.countToDouble(inputStr),
                    Double.MAX_VALUE, 0.0,
                    Util.getString(R.string.common_move_count_unless_zero),
                    "",
                    true,
                    count -> {
                        if (TextUtils.isEmpty(skuBean.getSkuWeightVal()) && count != null) {
                            goodsInfoChanged = true;
                        } else if (!TextUtils.isEmpty(skuBean.getSkuWeightVal()) && count == null) {
                            goodsInfoChanged = true;
                        } else if (count != null && CountUtil.countToDouble(skuBean.getSkuWeightVal()) != count) {
                            goodsInfoChanged = true;
                        }
                        getView().getTvWeightCount().setText(count == null ? "" : CountUtil.countToStr(count));
                    });
        } else if (viewId == R.id.tvBasicUnit) {
            // Basic-unit candidates exclude units already used as assist units but, unlike
            // showUnitPopWindow, keep the current basic unit.
            if (!CollectionUtil.isEmpty(mUnitList)) {
                List<GoodsSkuInfoBean.GoodsUnitsBean> listUnit = new ArrayList<>();
                for (GoodsSkuInfoBean.GoodsUnitsBean bean: mUnitList) {
                    boolean isExist = false;
                    for (GoodsSkuInfoBean.GoodsUnitsBean unit: assistUnitAdapter.getData()) {
                        if (StringUtil.val(bean.getUnitName()).equals(unit.getUnitName())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        listUnit.add(bean);
                    }
                }
                DialogUtil.popupNew(listUnit, getView().getTvBasicUnit(), position -> {
                    getView().getTvBasicUnit().setText(listUnit.get(position).getUnitName());
                    // Each assist conversion text ends with the basic unit's name, so the list is
                    // redrawn after the basic unit changes.
                    assistUnitAdapter.notifyDataSetChanged();
                });
            } else {
                // Fetches the catalog; with true, the callback clicks this view again and reaches
                // the branch above now that mUnitList is filled.
                getAllGoodsUnits(true);
            }
        } else if (viewId == R.id.iv_goods_info_hide) {
            // Each hide/show pair swaps its two icons and collapses or expands its section; the
            // unit pair and the flag pair each control two sections.
            getView().getGoodsInfoHideView().setVisibility(View.GONE);
            getView().getGoodsInfoShowView().setVisibility(View.VISIBLE);
            getView().getLlGoodsInfo().setVisibility(View.GONE);
        } else if (viewId == R.id.iv_goods_info_show) {
            getView().getGoodsInfoHideView().setVisibility(View.VISIBLE);
            getView().getGoodsInfoShowView().setVisibility(View.GONE);
            getView().getLlGoodsInfo().setVisibility(View.VISIBLE);
        } else if (viewId == R.id.iv_goods_pic_hide) {
            getView().getGoodsPicHideView().setVisibility(View.GONE);
            getView().getGoodsPicShowView().setVisibility(View.VISIBLE);
            getView().getLlPic().setVisibility(View.GONE);
        } else if (viewId == R.id.iv_goods_pic_show) {
            getView().getGoodsPicHideView().setVisibility(View.VISIBLE);
            getView().getGoodsPicShowView().setVisibility(View.GONE);
            getView().getLlPic().setVisibility(View.VISIBLE);
        } else if (viewId == R.id.iv_goods_unit_hide) {
            getView().getUnitHideView().setVisibility(View.GONE);
            getView().getUnitShowView().setVisibility(View.VISIBLE);
            getView().getLlBasicUnit().setVisibility(View.GONE);
            getView().getLlAssistUnit().setVisibility(View.GONE);
        } else if (viewId == R.id.iv_goods_unit_show) {
            getView().getUnitHideView().setVisibility(View.VISIBLE);
            getView().getUnitShowView().setVisibility(View.GONE);
            getView().getLlBasicUnit().setVisibility(View.VISIBLE);
            getView().getLlAssistUnit().setVisibility(View.VISIBLE);
        } else if (viewId == R.id.iv_goods_flag_hide) {
            getView().getGoodsFlagHideView().setVisibility(View.GONE);
            getView().getGoodsFlagShowView().setVisibility(View.VISIBLE);
            getView().getLlGoodsFlag().setVisibility(View.GONE);
            getView().getLlSpecFlag().setVisibility(View.GONE);
        } else if (viewId == R.id.iv_goods_flag_show) {
            getView().getGoodsFlagHideView().setVisibility(View.VISIBLE);
            getView().getGoodsFlagShowView().setVisibility(View.GONE);
            getView().getLlGoodsFlag().setVisibility(View.VISIBLE);
            getView().getLlSpecFlag().setVisibility(View.VISIBLE);
        }
        super.onClick(view);
    }

    /**
     * The unit code written into the unit field is what getGoodsInfoJson saves; the four labels
     * repeat it, with "³" on volume.
     */
    private void setUnitOfLength(UnitBean bean) {
        getView().getTvUnitOfLength().setText(bean.getUnitCode());
        getView().getTvLength().setText(Util.getString(R.string.common_length_str) + "(" + bean.getUnitCode() + ")");
        getView().getTvWidth().setText(Util.getString(R.string.common_width_str) + "(" + bean.getUnitCode() + ")");
        getView().getTvHigh().setText(Util.getString(R.string.common_height_str) + "(" + bean.getUnitCode() + ")");
        getView().getTvVolume().setText(Util.getString(R.string.common_volume) + "(" + bean.getUnitCode() + "³)");
    }

    /**
     * The weight unit field is what getGoodsInfoJson saves; the weight label repeats the code.
     */
    private void setUnitOfWeight(UnitBean bean) {
        getView().getTvUnitOfWeight().setText(bean.getUnitCode());
        getView().getTvWeight().setText(Util.getString(R.string.common_weight) + "(" + bean.getUnitCode() + ")");
    }

    /**
     * dealGoodsImg runs first, so the adapter and its click handler both work on the six fixed
     * slots it builds.
     */
    private void initGoodsPictureAdapter() {
        dealGoodsImg();
        simpleAdapter = new BaseQuickAdapter<GoodsSkuInfoBean.GoodsSkuImageBean, BaseViewHolder>(R.layout.common_item_goods_picture_info) {
            @Override
            protected void convert(final BaseViewHolder holder, final GoodsSkuInfoBean.GoodsSkuImageBean item) {
                // Slot labels come from the position key; slot 0 carries a ready label and is
                // shown as is.
                holder.setText(R.id.tv_rule, getImagePositionToText(item.getImagePosition()));
                ImageView imageView = holder.getView(R.id.iv_goods_image);
                ImageUtil.setImageByDefault(imageView, ImageBeanUtil.getUrl(item.getImgUrl()));
                // The large-image URL is kept as a view tag; the click handler reads it to choose
                // between viewing the picture and taking one.
                imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImgUrl()));
                holder.addOnClickListener(R.id.iv_goods_image);
                holder.addOnClickListener(R.id.iv_del_pic);
                // The delete icon shows only for a slot that holds an image.
                holder.setVisible(R.id.iv_del_pic, (item.getImgUrl() != null));
            }
        };
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.HORIZONTAL, false));
        getView().getRecyclerView().addItemDecoration(ItemDecorationUtil.spaceBottom());
        getView().getRecyclerView().setAdapter(simpleAdapter);
        simpleAdapter.setNewData(resultBean.getGoodsImages());
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Repeated fast taps are dropped by OnClickUtils.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            // Stored before either branch, so a picture coming back from the camera through
            // onMainEventBus lands in this slot.
            goodsPicItem = resultBean.getGoodsImages().get(position);
            if (view.getId() == R.id.iv_goods_image) {
                String imageUrl = (String) view.getTag(R.id.router_image_tag);
                // An empty tag means the slot has no picture, so the camera screen opens with the
                // SKU serialized as JSON.
                if (TextUtils.isEmpty(imageUrl)) {//要拍照
                    Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                    intent.putExtra("GOODSCHECK_FEATURES", GsonUtil.gsonString(skuBean));
                    getView().getActivity().startActivity(intent);
                } else {//查看大图
                    ShowImageActivity.startActivity(getView().getActivity(), imageUrl);
                }
            } else if (view.getId() == R.id.iv_del_pic) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_del_pic_confirm), v -> {
                    // Deleting only clears the slot locally; on save goodsUrlStr sends it as an
                    // empty string. Slot 0 is the SKU picture, so deleting it also sets
                    // skuImgChanged.
                    goodsPicItem.setImgUrl(null);
                    simpleAdapter.notifyItemChanged(position);
                    if (position == 0) skuImgChanged = true;
                    goodsInfoChanged = true;
                });
            }
        });
    }

    /**
     * Splits the unit list into the basic unit, shown in its own field, and the assist units,
     * shown with a trailing add button.
     */
    private void initGoodsUnitAdapter() {
        if (resultBean.getGoodsUnits() == null) {
            resultBean.setGoodsUnits(new ArrayList<>());
        }
        for (GoodsSkuInfoBean.GoodsUnitsBean bean: resultBean.getGoodsUnits()) {
            // The unit whose pBaseUnit equals the common_one string becomes the basic unit: its
            // name fills the field and it leaves the list. The break right after the removal means
            // the for-each never advances its iterator on the changed list.
            if (Util.getString(R.string.common_one).equals(bean.getpBaseUnit())) {
                getView().getTvBasicUnit().setText(bean.getUnitName());
                resultBean.getGoodsUnits().remove(bean);
                break;
            }
        }
        // Placeholder appended last; it renders as the add button and is dropped again when the
        // save payload is built.
        resultBean.getGoodsUnits().add(new GoodsSkuInfoBean.GoodsUnitsBean());
        // The adapter wraps resultBean's list itself, so additions and deletions made on that list
        // show after a notify.
        assistUnitAdapter = new BaseQuickAdapter<GoodsSkuInfoBean.GoodsUnitsBean, BaseViewHolder>(R.layout.common_item_goods_conversion, resultBean.getGoodsUnits()) {
            @Override
            protected void convert(final BaseViewHolder holder, final GoodsSkuInfoBean.GoodsUnitsBean item) {
                // The last position is the placeholder and shows only the add icon; every other
                // item shows text such as "1box=12pcs", built from base count, unit name,
                // conversion count and the current basic-unit text, with trailing zeros removed.
                if (holder.getAdapterPosition() == resultBean.getGoodsUnits().size() - 1) {
                    holder.setVisible(R.id.tv_conversion, false);
                    holder.setVisible(R.id.ivAdd, true);
                } else {
                    holder.setText(R.id.tv_conversion, NumberUtil.removeZero(item.getBaseCountRate()) + item.getUnitName() +
                            "=" + NumberUtil.removeZero(item.getAssistCountRate()) + getView().getTvBasicUnit().getText().toString());
                    holder.setVisible(R.id.tv_conversion, true);
                    holder.setVisible(R.id.ivAdd, false);
                }
                holder.addOnClickListener(R.id.tv_conversion);
                holder.addOnClickListener(R.id.ivAdd);
            }
        };
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getView().getActivity());
        getView().getAssistUnitRecyclerView().setLayoutManager(layoutManager);
        getView().getAssistUnitRecyclerView().addItemDecoration(ItemDecorationUtil.spaceBottom());
        getView().getAssistUnitRecyclerView().setAdapter(assistUnitAdapter);
        assistUnitAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            if (view.getId() == R.id.ivAdd) {
                // The dialog is cleared and given the current basic-unit name before it shows.
                assistUnitAddDialog.resetUnitAndCount();
                assistUnitAddDialog.setBasicUnitText(getView().getTvBasicUnit().getText().toString());
                assistUnitAddDialog.show();
            } else if (view.getId() == R.id.tv_conversion) {
                // Tapping a conversion asks to delete it and removes it by adapter position from
                // the shared list.
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_confirm_to_delete_assist_unit), view1 -> {
                    resultBean.getGoodsUnits().remove(position);
                    assistUnitAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Resolves the goods' comma-separated flag ids against the catalog in stored order; ids not in
     * the catalog are dropped and so are missing from the saved flag string. For "3,9,7" with a
     * catalog holding 3 and 7 the list becomes 3, 7, placeholder.
     */
    private void initGoodsFlagAdapter() {
        if (!TextUtils.isEmpty(resultBean.getFlagData())) {
            String[] strings = resultBean.getFlagData().split(",");
            for (String s: strings) {
                for (FlagDataBean bean: mFlagDataList) {
                    if (s.equals(bean.getFlagId())) {
                        goodsFlagList.add(bean);
                        break;
                    }
                }
            }
        }
        goodsFlagList.add(new FlagDataBean());
        goodsFlagAdapter = new BaseQuickAdapter<FlagDataBean, BaseViewHolder>(R.layout.common_item_goods_conversion, goodsFlagList) {
            @Override
            protected void convert(final BaseViewHolder holder, final FlagDataBean item) {
                // The last position is the placeholder and shows only the add icon; other items
                // show the flag name.
                if (holder.getAdapterPosition() == goodsFlagList.size() - 1) {
                    holder.setVisible(R.id.tv_conversion, false);
                    holder.setVisible(R.id.ivAdd, true);
                } else {
                    holder.setText(R.id.tv_conversion, item.getFlagName());
                    holder.setVisible(R.id.tv_conversion, true);
                    holder.setVisible(R.id.ivAdd, false);
                }
                holder.addOnClickListener(R.id.tv_conversion);
                holder.addOnClickListener(R.id.ivAdd);
            }
        };
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getView().getActivity());
        getView().getGoodsFlagRecyclerView().setLayoutManager(layoutManager);
        getView().getGoodsFlagRecyclerView().addItemDecoration(ItemDecorationUtil.spaceBottom());
        getView().getGoodsFlagRecyclerView().setAdapter(goodsFlagAdapter);
        goodsFlagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            if (view.getId() == R.id.ivAdd) {
                // false directs the shared dialog's submit to goodsFlagList.
                bySpec = false;
                goodsFlagAddDialog.setFlagText("");
                goodsFlagAddDialog.show();
            } else if (view.getId() == R.id.tv_conversion) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_confirm_to_delete_flag), view1 -> {
                    // Deletion removes by adapter position; the placeholder cannot be deleted
                    // because it shows no tappable name.
                    goodsFlagList.remove(position);
                    goodsFlagAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Same as the goods flag list but reads the SKU's own flag ids, and its add button sets bySpec
     * to true so the shared dialog adds to specFlagList.
     */
    private void initGoodsSpecFlagAdapter() {
        if (!TextUtils.isEmpty(skuBean.getSkuFlags())) {
            String[] strings = skuBean.getSkuFlags().split(",");
            for (String s: strings) {
                for (FlagDataBean bean: mFlagDataList) {
                    if (s.equals(bean.getFlagId())) {
                        specFlagList.add(bean);
                        break;
                    }
                }
            }
        }
        specFlagList.add(new FlagDataBean());
        specFlagAdapter = new BaseQuickAdapter<FlagDataBean, BaseViewHolder>(R.layout.common_item_goods_conversion, specFlagList) {
            @Override
            protected void convert(final BaseViewHolder holder, final FlagDataBean item) {
                if (holder.getAdapterPosition() == specFlagList.size() - 1) {
                    holder.setVisible(R.id.tv_conversion, false);
                    holder.setVisible(R.id.ivAdd, true);
                } else {
                    holder.setText(R.id.tv_conversion, item.getFlagName());
                    holder.setVisible(R.id.tv_conversion, true);
                    holder.setVisible(R.id.ivAdd, false);
                }
                holder.addOnClickListener(R.id.tv_conversion);
                holder.addOnClickListener(R.id.ivAdd);
            }
        };
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getView().getActivity());
        getView().getSpecFlagRecyclerView().setLayoutManager(layoutManager);
        getView().getSpecFlagRecyclerView().addItemDecoration(ItemDecorationUtil.spaceBottom());
        getView().getSpecFlagRecyclerView().setAdapter(specFlagAdapter);
        specFlagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            if (view.getId() == R.id.ivAdd) {
                bySpec = true;
                goodsFlagAddDialog.setFlagText("");
                goodsFlagAddDialog.show();
            } else if (view.getId() == R.id.tv_conversion) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_confirm_to_delete_flag), view1 -> {
                    specFlagList.remove(position);
                    specFlagAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Loads the unit catalog behind a progress indicator; selectUnitName picks the follow-up: true
     * clicks the basic-unit field again, false opens the assist-unit popup.
     */
    private void getAllGoodsUnits(boolean selectUnitName) {
        getView().showProgress(true);
        UpdateGoodsMode.getAllGoodsUnits(new DFHttpCallBack<DFResponse<List<GoodsSkuInfoBean.GoodsUnitsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(final DFResponse<List<GoodsSkuInfoBean.GoodsUnitsBean>> response) {
                // The screen may be gone by the time the response arrives, so nothing touches the
                // view then.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<GoodsSkuInfoBean.GoodsUnitsBean> beanList = response.getResult().getData();
                    // An empty catalog leaves mUnitList empty and shows nothing, so the next tap
                    // fetches again.
                    if (!CollectionUtil.isEmpty(beanList)) {
                        mUnitList = beanList;
                        if (selectUnitName) {
                            getView().getTvBasicUnit().performClick();
                        } else {
                            showUnitPopWindow();
                        }
                    }
                } else {
                    // Any code other than 200 shows the server message together with its context
                    // id.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onComplete() {
                // Runs after success or failure, so the progress indicator is always hidden while
                // the view exists.
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * Loads the flag catalog once, from init, and on success builds every list and reveals the
     * content.
     */
    private void getFlagsMapping() {
        getView().showProgress(true);
        UpdateGoodsMode.getFlagsMapping(new DFHttpCallBack<DFResponse<List<FlagDataBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(final DFResponse<List<FlagDataBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<FlagDataBean> beanList = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(beanList)) {
                        // An empty catalog still lets all lists be built, but no stored flag id
                        // resolves.
                        mFlagDataList.addAll(beanList);
                    }
                    // The catalog is filled before the two flag lists resolve ids; on a failure
                    // code none of these run and the content stays hidden.
                    initGoodsPictureAdapter();
                    initGoodsUnitAdapter();
                    initGoodsFlagAdapter();
                    initGoodsSpecFlagAdapter();
                    initGoodsSkuData();
                    getView().getLayoutContent().setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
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
     * 在接收到 EventBus 的方法
     *
     * @param bean 接收的 eventbus 数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        // Only the "pictureUrl" action is handled: its URL string fills all three image sizes of
        // the slot last tapped, that slot is redrawn, and a write into slot 0 marks the SKU
        // picture changed.
        if (bean != null) {
            switch (bean.getAction()) {
            case "pictureUrl":
                String goodsPicUrl = (String) bean.getData();
                ImageBean imageBean = new ImageBean();
                imageBean.setPic0x0(goodsPicUrl);
                imageBean.setPic50x50(goodsPicUrl);
                imageBean.setPic400x400(goodsPicUrl);
                goodsPicItem.setImgUrl(imageBean);
                simpleAdapter.notifyItemChanged(resultBean.getGoodsImages().indexOf(goodsPicItem));
                if (resultBean.getGoodsImages().indexOf(goodsPicItem) == 0) skuImgChanged = true;
                goodsInfoChanged = true;
                break;
            }
            // Sticky events are cleared after every non-null message, whatever its action.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Image position keys; dealGoodsImg builds slots with them and getImagePositionToText turns
     * them into labels.
     */
    private static final String MAIN = "main";
    private static final String TOP = "top";
    private static final String BOTTOM = "bottom";
    private static final String LEFT = "left";
    private static final String RIGHT = "right";

    /**
     * Matches case-insensitively; an empty key gives an empty label and any other key is returned
     * unchanged, as happens for slot 0's ready label.
     */
    private String getImagePositionToText(String imagePosition) {
        if (TextUtils.isEmpty(imagePosition)) {
            return "";
        } else if (imagePosition.equalsIgnoreCase(MAIN)) {
            return Util.getString(R.string.common_main_pic);
        } else if (imagePosition.equalsIgnoreCase(TOP)) {
            return Util.getString(R.string.common_top_pic);
        } else if (imagePosition.equalsIgnoreCase(BOTTOM)) {
            return Util.getString(R.string.common_bottom_pic);
        } else if (imagePosition.equalsIgnoreCase(LEFT)) {
            return Util.getString(R.string.common_left_pic);
        } else if (imagePosition.equalsIgnoreCase(RIGHT)) {
            return Util.getString(R.string.common_right_pic);
        }
        return imagePosition;
    }

    /**
     * 物理键监听
     *
     * @param keyCode 实体按钮的状态码
     * @param event 事件
     * @return 是否捕捉实体按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title-bar back; the base class result
        // is returned for every key.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK://返回
            if (goodsInfoChanged) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_update_goods_back_tip), view -> getView().getActivity().finish());
            } else {
                getView().getActivity().finish();
            }
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First save request, with a payload built from the current lists at call time. Only a 200
     * response goes on to updateGoodsInfo, so after a failure the screen stays open and nothing
     * else is sent.
     */
    private void updateGoodsUnitAndFlag() {
        getView().showProgress(true);
        UpdateGoodsMode.updateGoodsUnitAndFlag(getGoodsUnitAndFlagJson(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(final DFResponse<String> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    updateGoodsInfo();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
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

    private String getGoodsUnitAndFlagJson() {
        // Builds the units-and-flags payload for the whole goods record, carrying only the edited
        // SKU's flags.
        GoodsUnitAndFlagCommitBean commitBean = new GoodsUnitAndFlagCommitBean();
        commitBean.setGoodsId(resultBean.getGoodsId());
        commitBean.setUnitName(getView().getTvBasicUnit().getText().toString());
        // Joins non-empty flag ids with commas, which skips the placeholder: 3, 7, placeholder
        // gives "3,7", and an empty list gives "".
        StringBuilder goodsFlag = new StringBuilder();
        for (FlagDataBean bean: goodsFlagList) {
            if (!TextUtils.isEmpty(bean.getFlagId())) {
                if (!TextUtils.isEmpty(goodsFlag.toString())) {
                    goodsFlag.append(",");
                }
                goodsFlag.append(bean.getFlagId());
            }
        }
        commitBean.setGoodsFlagData(goodsFlag.toString());
        List<GoodsUnitAndFlagCommitBean.SkuFlagInfoBean> skuList = new ArrayList<>();
        StringBuilder skuFlag = new StringBuilder();
        for (FlagDataBean bean: specFlagList) {
            if (!TextUtils.isEmpty(bean.getFlagId())) {
                if (!TextUtils.isEmpty(skuFlag.toString())) {
                    skuFlag.append(",");
                }
                skuFlag.append(bean.getFlagId());
            }
        }
        // The SKU list holds one entry, for the SKU being edited.
        skuList.add(new GoodsUnitAndFlagCommitBean.SkuFlagInfoBean(skuId, skuFlag.toString()));
        commitBean.setSkuInfoList(skuList);
        List<GoodsSkuInfoBean.GoodsUnitsBean> unitList = new ArrayList<>();
        // The basic unit is rebuilt from the field text with every rate "1" and both base markers
        // set, and goes first in the unit list.
        GoodsSkuInfoBean.GoodsUnitsBean baseUnitBean = new GoodsSkuInfoBean.GoodsUnitsBean();
        baseUnitBean.setUnitName(getView().getTvBasicUnit().getText().toString());
        baseUnitBean.setBaseCountRate("1");
        baseUnitBean.setAssistCountRate("1");
        baseUnitBean.setpBaseUnit("1");
        baseUnitBean.setCountRate("1");
        baseUnitBean.setIsBaseUnit(1);
        unitList.add(baseUnitBean);
        // getData is the assist list with its trailing placeholder; the next line removes that
        // placeholder from this copy only, so the adapter's list keeps it.
        unitList.addAll(assistUnitAdapter.getData());
        unitList.remove(unitList.size() - 1);
        commitBean.setGoodsUnit(unitList);
        return GsonUtil.gsonString(commitBean);
    }

    /**
     * Second save request, sent only after the first succeeded. On 200 it shows success, posts
     * "hw_refresh" with the SKU barcode when slot 0 changed, and closes the screen.
     */
    private void updateGoodsInfo() {
        getView().showProgress(true);
        UpdateGoodsMode.updateGoods(getGoodsInfoJson(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(final DFResponse<String> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_save_success));
                    if (skuImgChanged) {
                        EventMsg bean = new EventMsg("hw_refresh", skuBean.getSkuBarcode());
                        EventBus.getDefault().post(bean);
                    }
                    getView().getActivity().finish();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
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
     * Builds a one-element JSON array from the text on screen, not from skuBean, so cleared fields
     * go out as empty strings and the volume unit is the length unit plus "³". Slots are passed as
     * 0, 2, 3, 4, 5, 1: SKU, top, bottom, left, right, then main.
     */
    private String getGoodsInfoJson() {
        List<GoodsUpdateCommitBean> commitBeanList = new ArrayList<>();
        GoodsUpdateCommitBean bean = new GoodsUpdateCommitBean(skuBean.getSkuId(),
                getView().getTvLengthCount().getText().toString(),
                getView().getTvWidthCount().getText().toString(),
                getView().getTvHighCount().getText().toString(),
                getView().getTvWeightCount().getText().toString(),
                getView().getTvUnitOfWeight().getText().toString(),
                getView().getTvVolumeCount().getText().toString(),
                getView().getTvUnitOfLength().getText().toString() + "³",
                goodsUrlStr(0),
                goodsUrlStr(2),
                goodsUrlStr(3),
                goodsUrlStr(4),
                goodsUrlStr(5),
                goodsUrlStr(1));
        commitBeanList.add(bean);
        return GsonUtil.gsonString(commitBeanList);
    }

    /**
     * Serializes the slot's image object to JSON, or gives "" for an empty slot; indices 0 to 5
     * rely on the six slots dealGoodsImg built.
     */
    private String goodsUrlStr(int position) {
        return resultBean.getGoodsImages().get(position).getImgUrl() != null
                ? GsonUtil.gsonString(resultBean.getGoodsImages().get(position).getImgUrl()) : "";
    }

    /**
     * Replaces the goods image list with six fixed slots: index 0 for the SKU's own picture, kept
     * only when its 50x50 URL is non-empty, then main, top, bottom, left and right. Main is the
     * only slot built with 1 as the middle constructor argument.
     */
    private void dealGoodsImg() {
        List<GoodsSkuInfoBean.GoodsSkuImageBean> skuImages = resultBean.getGoodsImages() != null
                ? resultBean.getGoodsImages() : new ArrayList<>();
        List<GoodsSkuInfoBean.GoodsSkuImageBean> goodsImages = new ArrayList<>();
        goodsImages.add(new GoodsSkuInfoBean.GoodsSkuImageBean(skuBean.getImgUrl() != null && !TextUtils.isEmpty(skuBean.getImgUrl().getPic50x50()) ? skuBean.getImgUrl() : null, 0, Util.getString(R.string.common_goods_sku_pic)));
        goodsImages.add(new GoodsSkuInfoBean.GoodsSkuImageBean(null, 1, MAIN));
        goodsImages.add(new GoodsSkuInfoBean.GoodsSkuImageBean(null, 0, TOP));
        goodsImages.add(new GoodsSkuInfoBean.GoodsSkuImageBean(null, 0, BOTTOM));
        goodsImages.add(new GoodsSkuInfoBean.GoodsSkuImageBean(null, 0, LEFT));
        goodsImages.add(new GoodsSkuInfoBean.GoodsSkuImageBean(null, 0, RIGHT));
        // Each slot takes the image and main flag of the first existing image with the same
        // position, compared case-insensitively, and a non-empty 50x50 URL; other existing images
        // are dropped.
        for (GoodsSkuInfoBean.GoodsSkuImageBean bean : goodsImages) {
            GoodsSkuInfoBean.GoodsSkuImageBean skuImage = null;
            for (GoodsSkuInfoBean.GoodsSkuImageBean image : skuImages) {
                if (image.getImgUrl() != null && !TextUtils.isEmpty(image.getImgUrl().getPic50x50()) && bean.getImagePosition().equalsIgnoreCase(image.getImagePosition())) {
                    skuImage = image;
                    break;
                }
            }
            if (skuImage != null) {
                bean.setImgUrl(skuImage.getImgUrl());
                bean.setIsMainImage(skuImage.getIsMainImage());
            }
        }
        resultBean.setGoodsImages(goodsImages);
    }

    /**
     * Leaves EventBus and clears any sticky events still on the bus when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
