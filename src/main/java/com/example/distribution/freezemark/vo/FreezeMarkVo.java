/*
 * Data-binding model for the freeze-mark form: three operation flags, two free-text memos, a
 * chosen memo bean and a display string. Each setter stores the value and then calls
 * notifyPropertyChanged with the matching BR id, so bound views refresh. The getters carry
 * @Bindable, which is what produces those BR ids. FreezeMarkCacheUtil saves and restores it
 * through Gson.
 */
package com.example.distribution.freezemark.vo;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;
import com.example.distribution.freezemark.bean.MarkMemoBean;

public class FreezeMarkVo extends BaseObservable {
    /**
     * The BR ids come from the getter names (isFreeze gives freeze), while Gson writes the field
     * names, so the JSON keys keep the "is" prefix.
     */
    private boolean isFreeze;
    private boolean isException;
    private boolean isMark;
    private String freezeMemo;
    private String exceptionMemo;
    private MarkMemoBean markMemo;

    /**
     * transient keeps Gson from writing it, so after a restore it stays null until set again.
     */
    private transient String operateTypeVal;

    @Bindable
    public boolean isFreeze() {
        return isFreeze;
    }

    public void setFreeze(boolean freeze) {
        isFreeze = freeze;
        // The value is assigned before notifying, so observers that read the getter see the new
        // value.
        notifyPropertyChanged(BR.freeze);
    }

    @Bindable
    public boolean isException() {
        return isException;
    }

    public void setException(boolean exception) {
        isException = exception;
        notifyPropertyChanged(BR.exception);
    }

    @Bindable
    public boolean isMark() {
        return isMark;
    }

    public void setMark(boolean mark) {
        isMark = mark;
        notifyPropertyChanged(BR.mark);
    }

    @Bindable
    public String getFreezeMemo() {
        return freezeMemo;
    }

    public void setFreezeMemo(String freezeMemo) {
        this.freezeMemo = freezeMemo;
        notifyPropertyChanged(BR.freezeMemo);
    }

    @Bindable
    public String getExceptionMemo() {
        return exceptionMemo;
    }

    public void setExceptionMemo(String exceptionMemo) {
        this.exceptionMemo = exceptionMemo;
        notifyPropertyChanged(BR.exceptionMemo);
    }

    @Bindable
    public MarkMemoBean getMarkMemo() {
        return markMemo;
    }

    public void setMarkMemo(MarkMemoBean markMemo) {
        this.markMemo = markMemo;
        notifyPropertyChanged(BR.markMemo);
    }

    @Bindable
    public String getOperateTypeVal() {
        return operateTypeVal;
    }

    public void setOperateTypeVal(String operateTypeVal) {
        this.operateTypeVal = operateTypeVal;
        notifyPropertyChanged(BR.operateTypeVal);
    }
}
