/*
 * Edits the wave out-stock check settings: the packaging-material mode, weight registration with
 * its type and unit, shipper and packer registration with their modes, and the scan mode. initView
 * loads one PrintBean from WaveOutStockCheckSettingCache, copies it into the toggles and labels,
 * and only then attaches the toggle and click handlers. Every handler writes its choice straight
 * into that shared bean, and onPause saves the whole bean back to the cache, so edits reach the
 * cache only when the screen pauses. Each popup choice has two forms: the localized name is shown,
 * and a fixed value is stored.
 */
package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.WeightTypeUtil;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.WaveOutStockCheckSettingCache;
import jky.df.pda.goodslocation.util.CacheUtil;
import jky.df.pda.goodslocation.view.WaveOutStockCheckSetView;

/**
 * 包材、称重和商家登记、打包员登记、扫描模式设置
 */

public class WaveOutStockCheckSetPresenter extends BasePresenter<WaveOutStockCheckSetView> {

    /**
     * Built on the first showScanModePopView call and reused after that.
     */
    private HeadPopupWindow                scanModePopupWindow;                        // 扫描模式
    /**
     * Filled only when the popup is first built, so opening it again adds no duplicate entries.
     * Its order matches the position passed back when an entry is picked.
     */
    private final List<String>             scanModePopArray = new ArrayList<>();      // 扫描模式 array
    /**
     * Loaded from the cache in initView. Every toggle and popup handler changes it, and onPause
     * saves it.
     */
    private PrintBean                      settingBean;                                // 总设置

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        // Must come first, because every later step reads this bean or fills it.
        settingBean = WaveOutStockCheckSettingCache.getSettingBean();

        // 包材  仅推荐不登记
        if (settingBean.isShowMaterials()) {
            // Toggles are switched on here before totalSetOnToggleChanged attaches the handlers,
            // so this initial sync runs none of them. The dependent layouts are shown directly
            // instead.
            getView().getShowMaterials().setToggleOn();
            getView().getLayoutMaterialsApply().setVisibility(View.VISIBLE);
        }
        // An empty materials mode is set in the bean to the same value the popup pairs with the
        // not-registered option. It is therefore saved on pause even if the user never opens that
        // popup.
        if (TextUtils.isEmpty(settingBean.getMaterialsApply())) {
            settingBean.setMaterialsApply("\u5305\u6750\u4ec5\u63a8\u8350\u4e0d\u767b\u8bb0");
        }
        // 包材登记
        if (settingBean.isRegisterMaterials()) {
            getView().getBtnRegisterMaterials().setToggleOn();
        }
        // 包材
        getView().getTvMaterialsApply().setText(CacheUtil.getResString(settingBean.getMaterialsApply()));

        // 称重
        if (settingBean.isRegisterWieght()) {
            // Weight type and unit labels are filled only when weight registration is already on.
            // Otherwise they are filled when the toggle is switched on.
            getView().getBtnWeightRegist().setToggleOn();
            getView().getLayoutWeightType().setVisibility(View.VISIBLE);
            getView().getLayoutWeightUnit().setVisibility(View.VISIBLE);
            getView().getTvWeightType().setText(CacheUtil.getResString(settingBean.getWeightType()));
            getView().getTvWeightUnit().setText(WeightUnitUtil.getUnitType(settingBean.getWeightUnit()).getName());
        }
        // 商家登记
        if (settingBean.isRegisterShipper()) {
            getView().getBtnRegisterShipper().setToggleOn();
            getView().getLayoutRegisterShipper().setVisibility(View.VISIBLE);
        }
        // 打包员登记
        if (settingBean.isRegisterPacker()){
            getView().getBtnRegisterPacker().setToggleOn();
            getView().getLayoutRegisterPacker().setVisibility(View.VISIBLE);
        }

        // 登记方式
        getView().getTvRegisterShipperType().setText(CacheUtil.getResString(settingBean.getRegisterShipperType()));
        getView().getTvRegisterPackerType().setText(CacheUtil.getResString(settingBean.getRegisterPackerType()));

        //扫描模式
        getView().getTvScanMode().setText(df.jky.pda.common.cache.CacheUtil.getResString(settingBean.getReceiveScanMode()));

        // set listener
        getView().getTvRegisterShipperType().setOnClickListener(this);
        // This presenter's onClick tells these views apart by id.
        getView().getTvRegisterPackerType().setOnClickListener(this);
        getView().getLayoutWeightType().setOnClickListener(this);
        getView().getLayoutWeightUnit().setOnClickListener(this);
        getView().getLayoutMaterialsApply().setOnClickListener(this);
        getView().getTvScanMode().setOnClickListener(this);

        // Attached last, so the toggle states set above are already in place when the handlers
        // start listening.
        totalSetOnToggleChanged();
    }

    private void totalSetOnToggleChanged(){
        // 包材
        getView().getShowMaterials().setOnToggleChanged(isToggleOn -> {
            if (isToggleOn) {
                getView().getLayoutMaterialsApply().setVisibility(View.VISIBLE);
            } else {
                getView().getLayoutMaterialsApply().setVisibility(View.GONE);
            }
            settingBean.setShowMaterials(isToggleOn);
        });

        // 称重
        getView().getBtnWeightRegist().setOnToggleChanged(isToggleOn -> {
            // The flag is stored before the branch, so switching the toggle off keeps the chosen
            // type and unit in the bean for the next time.
            settingBean.setRegisterWieght(isToggleOn);
            if (isToggleOn) {
                getView().getLayoutWeightType().setVisibility(View.VISIBLE);
                getView().getLayoutWeightUnit().setVisibility(View.VISIBLE);

                // Turning weight on fills in missing defaults: a fixed weight-type value, and the
                // name of the first unit WeightUnitUtil lists. The labels are then refreshed from
                // the bean.
                if (TextUtils.isEmpty(settingBean.getWeightType())) {
                    settingBean.setWeightType("\u624b\u5de5\u8f93\u5165");
                }
                if (TextUtils.isEmpty(settingBean.getWeightUnit())) {
                    settingBean.setWeightUnit(WeightUnitUtil.getUnitTypes().get(0).getName());
                }
                getView().getTvWeightType().setText(CacheUtil.getResString(settingBean.getWeightType()));
                getView().getTvWeightUnit().setText(WeightUnitUtil.getUnitType(settingBean.getWeightUnit()).getName());
            } else {
                getView().getLayoutWeightType().setVisibility(View.GONE);
                getView().getLayoutWeightUnit().setVisibility(View.GONE);
            }
        });

        // 包材登记
        getView().getBtnRegisterMaterials().setOnToggleChanged(isToggleOn -> {
            // Only stores the flag; this toggle has no dependent layout.
            settingBean.setRegisterMaterials(isToggleOn);
        });

        // 商家登记
        getView().getBtnRegisterShipper().setOnToggleChanged(isToggleOn -> {
            settingBean.setRegisterShipper(isToggleOn);
            // Shows or hides the registration-mode row to match the toggle, the same way the
            // packer toggle below does.
            getView().getLayoutRegisterShipper().setVisibility(isToggleOn ? View.VISIBLE : View.GONE);
        });

        // 打包员登记
        getView().getBtnRegisterPacker().setOnToggleChanged(isToggleOn -> {
            settingBean.setRegisterPacker(isToggleOn);
            getView().getLayoutRegisterPacker().setVisibility(isToggleOn ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch opens a popup 140dp wide, anchored to its label. Picking an entry shows its
        // name and stores its value in the bean.
        int dId = v.getId();
        if (dId == R.id.layout_materials_apply) {
            //包材  仅推荐不登记 or  引用推荐包材登记
            final List<MenuBean> materialList = new ArrayList<>();
            materialList.add(new MenuBean(Util.getString(R.string.location_packaging_materials_not_registered), "\u5305\u6750\u4ec5\u63a8\u8350\u4e0d\u767b\u8bb0"));
            materialList.add(new MenuBean(Util.getString(R.string.location_packaging_materials_registered), "\u5f15\u7528\u63a8\u8350\u5305\u6750\u767b\u8bb0"));
            DialogUtil.popupNew(materialList, getView().getTvMaterialsApply(), DimenUtil.dp2px(v.getContext(), 140),
                    index -> {
                        MenuBean bean = materialList.get(index);
                        getView().getTvMaterialsApply().setText(bean.getName());
                        settingBean.setMaterialsApply(bean.getValue());
                    });
        } else if (dId == R.id.layout_weight_type) {
            //称重方式
            DialogUtil.popupNew(WeightTypeUtil.getInstance().getWeightTypesPart(), getView().getTvWeightType(), DimenUtil.dp2px(v.getContext(), 140),
                    index -> {
                        // The list is fetched again on selection and indexed by the chosen
                        // position, so getWeightTypesPart must return its entries in the same
                        // order on every call.
                        MenuBean bean = WeightTypeUtil.getInstance().getWeightTypesPart().get(index);
                        getView().getTvWeightType().setText(bean.getName());
                        settingBean.setWeightType(bean.getValue());
                    });
        } else if (dId == R.id.layout_weight_unit) {
            //重量单位
            DialogUtil.popupNew(WeightUnitUtil.getUnitTypes(), getView().getTvWeightUnit(), DimenUtil.dp2px(v.getContext(), 140),
                    index -> {
                        MenuBean bean = WeightUnitUtil.getUnitTypes().get(index);
                        getView().getTvWeightUnit().setText(bean.getName());
                        settingBean.setWeightUnit(bean.getValue());
                    });
        } else if (dId == R.id.tv_registration_type) {
            // 商家登记方式（手工选择  and 记住上次选择）
            final List<MenuBean> shipperTypeList = new ArrayList<>();
            // The shipper and packer popups build the same two name and value pairs, but store the
            // result in separate fields.
            shipperTypeList.add(new MenuBean(Util.getString(R.string.location_manual_selection), "\u624b\u5de5\u9009\u62e9"));
            shipperTypeList.add(new MenuBean(Util.getString(R.string.location_remember_the_choice), "\u8bb0\u4f4f\u4e0a\u6b21\u9009\u62e9"));
            DialogUtil.popupNew(shipperTypeList, getView().getTvRegisterShipperType(), DimenUtil.dp2px(v.getContext(), 140),
                    index -> {
                        MenuBean bean = shipperTypeList.get(index);
                        getView().getTvRegisterShipperType().setText(bean.getName());
                        settingBean.setRegisterShipperType(bean.getValue());
                    });
        } else if (dId == R.id.tv_registered_packer_type) {
            // 打包员登记方式（手工选择  and 记住上次选择）
            final List<MenuBean> packerTypeList = new ArrayList<>();
            packerTypeList.add(new MenuBean(Util.getString(R.string.location_manual_selection), "\u624b\u5de5\u9009\u62e9"));
            packerTypeList.add(new MenuBean(Util.getString(R.string.location_remember_the_choice), "\u8bb0\u4f4f\u4e0a\u6b21\u9009\u62e9"));
            DialogUtil.popupNew(packerTypeList, getView().getTvRegisterPackerType(), DimenUtil.dp2px(v.getContext(), 140),
                    index -> {
                        MenuBean bean = packerTypeList.get(index);
                        getView().getTvRegisterPackerType().setText(bean.getName());
                        settingBean.setRegisterPackerType(bean.getValue());
                    });
        } else if (dId == R.id.tv_scan_mode) {
            showScanModePopView();
        }
    }

    @Override
    protected void onPause() {
        // Changes are saved whenever the screen pauses, including when the user simply leaves;
        // there is no separate save step.
        super.onPause();
        // 数据保存到缓存
        WaveOutStockCheckSettingCache.putSettingBean(settingBean);
    }

    /**
     * 扫描模式
     */
    public void showScanModePopView() {
        if (scanModePopupWindow == null) {
            scanModePopArray.add(Util.getString(df.jky.pda.common.R.string.common_piece_by_piece));
            scanModePopArray.add(Util.getString(df.jky.pda.common.R.string.common_scan_only_once));
            scanModePopupWindow = new HeadPopupWindow(scanModePopArray);
            scanModePopupWindow.initPope();
            scanModePopupWindow.setOnItemClicklistener(postion -> {
                getView().getTvScanMode().setText(scanModePopArray.get(postion));
                // Position 0 is the first entry added above and stores the first fixed mode value;
                // any other position stores the second.
                if (postion == 0) {
                    settingBean.setReceiveScanMode("\u9010\u4ef6\u626b\u63cf");
                } else {
                    settingBean.setReceiveScanMode("\u4ec5\u626b\u63cf\u4e00\u6b21");
                }
            });
        }
        scanModePopupWindow.show(getView().getTvScanMode());
    }
}
