/*
 * Controls a memo panel. A checkbox toggles the remark layout, each memo row is shown only when it
 * has content, and the checkbox itself is hidden when all three memos are empty. The constructor
 * restores the open state from SPUtil, and a lifecycle observer writes it back on every pause, so
 * the state persists between uses.
 */
package com.example.distribution.singlepick.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

public class SinglePickMemoHelper implements CompoundButton.OnCheckedChangeListener {

    public final TextView buyerMemo;
    public final LinearLayout buyerMemoLayout;
    public final TextView sellerMemo;
    public final LinearLayout sellerMemoLayout;
    public final TextView appendMemo;
    public final LinearLayout appendMemoLayout;
    public final LinearLayout remarkLayout;
    public final CheckBox cbShowMemo;

    public SinglePickMemoHelper(Lifecycle lifecycle, TextView appendMemo, LinearLayout appendMemoLayout, TextView buyerMemo, LinearLayout buyerMemoLayout, TextView sellerMemo, LinearLayout sellerMemoLayout, CheckBox cbShowMemo, LinearLayout remarkLayout) {
        this.appendMemo = appendMemo;
        this.appendMemoLayout = appendMemoLayout;
        this.buyerMemo = buyerMemo;
        this.buyerMemoLayout = buyerMemoLayout;
        this.sellerMemo = sellerMemo;
        this.sellerMemoLayout = sellerMemoLayout;
        this.cbShowMemo = cbShowMemo;
        this.remarkLayout = remarkLayout;

        // onCheckedChanged is called directly because the listener is attached only afterwards, so
        // setChecked alone would not apply the initial visibility of the remark layout.
        boolean isOpen = SPUtil.isRemarkOpen();
        cbShowMemo.setChecked(isOpen);
        onCheckedChanged(cbShowMemo, isOpen);
        cbShowMemo.setOnCheckedChangeListener(this);

        // 保存备注面板展开状态
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_PAUSE) {
                SPUtil.setRemarkOpen(this.cbShowMemo.isChecked());
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        remarkLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新备注
     */
    public void refreshMemos(final String memoBuyer, final String memoSeller, final List<String> memoPickerNames) {
        // Flags for empty memos: 1 for buyer, 2 for seller, 4 for picker names. The sum reaches 7
        // only when all three are empty; for example, buyer text alone gives 2+4=6 and keeps the
        // checkbox visible.
        int isShowMemo = 0;
        if (TextUtils.isEmpty(memoBuyer)) {
            isShowMemo += 1;
            buyerMemoLayout.setVisibility(View.GONE);
        } else {
            buyerMemoLayout.setVisibility(View.VISIBLE);
            buyerMemo.setText(memoBuyer);
        }
        if (TextUtils.isEmpty(memoSeller)) {
            isShowMemo += 2;
            sellerMemoLayout.setVisibility(View.GONE);
        } else {
            sellerMemoLayout.setVisibility(View.VISIBLE);
            sellerMemo.setText(memoSeller);
        }
        if (memoPickerNames == null || memoPickerNames.size() == 0) {
            isShowMemo += 4;
            appendMemoLayout.setVisibility(View.GONE);
        } else {
            appendMemoLayout.setVisibility(View.VISIBLE);
            // Picker names are joined into one text by StringUtil.listToString.
            appendMemo.setText(StringUtil.listToString(memoPickerNames));
        }

        if (isShowMemo == 7) {
            cbShowMemo.setVisibility(View.GONE);
        } else {
            cbShowMemo.setVisibility(View.VISIBLE);
        }
    }
}
