/*
 * Holds pick-and-send settings: a mode, print options, flags for auto print, quick-code display
 * and picked filling count, and three scan codes. Each of the six String getters substitutes a
 * fixed default whenever the stored value is null or empty, so callers reading through them never
 * get an empty setting. The boolean getters return the stored flag, which is false until set.
 */
package com.example.distribution.bean;

import android.text.TextUtils;

public class PickAndSendSettingBean {

    private String pickAndSendMode;
    /**
     * Both flags default to false, so auto print and quick-code display are off until a setter
     * turns them on.
     */
    private boolean isAutoPrint;
    private boolean isShowQuickCode;
    private String printOpp;
    private String printOrderType;
    private boolean pickedFillingCount;

    /**
     * Each code falls back to its own fixed string when unset. Setting one to "" does not make it
     * read as empty; the default comes back on the next read.
     */
    private String confirmToCompleteCode;
    private String splitDocumentCode;
    private String pendingOrderCode;

    public String getPickAndSendMode() {
        // TextUtils.isEmpty treats null and "" alike, so a field never set and one set to "" both
        // give the default. The field itself is left unchanged, so the default is never stored and
        // is recomputed on each call.
        if (TextUtils.isEmpty(pickAndSendMode)) {
            return "匹配发货单货品";
        }
        return pickAndSendMode;
    }

    public void setPickAndSendMode(String pickAndSendMode) {
        this.pickAndSendMode = pickAndSendMode;
    }

    public boolean isAutoPrint() {
        return isAutoPrint;
    }

    public void setAutoPrint(boolean autoPrint) {
        isAutoPrint = autoPrint;
    }

    public String getPrintOpp() {
        if (TextUtils.isEmpty(printOpp)) {
            //默认开始验货
            return "开始验货";
        }
        return printOpp;
    }

    public void setPrintOpp(String printOpp) {
        this.printOpp = printOpp;
    }

    public String getPrintOrderType() {
        if (TextUtils.isEmpty(printOrderType)) {
            //默认仅有物流单
            return "仅物流单";
        }
        return printOrderType;
    }

    public void setPrintOrderType(String printOrderType) {
        this.printOrderType = printOrderType;
    }

    public boolean isShowQuickCode() {
        return isShowQuickCode;
    }

    public void setShowQuickCode(boolean showQuickCode) {
        isShowQuickCode = showQuickCode;
    }

    public String getConfirmToCompleteCode() {
        if (TextUtils.isEmpty(confirmToCompleteCode)) {
            return "JOK";
        }
        return confirmToCompleteCode;
    }

    public void setConfirmToCompleteCode(String confirmToCompleteCode) {
        this.confirmToCompleteCode = confirmToCompleteCode;
    }

    public String getSplitDocumentCode() {
        if (TextUtils.isEmpty(splitDocumentCode)) {
            return "JKYCF";
        }
        return splitDocumentCode;
    }

    public void setSplitDocumentCode(String splitDocumentCode) {
        this.splitDocumentCode = splitDocumentCode;
    }

    public String getPendingOrderCode() {
        if (TextUtils.isEmpty(pendingOrderCode)) {
            return "JKYGD";
        }
        return pendingOrderCode;
    }

    public void setPendingOrderCode(String pendingOrderCode) {
        this.pendingOrderCode = pendingOrderCode;
    }

    public boolean isPickedFillingCount() {
        return pickedFillingCount;
    }

    public void setPickedFillingCount(boolean pickedFillingCount) {
        this.pickedFillingCount = pickedFillingCount;
    }
}
