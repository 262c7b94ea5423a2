/*
 * Shows one image full screen from a URL carried in the launching Intent and closes when tapped.
 * The ImageBean overload derives the URL through ImageBeanUtil.getLargeUrl and delegates to the
 * String overload, which stores it under EXTRA_URL for init to read.
 */
package df.jky.pda.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;

public class ShowImageActivity extends BaseActivity {

    private final static String EXTRA_URL = "url";

    @Override
    public int renderUi() {
        return R.layout.common_activity_how_image;
    }

    @Override
    public void init() {
        setTitleVisible(View.GONE);
        ImageView iv_zoom = (ImageView) findViewById(R.id.iv_zoom);
        ImageUtil.setImage(iv_zoom, getIntent().getStringExtra(EXTRA_URL));
        iv_zoom.setOnClickListener(v -> finish());
        isCanShowFloatingBall = false;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    /**
     * 显示大图的统一方法
     * @param imageBean 实体类
     */
    public static <T extends ImageBean> void startActivity(Context context, T imageBean) {
        startActivity(context, ImageBeanUtil.getLargeUrl(imageBean));
    }

    /**
     * @param url 大图地址
     */
    public static void startActivity(Context context, String url) {
        if (context == null) {
            return;
        }
        boolean isActivity = context instanceof Activity;
        // Nothing is launched from an Activity that is already finishing.
        if (isActivity && ((Activity) context).isFinishing()) {
            return;
        }
        Intent intent = new Intent(context, ShowImageActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // Context such as an application context.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }
}
