/*
 * Holds unboxing settings as a data-binding observable: each @Bindable getter gets a BR id, and
 * each setter fires that id so bound views refresh.
 */
package jky.df.pda.goodslocation.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import jky.df.pda.goodslocation.BR;

public class UnBoxingConfigBean extends BaseObservable {
    private boolean isAutoBoxing; // 是否是自动装箱
    private String  boxCodeCreatedType; // 箱码生成方式
    private String  boxCodeCreatedTypeName; // 箱码生成方式名称
    private boolean isUnboxedToReturnStock;

    /**
     * The BR names drop the "is" prefix, so isAutoBoxing is bound as autoBoxing and
     * isUnboxedToReturnStock as unboxedToReturnStock.
     */
    @Bindable
    public boolean isAutoBoxing() {
        return isAutoBoxing;
    }

    public void setAutoBoxing(boolean autoBoxing) {
        isAutoBoxing = autoBoxing;
        // Notifies on every call, even when the value is unchanged; a new property needs both a
        // @Bindable getter and this call, or bound views keep the old value.
        notifyPropertyChanged(BR.autoBoxing);
    }

    @Bindable
    public String getBoxCodeCreatedType() {
        return boxCodeCreatedType;
    }

    public void setBoxCodeCreatedType(String boxCodeCreatedType) {
        this.boxCodeCreatedType = boxCodeCreatedType;
        notifyPropertyChanged(BR.boxCodeCreatedType);
    }

    @Bindable
    public String getBoxCodeCreatedTypeName() {
        return boxCodeCreatedTypeName;
    }

    public void setBoxCodeCreatedTypeName(String boxCodeCreatedTypeName) {
        this.boxCodeCreatedTypeName = boxCodeCreatedTypeName;
        notifyPropertyChanged(BR.boxCodeCreatedTypeName);
    }

    @Bindable
    public boolean isUnboxedToReturnStock() {
        return isUnboxedToReturnStock;
    }

    public void setUnboxedToReturnStock(boolean unboxedToReturnStock) {
        isUnboxedToReturnStock = unboxedToReturnStock;
        notifyPropertyChanged(BR.unboxedToReturnStock);
    }
}
