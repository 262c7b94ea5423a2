/*
 * Receives the result of an asynchronous weight check or its failure.
 */
package com.example.distribution.util.checkweight.bean;

public interface CheckWeightCallBack {
    void onCheckSuccess(boolean isVld,int errType, String errMsg);
    void onCheckError(String msg);
}
