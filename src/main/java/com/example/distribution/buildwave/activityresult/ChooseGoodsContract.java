/*
 * Adapts QueryReceiverOrderActivity to the Activity Result API: it launches the activity with no
 * input and turns the JSON result into a GoodsBean list, giving an empty list for any result other
 * than RESULT_OK.
 */
package com.example.distribution.buildwave.activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.distribution.buildwave.activity.QueryReceiverOrderActivity;
import com.example.distribution.buildwave.bean.GoodsBean;

import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品
 */
public class ChooseGoodsContract extends ActivityResultContract<Void, List<GoodsBean>> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Void input) {
        return new Intent(context, QueryReceiverOrderActivity.class);
    }

    @Override
    public List<GoodsBean> parseResult(int resultCode, @Nullable Intent intent) {
        // On RESULT_OK the intent is expected to carry the JSON extra that the activity's commit
        // step writes.
        if(resultCode == Activity.RESULT_OK){
            String json = intent.getStringExtra(QueryReceiverOrderActivity.EXTRA_DATA);
            return GsonUtil.jsonToList(json,GoodsBean.class);
        }
        return new ArrayList<>();
    }



}
