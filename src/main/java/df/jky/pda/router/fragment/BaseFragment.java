/*
 * Base fragment that routes progress display to its host activity and hands itself to
 * RequestManager. onAttach stores the host as a BaseActivity, logs every lifecycle event, and
 * observes bShowProgress so that values set on it reach showProgress. showProgress forwards to the
 * activity when the activity implements IShowProgress. onDestroy passes the fragment to
 * RequestManager.cancelCall, and getPageTag builds a per-instance tag.
 */
package df.jky.pda.router.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.MutableLiveData;

import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.IShowProgress;
import df.jky.pda.router.net.lifecycle.IManagerRequest;
import df.jky.pda.router.net.lifecycle.RequestManager;
import df.jky.pda.router.util.LogUtil;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment implements IShowProgress, IManagerRequest {

    /**
     * Set in onAttach and not cleared afterwards.
     */
    protected BaseActivity mActivity;
    /**
     * Starts false. It is observed with this fragment as owner, so LiveData delivers to
     * showProgress only while the fragment is at least started.
     */
    private final MutableLiveData<Boolean> bShowProgress = new MutableLiveData<>(false);

    /**
     * Every read sets true (at once on the main thread, else posted), so calling this getter also
     * shows progress through the observer.
     */
    @Override
    public MutableLiveData<Boolean> getbShowProgress() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bShowProgress.setValue(true);
        } else {
            bShowProgress.postValue(true);
        }
        return bShowProgress;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();

        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> LogUtil.d("Lifecycle=>" + source.getClass().getSimpleName() + '@' + source.hashCode() + ":" + event.name()));
        bShowProgress.observe(this, this::showProgress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //请求管理
        RequestManager.cancelCall(this);
    }

    //IShowProgress
    /**
     * 交给Activity处理
     */
    @Override
    public final void showProgress(boolean show) {
        // getActivity() is null once the fragment is detached, so the instanceof check fails and
        // the call is silently dropped.
        if (getActivity() instanceof IShowProgress) {
            ((IShowProgress) getActivity()).showProgress(show);
        }
    }

    @Override
    public final void showProgress(String show) {
        if (getActivity() instanceof IShowProgress) {
            ((IShowProgress) getActivity()).showProgress(show);
        }
    }

    /**
     * 交给Activity的相同方法处理
     */
    public final void finishActivity() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public final BaseActivity getBaseActivity() {
        return mActivity;
    }

    @Override
    public void startActivity(final Intent intent) {
        FragmentActivity activity = getActivity();
        // Skips the launch when the fragment is detached or its activity is finishing.
        if (null != activity && !activity.isFinishing()) {
            super.startActivity(intent);
        }
    }

    //IManagerRequest

    @Override
    public String getPageTag() {
        // Joins the class name and hash code. For example, class ListFragment with hashCode 1234
        // gives ListFragment1234, so same-class instances differ unless their hashes collide.
        return this.getClass().getSimpleName() + hashCode();
    }

    @Override
    public boolean isManagerRequest() {
        return true;
    }
}
