/*
 * Keeps a JSON list of "memberId$$userId" keys in shared preferences and uses it to decide whether
 * the current member and user should see masked data. needMask returns false only when the current
 * pair is in that list, and addShowMaskUser appends a pair at most once.
 */
package com.example.distribution.freezemark.util;

import android.text.TextUtils;

import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MaskUtil {
    private static final String MEMBER_USER_SEPARATOR = "$$";

    /**
     * 需要脱敏展示吗??
     */
    public static boolean needMask() {
        // Returns true for an empty preference, an unparsable list, an empty list, or a missing
        // pair. Example: stored ["12$$34"] with current member 12 and user 34 gives false.
        String showMaskUsers = SPUtil.getShowMaskUsers();
        if (TextUtils.isEmpty(showMaskUsers)) {
            return true;
        }
        List<String> memberIds = null;
        try {
            memberIds = GsonUtil.jsonToList(showMaskUsers, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return memberIds == null
                ||
                memberIds.size() == 0
                ||
                !memberIds.contains(DFCacheHelper.getMemberId()
                        + MEMBER_USER_SEPARATOR
                        + DFCacheHelper.getUserId());
    }

    public static void addShowMaskUser(String memberId, String userId) {
        String showMaskUsers = SPUtil.getShowMaskUsers();
        List<String> memberIds;
        if (TextUtils.isEmpty(showMaskUsers)) {
            memberIds  = GsonUtil.jsonToList(showMaskUsers, String.class);
        } else {
            try {
                memberIds  = GsonUtil.jsonToList(showMaskUsers, String.class);
            } catch (Exception e) {
                e.printStackTrace();
                memberIds = null;
            }
        }

        // A null or failed parse starts a new list, so unreadable stored data is replaced on the
        // next save.
        if (memberIds==null) {
            memberIds = new ArrayList<>();
        }

        // The key is built the same way needMask builds it. Preferences are written only when the
        // pair is new.
        if (!memberIds.contains(memberId + MEMBER_USER_SEPARATOR + userId)) {
            memberIds.add(memberId + MEMBER_USER_SEPARATOR + userId);

            SPUtil.saveShowMaskUsers(GsonUtil.toJson(memberIds));
        }
    }
}
