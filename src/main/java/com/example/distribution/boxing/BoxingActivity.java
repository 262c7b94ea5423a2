/*
 * Acts only as a routing entry for boxing. On init it reads the boxing type saved by
 * BoxingSetCacheUtil, starts the matching screen, and finishes itself. "boxing" goes to position
 * or no-position boxing, depending on whether store positions are accurate. "createBox" goes to
 * box-code generation, and any other value, including null, goes to the pick task list.
 */
package com.example.distribution.boxing;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.util.BoxingSetCacheUtil;

import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.storage.DFCacheHelper;

/**
 * 装箱首页
 */
@Route(path = "/dis/boxing")
public class BoxingActivity extends BaseActivity {

    @Override
    public int renderUi() {
        return R.layout.dis_activity_boxing;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.common_boxing));
        goAndDoBoxingPage();
        // Finishing right after starting the target keeps this routing screen off the back stack.
        finish();
    }

    /**
     * 根据本地设置跳转到装箱、生成箱码或拣货任务列表界面
     */
    private void goAndDoBoxingPage() {
        String type = BoxingSetCacheUtil.getBoxingType();
        // Constant-first comparisons keep a null cached type from throwing and send it to the
        // final branch.
        if ("boxing".equals(type)) {  // 跳转装箱
            //判断货位是否精准
            if(DFCacheHelper.isStoreAccurate()) {
                DoPositionBoxingActivity.start(this, DoPositionBoxingActivity.class);
            }else {
                DoWithoutPositionBoxingActivity.start(this, DoWithoutPositionBoxingActivity.class);
            }
        } else if ("createBox".equals(type)) { // 跳转生成箱码
            startActivity(new Intent(this, GenerateBoxActivity.class));
        } else {                                //拣货任务列表
            startActivity(new Intent(this, PickTaskListActivity.class));
        }
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }
}
