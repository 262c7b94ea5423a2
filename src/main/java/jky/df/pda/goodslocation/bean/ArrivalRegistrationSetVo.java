/*
 * Holds arrival registration settings as an observable for data binding. Each setter stores its
 * value and then calls notifyPropertyChanged with the generated BR id of that property, so bound
 * views refresh after the new value is in place.
 */
package jky.df.pda.goodslocation.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import jky.df.pda.goodslocation.BR;

public class ArrivalRegistrationSetVo extends BaseObservable {
    private String regType;
    /**
     * transient keeps this display text out of Java serialization while it stays bindable.
     */
    private transient String regTypeText;
    private boolean unitSwitch;

    @Bindable
    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
        notifyPropertyChanged(BR.regType);
    }

    @Bindable
    public String getRegTypeText() {
        return regTypeText;
    }

    public void setRegTypeText(String regTypeText) {
        this.regTypeText = regTypeText;
        notifyPropertyChanged(BR.regTypeText);
    }

    @Bindable
    public boolean isUnitSwitch() {
        return unitSwitch;
    }

    public void setUnitSwitch(boolean unitSwitch) {
        this.unitSwitch = unitSwitch;
        notifyPropertyChanged(BR.unitSwitch);
    }
}
