/*
 * Launches the reporter picker with the current selection serialized to JSON under the
 * "choosedData" extra, and reads that same extra back as a list of ReporterBean when the picker
 * returns. Both directions use one key, so the picker has to write its result under it.
 */
package jky.df.pda.goodslocation.workinwarehouse.activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.workinwarehouse.ChooseReporterActivity;
import jky.df.pda.goodslocation.workinwarehouse.bean.ReporterBean;

public class ChooseReporterContract extends ActivityResultContract<List<ReporterBean>, List<ReporterBean>> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, List<ReporterBean> reporterList) {
        Intent intent = new Intent(context, ChooseReporterActivity.class);
        intent.putExtra("choosedData",GsonUtil.gsonString(reporterList));
        return intent;
    }

    @Override
    public List<ReporterBean> parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled result, a missing intent or a missing extra all return an empty list rather
        // than null, so callers can iterate the result directly.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            String reportUsersStr = intent.getStringExtra("choosedData");
            if (reportUsersStr != null) {
                return GsonUtil.jsonToList(reportUsersStr, ReporterBean.class);
            }
        }
        return new ArrayList<>();
    }

}
