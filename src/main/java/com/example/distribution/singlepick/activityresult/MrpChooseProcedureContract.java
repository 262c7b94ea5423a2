/*
 * Hands a list of procedure beans to MrpChooseProcessActivity as one JSON string extra, and reads
 * the chosen list back from the same extra when that activity finishes. A null intent, a non-OK
 * result or a missing extra all give a new empty ArrayList.
 */
package com.example.distribution.singlepick.activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.distribution.singlepick.MrpChooseProcessActivity;
import com.example.distribution.singlepick.bean.MrpProcedureBean;

import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MrpChooseProcedureContract extends ActivityResultContract<List<MrpProcedureBean>, List<MrpProcedureBean>> {
    /**
     * The same key is used for the outgoing selection and the returned one, so the activity must
     * write its result under this name.
     */
    private static final String CHOOSED_PROCEDURES = "choosedProcedures";

    @Override
    public Intent createIntent(@NonNull Context context, List<MrpProcedureBean> procedureBeans) {
        Intent intent = new Intent(context, MrpChooseProcessActivity.class);
        intent.putExtra(CHOOSED_PROCEDURES, GsonUtil.gsonString(procedureBeans));
        return intent;
    }

    @Override
    public List<MrpProcedureBean> parseResult(int resultCode, @Nullable Intent intent) {
        // Both checks must pass, so a cancelled pick also returns an empty list.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            String json = intent.getStringExtra(CHOOSED_PROCEDURES);
            if (json != null) {
                return GsonUtil.jsonToList(json, MrpProcedureBean.class);
            }
        }
        return new ArrayList<>();
    }
}
