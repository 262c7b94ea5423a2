/*
 * Extends the move-fragment base with a required method for registering an OnResetListener.
 */
package jky.df.pda.goodslocation.movestock.base;

import jky.df.pda.goodslocation.movestock.listener.OnResetListener;

public abstract class BaseMoveStockByFragment extends BaseMoveFragment {
    public abstract void setOnResetListener(OnResetListener listener);
}
