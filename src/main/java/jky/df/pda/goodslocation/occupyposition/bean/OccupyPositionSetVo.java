/*
 * Observable holder for two local occupy settings: whether position goods are shown and whether
 * the storage unit can be selected. The getters are @Bindable, so BR ids are generated for them.
 * Each setter calls notifyPropertyChanged with its id so bound views refresh at once.
 */
package jky.df.pda.goodslocation.occupyposition.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import jky.df.pda.goodslocation.BR;

public class OccupyPositionSetVo extends BaseObservable {
    private boolean isShowPositionGoods;
    private boolean isSelectStorageUnit;

    @Bindable
    public boolean isShowPositionGoods() {
        return isShowPositionGoods;
    }

    public void setShowPositionGoods(boolean showPositionGoods) {
        isShowPositionGoods = showPositionGoods;
        // BR.showPositionGoods is generated from the getter name isShowPositionGoods with its "is"
        // prefix dropped.
        notifyPropertyChanged(BR.showPositionGoods);
    }

    @Bindable
    public boolean isSelectStorageUnit() {
        return isSelectStorageUnit;
    }

    public void setSelectStorageUnit(boolean selectStorageUnit) {
        isSelectStorageUnit = selectStorageUnit;
        notifyPropertyChanged(BR.selectStorageUnit);
    }
}
