/*
 * Holds the result of starting a summary return: the rows reported as errors and the positions of
 * the summary; either list is null if it is absent, so check before use.
 */
package com.example.distribution.features.returngoods.bean;

import java.util.List;

public class StartSummaryReturnResultBean {

    private List<ReturnSummaryErrorBean> errorList;
    private List<ReturnSummaryPositionBean> posList;

    public List<ReturnSummaryErrorBean> getErrorList() {
        return errorList;
    }

    public void setErrorList(List<ReturnSummaryErrorBean> errorList) {
        this.errorList = errorList;
    }

    public List<ReturnSummaryPositionBean> getPosList() {
        return posList;
    }

    public void setPosList(List<ReturnSummaryPositionBean> posList) {
        this.posList = posList;
    }
}
