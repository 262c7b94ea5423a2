/*
 * Callback that hands a clicked order of type T to its receiver.
 */
package com.example.distribution.singlepick.fragment;

public interface OnOrderClickListener<T> {
    void onOrderClick(T data);
}
