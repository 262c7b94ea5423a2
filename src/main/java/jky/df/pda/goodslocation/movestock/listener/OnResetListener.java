/*
 * Callback with one no-argument method, invoked to signal a reset.
 */
package jky.df.pda.goodslocation.movestock.listener;

/**
 * 重置接口
 */
public interface OnResetListener {
    void onReset();
}
