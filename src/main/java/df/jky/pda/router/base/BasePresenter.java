/*
 * Base for presenters that hold a view reference set by the package-private attach, act as click
 * listeners and expose lifecycle, key, touch and activity-result hooks that do nothing by default.
 * Subclasses must supply init. detach keeps the reference and only hides progress. getString falls
 * back to ContextHolder when no view is attached.
 */
package df.jky.pda.router.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import df.jky.pda.router.util.ContextHolder;

/**
 * i.e. Controller, Adapter...
 */
public abstract class BasePresenter<V extends AppBaseView> implements View.OnClickListener {

    private V vRef;

    void attach(V view) {
        vRef = view;
    }

    void detach() {
        if (getView() != null) getView().showProgress(false);
    }

    public V getView() {
        return vRef;
    }

    protected final String getString(int resId) {
        if (getView() != null)
            return getView().getActivity().getString(resId);
        else return ContextHolder.getString(resId);
    }

    /**
     * Unlike getString, there is no null check here, so this needs attach to have run first.
     */
    protected final void showProgress(boolean show) {
        getView().showProgress(show);
    }

    //////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
    }

    public abstract void init();

    public void onStart() {

    }

    public void onReload() {

    }

    public void onRestart() {

    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onStop() {

    }

    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 如果针对 Touch进行处理, 可以实现本方法
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The default false reports the touch event as not handled.
        return false;
    }
}
