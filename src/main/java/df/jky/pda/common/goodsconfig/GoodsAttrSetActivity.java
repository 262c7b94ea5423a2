/*
 * Lists seven goods attributes, each with a show flag, starting from a copy of the current
 * configuration in GoodsAttrSetManager. Leaving through the back key, the title back button or
 * onDestroy all go through processBack. processBack requires at least two attributes to be shown,
 * then saves the list as JSON to SPUtil, pushes it into the manager and finishes. With fewer than
 * two shown it plays a fail sound, shows a toast and keeps the screen open.
 */
package df.jky.pda.common.goodsconfig;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.R;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.goodsconfig.adapter.GoodsSetAdapter;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetBean;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsAttrSetActivity extends BaseActivity implements View.OnClickListener {

    //列表至少要显示几个属性（包含名称）
    private static final int AT_LEAST_SHOW_NUM = 2;

    /**
     * The adapter receives this same list instance, so its items are the beans that processBack
     * counts and saves.
     */
    private final List<GoodsAttrSetBean> mList = new ArrayList<>();
    /**
     * Set once the configuration is saved, so onDestroy after finish does not save it a second
     * time.
     */
    private boolean savedConfig = false;

    @Override
    public int renderUi() {
        return R.layout.common_activity_goods_attr_set;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.common_goods_attr_set));
        getBack().setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        GoodsSetAdapter adapter = new GoodsSetAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // getAllConfig returns a copy, so nothing on this screen changes the manager until
        // processBack saves.
        GoodsAttrSetResult result = GoodsAttrSetManager.getInstance().getAllConfig();
        // Each code string must match a branch in GoodsAttrSetManager.updateConfig, or that flag
        // is ignored when the list is applied.
        mList.add(new GoodsAttrSetBean(getString(R.string.common_g_name), result.isShowName(), "g_name"));
        mList.add(new GoodsAttrSetBean(getString(R.string.common_g_no), result.isShowNo(), "g_no"));
        mList.add(new GoodsAttrSetBean(getString(R.string.common_g_spec), result.isShowSpec(), "g_spec"));
        mList.add(new GoodsAttrSetBean(getString(R.string.common_g_unit), result.isShowUnit(), "g_unit"));
        mList.add(new GoodsAttrSetBean(getString(R.string.common_g_barcode), result.isShowBarcode(), "g_barcode"));
        mList.add(new GoodsAttrSetBean(getString(R.string.common_g_main_barcode), result.isShowMainBarcode(), "g_main_barcode"));
        mList.add(new GoodsAttrSetBean(getString(R.string.common_g_image), result.isShowImage(), "g_image"));

        // The list is filled after setAdapter, so the adapter must be told to redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            // The key event is consumed even when the check fails, so the screen stays open until
            // at least two attributes are shown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the screen is destroyed without a save, one more attempt is made; with fewer than two
        // shown, nothing is saved.
        if (!savedConfig) {
            processBack();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getBack()) {
            processBack();
        }
    }

    /**
     * 返回的处理
     */
    private void processBack() {
        int showNum = 0;
        for (GoodsAttrSetBean bean : mList) {
            if (bean.isShow()) {
                showNum++;
            }
        }
        if (showNum < AT_LEAST_SHOW_NUM) {
            Util.playFail();
            PrintUtil.toastMakeText(getString(R.string.common_at_least_show_two_items));
        } else {
            // The list is written to storage before the in-memory manager is updated, so the saved
            // JSON is what the constructor reloads on the next start.
            SPUtil.saveGoodsAttrConfig(GsonUtil.toJson(mList));
            GoodsAttrSetManager.getInstance().updateConfig(mList);
            savedConfig = true;
            finish();
        }
    }
}
