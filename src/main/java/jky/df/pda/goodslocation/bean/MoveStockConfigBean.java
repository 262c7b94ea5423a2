/*
 * Holds the options for moving stock as a data-binding observable. Each getter is @Bindable, and
 * each setter stores the value and notifies the matching BR field, so bound views refresh.
 */
package jky.df.pda.goodslocation.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import jky.df.pda.goodslocation.BR;

public class MoveStockConfigBean extends BaseObservable {

    private boolean allowUnbox;
    private boolean confirmMove;
    private boolean isEnterNote;
    private boolean isMoveAsMaxAssistUnit;
    /**
     * Free-form string; no set of allowed values is checked here.
     */
    private String sortType;


    @Bindable
    public boolean isMoveAsMaxAssistUnit() {
        return isMoveAsMaxAssistUnit;
    }

    /**
     * The BR id comes from the getter name with the "is" prefix dropped, so renaming the getter
     * renames the BR field and this call must follow.
     */
    public void setMoveAsMaxAssistUnit(boolean moveAsMaxAssistUnit) {
        isMoveAsMaxAssistUnit = moveAsMaxAssistUnit;
        notifyPropertyChanged(BR.moveAsMaxAssistUnit);
    }

    @Bindable
    public boolean isEnterNote() {
        return isEnterNote;
    }

    public void setEnterNote(boolean enterNote) {
        isEnterNote = enterNote;
        notifyPropertyChanged(BR.enterNote);
    }

    @Bindable
    public boolean isAllowUnbox() {
        return allowUnbox;
    }

    public void setAllowUnbox(boolean allowUnbox) {
        this.allowUnbox = allowUnbox;
        notifyPropertyChanged(BR.allowUnbox);
    }

    @Bindable
    public boolean isConfirmMove() {
        return confirmMove;
    }

    public void setConfirmMove(boolean confirmMove) {
        this.confirmMove = confirmMove;
        notifyPropertyChanged(BR.confirmMove);
    }

    @Bindable
    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
        notifyPropertyChanged(BR.sortType);
    }
}
