/*
 * Callback for a tapped order, typed by the bean it receives.
 */
package jky.df.pda.goodslocation.qcregister.listener;

public interface OnOrderClickListener<T> {
    void onOrderClick(T bean);
}
