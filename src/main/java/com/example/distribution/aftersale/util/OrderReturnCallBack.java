/*
 * Callback with two outcomes of the return-order check: proceed, or no warehouse.
 */
package com.example.distribution.aftersale.util;

public interface OrderReturnCallBack {

    void onSuccess();

    void onNoWarehouse();

}
