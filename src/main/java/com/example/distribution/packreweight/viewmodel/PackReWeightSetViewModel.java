/*
 * Holds the state of the package-reweigh settings screen: one settings bean, loaded lazily, plus
 * handlers that let the user pick each option from a popup list. The bean is read from
 * PackReWeighCache once. Each stored code is then passed through its lookup utility, so the value
 * and the display name always match. Every picker shows its full option list anchored to the
 * tapped view and, on selection, writes both the value and the name of the chosen entry into that
 * same bean. Nothing here writes the bean back to the cache.
 */
package com.example.distribution.packreweight.viewmodel;

import android.view.View;

import androidx.lifecycle.ViewModel;

import com.example.distribution.packageregister.util.PackageRegisterUtil;
import com.example.distribution.packreweight.bean.PackReWeighSetBean;
import com.example.distribution.packreweight.util.PackReWeighCache;
import com.example.distribution.util.PostageTypeUtil;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.VolumeTypeUtil;
import df.jky.pda.common.util.WeightTypeUtil;
import df.jky.pda.common.util.WeightUnitUtil;

import java.util.List;

public class PackReWeightSetViewModel extends ViewModel {
    //回显数据
    private PackReWeighSetBean mRegisterBean;

    //获取回显数据，首次调用时从缓存加载
    public PackReWeighSetBean getRegisterBean() {
        if (mRegisterBean == null) {
            PackReWeighSetBean bean = PackReWeighCache.getBean();
            // In each block the stored code is replaced by the value of the MenuBean that the
            // lookup returns, and that entry's name fills the display field. The name shown
            // therefore comes from the lookup, not from any cached text.
            MenuBean pmType = PackageRegisterUtil.getInstance().getPmType(bean.getPackMaterialType());
            bean.setPackMaterialType(pmType.getValue());
            bean.setPackMaterialTypeName(pmType.getName());

            MenuBean weightType = WeightTypeUtil.getInstance().getWeightType(bean.getGetWeightType());
            bean.setGetWeightType(weightType.getValue());
            bean.setGetWeightTypeName(weightType.getName());

            MenuBean unitType = WeightUnitUtil.getUnitType(bean.getWeightUnitType());
            bean.setWeightUnitType(unitType.getValue());
            bean.setWeightUnitTypeName(unitType.getName());

            MenuBean postfeeType = PostageTypeUtil.getInstance().getPostfeeType(bean.getRecordPostFeeType());
            bean.setRecordPostFeeType(postfeeType.getValue());
            bean.setRecordPostFeeTypeName(postfeeType.getName());

            MenuBean volumeType = VolumeTypeUtil.getInstance().getVolumeType(bean.getRegisteredvolumeType());
            bean.setRegisteredvolumeType(volumeType.getValue());
            bean.setRegisteredVolumeTypeName(volumeType.getName());

            // The field is set only after all five options are normalised. Later calls return this
            // same instance, so the pickers' edits build up on it.
            mRegisterBean = bean;
        }
        return mRegisterBean;
    }


    //获取称重类型
    public void getWeightType(View v) {
        List<MenuBean> weightTypes = WeightTypeUtil.getInstance().getWeightTypes();
        // The callback gets the index of the picked entry in weightTypes. Value and name are both
        // read from that entry, so they stay paired.
        DialogUtil.popupNew(weightTypes, v, i -> {
            // This goes through getRegisterBean rather than the field, so a pick made before any
            // other access still loads the cached bean first.
            getRegisterBean().setGetWeightType(weightTypes.get(i).getValue());
            getRegisterBean().setGetWeightTypeName(weightTypes.get(i).getName());
        });
    }

    //重量单位
    public void weightUnitType(View v) {
        List<MenuBean> unitTypes = WeightUnitUtil.getUnitTypes();
        DialogUtil.popupNew(unitTypes, v, i -> {
            getRegisterBean().setWeightUnitType(unitTypes.get(i).getValue());
            getRegisterBean().setWeightUnitTypeName(unitTypes.get(i).getName());
        });
    }

    //获取邮费类型
    public void recordPostFeeType(View v) {
        List<MenuBean> postfeeTypes = PostageTypeUtil.getInstance().getPostfeeTypes();
        DialogUtil.popupNew(postfeeTypes, v, i -> {
            getRegisterBean().setRecordPostFeeType(postfeeTypes.get(i).getValue());
            getRegisterBean().setRecordPostFeeTypeName(postfeeTypes.get(i).getName());
        });
    }

    //获取包材类型
    public void recordPackMaterialType(View v) {
        List<MenuBean> pmTypes = PackageRegisterUtil.getInstance().getPmTypes();
        DialogUtil.popupNew(pmTypes, v, i -> {
            getRegisterBean().setPackMaterialType(pmTypes.get(i).getValue());
            getRegisterBean().setPackMaterialTypeName(pmTypes.get(i).getName());
        });
    }

    //登记体积
    public void registeredVolume(View v) {
        // As with the other pickers, the option list is requested again on every tap, not kept
        // from an earlier one.
        List<MenuBean> volumeTypes = VolumeTypeUtil.getInstance().getVolumeTypes();
        DialogUtil.popupNew(volumeTypes, v, i -> {
            getRegisterBean().setRegisteredvolumeType(volumeTypes.get(i).getValue());
            getRegisterBean().setRegisteredVolumeTypeName(volumeTypes.get(i).getName());
        });
    }
}
