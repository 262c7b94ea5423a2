/*
 * Collects the serial numbers of received boxes whose availability flag is 0 and reports the
 * result through the callback: success with a placeholder object when there are none, failure with
 * the joined serial list otherwise.
 */
package com.example.distribution.aftersale.util;

import com.example.distribution.features.receipttask.bean.BoxBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;

import df.jky.pda.common.util.StringUtil;
import df.jky.pda.router.callback.DataCallBack;

import java.util.ArrayList;
import java.util.List;

public class BoxSnUtil {

    public static void checkSnAvailable(List<ReceiveBoxBean> receiveBoxs, DataCallBack<Object> callBack) {
        List<String> sns = new ArrayList<>();
        for (ReceiveBoxBean receiveBox : receiveBoxs) {
            if (receiveBox.getSnInoutList() != null) {
                for (BoxBean.SnBean snList : receiveBox.getSnInoutList()) {
                    // Boxes with a null serial list are skipped, and only entries whose flag
                    // equals 0 are counted as unavailable.
                    if (snList.getIsAvailable() == 0) {
                        sns.add(snList.getSn());
                    }
                }
            }
        }
        if (sns.isEmpty()) {
            callBack.onSuccess(new Object());
        } else {
            callBack.onFail(StringUtil.listToString(sns));
        }
    }

}
