/*
 * Builds the option lists shown for volume registration: the volume type, how the size is
 * obtained, and how the volume is computed. Each option is a MenuBean that pairs a localized label
 * from resources with a fixed constant value. getInstance builds a fresh instance, and so fresh
 * lists, on each call. Lookups match on the constant value and fall back to a newly built default
 * option. The static predicates take those same constants and decide which input fields are
 * enabled or shown.
 */
package df.jky.pda.common.util;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class VolumeTypeUtil {
    /**
     * The constants are the values stored in each MenuBean and compared by the lookups and
     * predicates. The labels come from string resources.
     */
    public static final String VOLUME_TYPE_HANDLE = "手工输入";
    public static final String VOLUME_TYPE_FIXED = "固定体积";
    public static final String VOLUME_TYPE_PREDICATE = "引用预估体积";
    public static final String VOLUME_TYPE_MATERIAL = "引用包材体积";

    public static final String CAL_VOLUME_TYPE_RECORD = "直接登记";
    public static final String CAL_VOLUME_TYPE_CAL = "长宽高计算";

    public static final String GET_VOLUME_TYPE_INPUT = "INPUT";
    public static final String GET_VOLUME_TYPE_FIX = "FIX";
    public static final String GET_VOLUME_TYPE_BY_PM = "BY_PM";

    private final List<MenuBean> volumeTypes;//登记体积类型

    private final List<MenuBean> getVolSizeTypes;//体积获取方式

    private final List<MenuBean> calVolTypes;//计算体积方式

    /**
     * The order of each list follows the order of the add() calls.
     */
    private VolumeTypeUtil(){
        volumeTypes = new ArrayList<>();
        MenuBean manual = new MenuBean(Util.getString(R.string.common_manual_input), VOLUME_TYPE_HANDLE);
        MenuBean fixed = new MenuBean(Util.getString(R.string.common_fixed_volume), VOLUME_TYPE_FIXED);
        MenuBean predicate = new MenuBean(Util.getString(R.string.common_quote_estimated_volume), VOLUME_TYPE_PREDICATE);
        MenuBean material = new MenuBean(Util.getString(R.string.common_packaging_material_volume), VOLUME_TYPE_MATERIAL);
        volumeTypes.add(manual);
        volumeTypes.add(fixed);
        volumeTypes.add(predicate);
        volumeTypes.add(material);

        calVolTypes = new ArrayList<>();
        MenuBean record = new MenuBean(Util.getString(R.string.common_pack_reg_cal_vol_type_record), CAL_VOLUME_TYPE_RECORD);
        MenuBean cal = new MenuBean(Util.getString(R.string.common_pack_reg_cal_vol_type_cal), CAL_VOLUME_TYPE_CAL);
        calVolTypes.add(record);
        calVolTypes.add(cal);

        getVolSizeTypes = new ArrayList<>();
        MenuBean mInput = new MenuBean(Util.getString(R.string.common_pack_reg_get_vol_size_input), GET_VOLUME_TYPE_INPUT);
        MenuBean fix = new MenuBean(Util.getString(R.string.common_pack_reg_get_vol_size_fix), GET_VOLUME_TYPE_FIX);
        MenuBean byPm = new MenuBean(Util.getString(R.string.common_pack_reg_get_vol_size_by_pm), GET_VOLUME_TYPE_BY_PM);
        getVolSizeTypes.add(mInput);
        getVolSizeTypes.add(fix);
        getVolSizeTypes.add(byPm);
    }

    /**
     * Returns a new instance on each call, so lists got from two instances are separate objects.
     */
    public static VolumeTypeUtil getInstance(){
        return new VolumeTypeUtil();
    }

    /**
     * The getters return the instance's own lists, so a caller's changes to a list affect later
     * lookups on that instance.
     */
    public List<MenuBean> getVolumeTypes(){
        return this.volumeTypes;
    }

    public List<MenuBean> getGetVolSizeTypes() {
        return getVolSizeTypes;
    }

    public List<MenuBean> getCalVolTypes() {
        return calVolTypes;
    }

    /**
     * Matches on the menu value. An unknown or null type yields a new manual-input option rather
     * than null.
     */
    public MenuBean getVolumeType(String volumeType){
        for(MenuBean menuBean : volumeTypes){
            if(menuBean.getValue().equals(volumeType)){
                return menuBean;
            }
        }
        return new MenuBean(Util.getString(R.string.common_manual_input), VOLUME_TYPE_HANDLE);
    }

    /**
     * An unknown or null value falls back to a new direct-record option.
     */
    public MenuBean getCalVolumeType(String calVolumeType){
        for(MenuBean menuBean : calVolTypes){
            if(menuBean.getValue().equals(calVolumeType)){
                return menuBean;
            }
        }
        return new MenuBean(Util.getString(R.string.common_pack_reg_cal_vol_type_record), CAL_VOLUME_TYPE_RECORD);
    }

    /**
     * An unknown or null value falls back to a new manual-input option.
     */
    public MenuBean getGetVolumeSizeType(String getVolumeSizeType){
        for(MenuBean menuBean : getVolSizeTypes){
            if(menuBean.getValue().equals(getVolumeSizeType)){
                return menuBean;
            }
        }
        return new MenuBean(Util.getString(R.string.common_pack_reg_get_vol_size_input), GET_VOLUME_TYPE_INPUT);
    }

    /**
     * 体积的editText可输入的情况
     */
    public static boolean volumeEditTextEnabled(String volumeType){
        // Returns true only for the estimated-volume and packaging-material types.
        return VOLUME_TYPE_PREDICATE.equals(volumeType) || VOLUME_TYPE_MATERIAL.equals(volumeType);
    }

    /**
     * Maps the four volume types to 1 through 4, and any other string to 1. A null argument throws
     * NullPointerException, as any switch on a String does.
     */
    public int getVolumeTypeToInt(String volumeType){
        switch (volumeType){
            case VOLUME_TYPE_HANDLE:
                return 1;
            case VOLUME_TYPE_FIXED:
                return 2;
            case VOLUME_TYPE_PREDICATE:
                return 3;
            case VOLUME_TYPE_MATERIAL:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * 显示体积规格输入框
     */
    public static boolean showVolumeSizeInput(final boolean recordVolume, final String recordVolType){
        // True only when volume recording is on and the length-width-height calculation is chosen.
        if(recordVolume && CAL_VOLUME_TYPE_CAL.equals(recordVolType)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 体积输入框可输入的情况
     */
    public static boolean isPackRegNolEditEnable(final boolean needRegVol, final String recordVolType,
                                                 final String volType){
        // All three must hold: registration is needed, the direct-record method is chosen, and the
        // type is manual input or fixed volume.
        if(needRegVol && CAL_VOLUME_TYPE_RECORD.equals(recordVolType) && (VOLUME_TYPE_HANDLE.equals(volType) || VOLUME_TYPE_FIXED.equals(volType))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isVolumeSizeEnable(final String getVolumeSizeType){
        // True for the fixed and manual-input size methods, and false for BY_PM or any other
        // value.
        if(GET_VOLUME_TYPE_FIX.equals(getVolumeSizeType) || GET_VOLUME_TYPE_INPUT.equals(getVolumeSizeType)){
            return true;
        }else {
            return false;
        }
    }


}
