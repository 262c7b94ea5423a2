/*
 * Shows one picture at a time from a list of file entries passed in the intent. The user can step
 * left or right and, after confirming, delete the current picture. currentIndex and picUrlList are
 * the shared state, and indexChange hides the arrow at either end so stepping stays in range. Both
 * the back key and the title back button go through back(), which returns the possibly shortened
 * list with RESULT_OK.
 */
package com.example.distribution.returnregister.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityLookGoodsPictureBinding;
import com.example.distribution.returnregister.bean.RegistrationOrderBean;

import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.router.base.BaseViewBindingActivity;

import java.util.ArrayList;
import java.util.List;

public class LookPictureActivity extends BaseViewBindingActivity<DisActivityLookGoodsPictureBinding> implements View.OnClickListener {

    private List<RegistrationOrderBean.RegisterFileBean> picUrlList;
    /**
     * Position in picUrlList of the picture on screen; it starts from the "currentPicIndex" extra,
     * or 0 if that extra is absent.
     */
    private int currentIndex;

    @Override
    public void init() {
        currentIndex = getIntent().getIntExtra("currentPicIndex", 0);
        picUrlList = getIntent().getParcelableArrayListExtra("picUrlList");
        // With no pictures, init stops before setting the title, click listeners or the back
        // button handler.
        if (CollectionUtil.isEmpty(picUrlList)) {
            return;
        }
        setTitleText(R.string.dis_look_picture);
        viewBinding.ivLeft.setOnClickListener(this);
        viewBinding.ivRight.setOnClickListener(this);
        viewBinding.btnDel.setOnClickListener(this);
        ImageUtil.setImageByDefault(viewBinding.img, picUrlList.get(currentIndex).getFileUrl());
        indexChange();
        getBack().setOnClickListener(v -> back());
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_left) {
            // There is no bounds check here; it relies on indexChange having hidden the left arrow
            // at index 0 (and the right arrow at the last index).
            currentIndex--;
            ImageUtil.setImageByDefault(viewBinding.img, picUrlList.get(currentIndex).getFileUrl());
        } else if (v.getId() == R.id.iv_right) {
            currentIndex++;
            ImageUtil.setImageByDefault(viewBinding.img, picUrlList.get(currentIndex).getFileUrl());
        } else if (v.getId() == R.id.btnDel) {
            if (!CollectionUtil.isEmpty(picUrlList)) {
                DialogUtil.confirm(this, getString(R.string.common_del_pic_confirm), dialog -> {
                    // After removal, an empty list shows the default image, index 0 shows the
                    // picture that slid into slot 0, and any other index steps back one. Example:
                    // deleting index 2 of 3 leaves 2 pictures and shows index 1, the new last
                    // picture.
                    picUrlList.remove(currentIndex);
                    if (CollectionUtil.isEmpty(picUrlList)) {
                        ImageUtil.setImageByDefault(viewBinding.img, null);
                    } else if (currentIndex == 0) {
                        ImageUtil.setImageByDefault(viewBinding.img, picUrlList.get(currentIndex).getFileUrl());
                    } else {
                        currentIndex--;
                        ImageUtil.setImageByDefault(viewBinding.img, picUrlList.get(currentIndex).getFileUrl());
                    }
                    // This is needed here because the dialog callback runs after the indexChange
                    // at the end of onClick has already run.
                    indexChange();
                });
            }
        }
        indexChange();
    }

    private void indexChange() {
        viewBinding.ivLeft.setVisibility(View.VISIBLE);
        viewBinding.ivRight.setVisibility(View.VISIBLE);
        // Example: with 3 pictures, index 0 hides only the left arrow, index 2 hides only the
        // right arrow, and a single picture hides both.
        if (currentIndex == 0 || CollectionUtil.isEmpty(picUrlList)) {
            viewBinding.ivLeft.setVisibility(View.INVISIBLE);
        }
        if (currentIndex == picUrlList.size() - 1 || CollectionUtil.isEmpty(picUrlList)) {
            viewBinding.ivRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted so that the edited list is returned instead of the activity
        // just finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("picUrlList", (ArrayList<? extends Parcelable>) picUrlList);
        intent.setClass(LookPictureActivity.this, LookPictureActivity.class);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
