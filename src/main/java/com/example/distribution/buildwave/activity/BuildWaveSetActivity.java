/*
 * Edits the wave-building settings held in a BuildWaveSetBean, which is loaded from BuildWaveCache
 * and bound to the layout. init first localizes the option names, then binds the bean and the
 * activity, and wires four count dialogs for the upper and lower order limits for single-SKU and
 * multi-SKU orders. Each upper-limit dialog floors its input at the current lower limit, and each
 * lower-limit dialog caps its input at the current upper limit. onItemChildClick toggles option
 * rows, keeps forced rows checked, and links or excludes specific keys. All edits stay in mSetBean
 * until onPause writes it back to the cache.
 */
package com.example.distribution.buildwave.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityBuildWaveSetBinding;
import com.example.distribution.buildwave.bean.BuildWaveSetBean;
import com.example.distribution.buildwave.bean.BuildWaveSetItemBean;
import com.example.distribution.buildwave.util.BuildWaveCache;

import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.util.SoundUtil;

import java.util.List;

/**
 * 建波设置
 */
public class BuildWaveSetActivity extends BaseDataBindingActivity<DisActivityBuildWaveSetBinding>{

    /**
     * The single settings object that every handler changes. It is loaded in init and written back
     * in onPause.
     */
    private BuildWaveSetBean mSetBean;
    @Override
    public int renderUi() {
        return R.layout.dis_activity_build_wave_set;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.dis_wew_wave_settings));
        isLocalSettingActivity = true;
        //获取设置数据
        mSetBean = BuildWaveCache.getSetData();
        //更改名称
        adjustForI18n();
        //关联数据
        mBinding.setConfig(mSetBean);
        // The bean was bound just before and its names were localized earlier, so the first render
        // already shows translated text.
        mBinding.setActivity(this);
        //设置单SKU上限按钮点击事件
        mBinding.singleLimit.setOnClickListener(v -> {
            SetCountConfigBean countConfigBean = new SetCountConfigBean();
            countConfigBean.setTypeClass(2);
            countConfigBean.setDefaultCount(mSetBean.getSingleGoodsOrderLimit());
            // The upper limit has no practical maximum, so only the lower bound is enforced.
            countConfigBean.setMaxCount(Double.MAX_VALUE);
            int singleLimitLow = mSetBean.getSingleGoodsOrderLimitLow();
            // The upper limit may not go below the current lower limit, and a lower limit of zero
            // or less is treated as 1. For example, a lower limit of 5 gives a minimum of 5, and a
            // lower limit of 0 gives a minimum of 1.
            countConfigBean.setMinCount(singleLimitLow>0?singleLimitLow:1);
            countConfigBean.setLessTip(getString(R.string.dis_build_wave_input_not_less_min));
            countConfigBean.setOnButtonClickListener(count -> {
                SoundUtil.playSuccess();
                // intValue drops any fractional part of the entered count, so 7.9 would be stored
                // as 7.
                mSetBean.setSingleGoodsOrderLimit(count.intValue());
            });
            DialogUtil.setCount(BuildWaveSetActivity.this, countConfigBean);
        });
        //设单SKU下限按钮点击事件
        mBinding.singleLimitLow.setOnClickListener(v -> {
            SetCountConfigBean countConfigBean = new SetCountConfigBean();
            countConfigBean.setTypeClass(2);
            countConfigBean.setDefaultCount(mSetBean.getSingleGoodsOrderLimitLow());
            // The lower limit is capped at the current upper limit. With an upper limit of 50, the
            // lower limit can be at most 50, so raising it further first requires raising the
            // upper limit.
            countConfigBean.setMaxCount(mSetBean.getSingleGoodsOrderLimit());
            // Together with the less-than tip, this keeps the lower limit at 1 or more.
            countConfigBean.setMinCount(1.0);
            countConfigBean.setLessTip(getString(R.string.dis_must_be_greater_than_0));
            countConfigBean.setLargeTip(getString(R.string.dis_build_wave_input_not_large_max));
            countConfigBean.setOnButtonClickListener(count -> {
                SoundUtil.playSuccess();
                mSetBean.setSingleGoodsOrderLimitLow(count.intValue());
            });
            DialogUtil.setCount(BuildWaveSetActivity.this, countConfigBean);
        });
        //设置复SKU上限按钮点击事件
        mBinding.multiLimit.setOnClickListener(v -> {
            SetCountConfigBean countConfigBean = new SetCountConfigBean();
            countConfigBean.setTypeClass(2);
            countConfigBean.setDefaultCount(mSetBean.getMultiGoodsOrderLimit());
            countConfigBean.setMaxCount(Double.MAX_VALUE);
            int multiLimitLow = mSetBean.getMultiGoodsOrderLimitLow();
            // This follows the same rule as the single-SKU upper limit: the floor is the current
            // multi-SKU lower limit, or 1 when that limit is not positive.
            countConfigBean.setMinCount(multiLimitLow>0?multiLimitLow:1);
            countConfigBean.setLessTip(getString(R.string.dis_build_wave_input_not_less_min));
            countConfigBean.setOnButtonClickListener(count -> {
                SoundUtil.playSuccess();
                mSetBean.setMultiGoodsOrderLimit(count.intValue());
            });
            DialogUtil.setCount(BuildWaveSetActivity.this, countConfigBean);
        });
        //设置复SKU下限按钮点击事件
        mBinding.multiLimitLow.setOnClickListener(v -> {
            SetCountConfigBean countConfigBean = new SetCountConfigBean();
            countConfigBean.setTypeClass(2);
            countConfigBean.setDefaultCount(mSetBean.getMultiGoodsOrderLimitLow());
            // The multi-SKU lower limit is capped at the current multi-SKU upper limit, just as
            // the single-SKU dialog does.
            countConfigBean.setMaxCount(mSetBean.getMultiGoodsOrderLimit());
            countConfigBean.setMinCount(1.0);
            countConfigBean.setLargeTip(getString(R.string.dis_build_wave_input_not_large_max));
            countConfigBean.setLessTip(getString(R.string.dis_must_be_greater_than_0));
            countConfigBean.setOnButtonClickListener(count -> {
                SoundUtil.playSuccess();
                // intValue drops any fractional part of the entered count before it is stored.
                mSetBean.setMultiGoodsOrderLimitLow(count.intValue());
            });
            DialogUtil.setCount(BuildWaveSetActivity.this, countConfigBean);
        });
    }

    /**
     * position indexes mSetBean.getList(), so the adapter must show that same list in the same
     * order. Every branch ends with a single notifyDataSetChanged.
     */
    public void onItemChildClick(BaseQuickAdapter<BuildWaveSetItemBean,BaseViewHolder> adapter, View view, int position){
        List<BuildWaveSetItemBean> list = mSetBean.getList();
        BuildWaveSetItemBean set = list.get(position);
        // Forced rows cannot be cleared. They are set back to checked and a toast names the row.
        if(set.isDefaultCheck()){
            //强制要选
            set.setCheck(true);
            PrintUtil.toastMakeText("'"+set.getName()+"'"+getString(R.string.dis_imperative_option));
        }else if("bsameProvince".equals(set.getKey())){
            //同省份 同城市关联
            set.setCheck(!set.isCheck());
            // Toggling the province row shows or hides the city row to match. The city row's own
            // check state is left unchanged.
            for(BuildWaveSetItemBean item:list){
                if("bsameCity".equals(item.getKey())){
                    item.setShow(set.isCheck());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }else if("bsamePackMaterial".equals(set.getKey())){
            //同包材 同整单包材互斥
            set.setCheck(!set.isCheck());
            // The paired row is cleared only when this row is turned on. Turning this row off
            // leaves the other as it is. For example, if the whole-order pack material row is
            // checked and the user checks this row, the whole-order row becomes unchecked.
            if(set.isCheck()){
                for(BuildWaveSetItemBean item:list){
                    if("bsamePackMaterialWhole".equals(item.getKey())){
                        item.setCheck(false);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }else if("bsamePackMaterialWhole".equals(set.getKey())){
            //整单包材 同包材互斥
            set.setCheck(!set.isCheck());
            // This mirrors the previous branch: checking whole-order pack material clears the
            // plain pack material row.
            if(set.isCheck()){
                for(BuildWaveSetItemBean item:list){
                    if("bsamePackMaterial".equals(item.getKey())){
                        item.setCheck(false);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }else{
            // Every other key is a plain toggle with no side effects on other rows.
            set.setCheck(!set.isCheck());
        }
        adapter.notifyDataSetChanged();
    }
    /** 国际化修改名称 */
    private void adjustForI18n() {
        // Names are replaced by matching the key. Keys not listed here keep the names they had in
        // the cached bean.
        List<BuildWaveSetItemBean> list = mSetBean.getList();
        for (BuildWaveSetItemBean set:list) {
            if ("bsameOwner".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_owner));
            } else if ("bsameWarehouse".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_warehouse));
            } else if ("bsameArea".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_area));
            } else if ("bsameRouteway".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_routeway));
            } else if ("bsameLogistic".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_logistic));
            } else if ("bsamePlat".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_plat));
            } else if ("bsameShop".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_shop));
            } else if ("bsameOuttype".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_outtype));
            } else if ("bsameFlag".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_flag));
            } else if ("bsameProvince".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_province));
            } else if ("bsameCity".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_city));
            } else if ("bsepSkusnum".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsep_skusnum));
            } else if ("bsameGoodsSummary".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_goods_summary));
            } else if ("bsameReceiver".equals(set.getKey())) {
                set.setName(getString(R.string.dis_bsame_receiver));
            } else if ("bsameCustomer".equals(set.getKey())) {
                set.setName(getString(R.string.dis_b_same_customer));
            } else if ("bsamePackMaterial".equals(set.getKey())) {
                set.setName(Util.getString(R.string.dis_bsame_pm));
            } else if ("bsamePackMaterialWhole".equals(set.getKey())) {
                set.setName(Util.getString(R.string.dis_bsame_pm_whole));
            }else if ("bsameTransportArea".equals(set.getKey())) {
                set.setName(Util.getString(R.string.dis_bsame_transport_area));
            }else if ("bsameDeliverCar".equals(set.getKey())) {
                set.setName(Util.getString(R.string.dis_bsame_deliver_car));
            }
        }
        // Hands the renamed list back to the bean before init binds it.
        mSetBean.setList(list);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The localized names are saved too, but adjustForI18n rewrites them the next time the
        // screen opens.
        BuildWaveCache.putSetData(mSetBean);
    }

    /**
     * 重写以返回真正的presenter
     */
    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
}
