/*
 * Launches the SN quality-check result screen with a string passed under the "snList" extra. It
 * turns what that screen returns into a list of SnQcResultBean. The reply is read from the same
 * "snList" key, as a JSON string parsed into result beans.
 */
package com.example.distribution.qc.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.contract.ActivityResultContract;

import com.example.distribution.qc.activity.SnQcResultActivity;
import com.example.distribution.qc.bean.SnQcResultBean;

import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SnQcContract extends ActivityResultContract<String, List<SnQcResultBean>> {

    @Override
    public Intent createIntent(Context context, String input) {
        Intent intent = new Intent(context, SnQcResultActivity.class);
        intent.putExtra("snList", input);
        return intent;
    }

    @Override
    public List<SnQcResultBean> parseResult(int resultCode, Intent intent) {
        // parseResult never returns null. A non-OK result code, a missing intent, an empty string
        // or a JSON string that fails to parse all yield an empty list. A parse exception is only
        // printed, so the caller sees the same empty list as for no data.
        List<SnQcResultBean> res = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return res;
        }
        String json = intent.getStringExtra("snList");
        List<SnQcResultBean> data = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                data = GsonUtil.jsonToList(json, SnQcResultBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (data != null) {
            res.addAll(data);
        }
        return res;
    }
}
