/*
 * Builds the overflow menu shared by the boxing screens and sends each choice to its screen.
 * initMenu fixes four entries keyed by the TAG constants. Choosing the current screen's tag does
 * nothing. Switching to another boxing mode finishes the calling activity, while settings opens on
 * top of it.
 */
package com.example.distribution.boxing.util;

import android.content.Intent;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.BoxingSetActivity;
import com.example.distribution.boxing.DoPositionBoxingActivity;
import com.example.distribution.boxing.DoWithoutPositionBoxingActivity;
import com.example.distribution.boxing.GenerateBoxActivity;
import com.example.distribution.boxing.PickTaskListActivity;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.util.DimenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BoxMenuUtil {

	public static final String TAG_BOXING = "boxing";
	public static final String TAG_BOXING_BY_TASK = "boxingByTask";
	public static final String TAG_CREATE_BOX = "createBox";
	public static final String TAG_SETTING = "setting";

	/**
	 * A marker with no members, kept only in source, placed on curTag.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface BoxMenuTagType {
	}

	/**
	 * 初始化菜单
	 *
	 * @param storeAccurate 仓库是否是精准库
	 * @param curTag        当前页面的tag
	 */
	public static void initMenu(final BaseActivity activity, final boolean storeAccurate, final @BoxMenuTagType String curTag) {
		final List<MenuBean> list = new ArrayList<>();
		list.add(new MenuBean(activity.getString(R.string.common_boxing), TAG_BOXING));
		list.add(new MenuBean(activity.getString(R.string.dis_boxing_by_task), TAG_BOXING_BY_TASK));
		list.add(new MenuBean(activity.getString(R.string.dis_auto_create_box), TAG_CREATE_BOX));
		list.add(new MenuBean(activity.getString(R.string.common_local_setting), TAG_SETTING));
		// The popup, 140dp wide, is built from the same list on every tap, and the chosen index
		// maps back to its tag through that list.
		activity.addRightButton(R.mipmap.common_ic_menu, v -> DialogUtil.popupNew(list, v, DimenUtil.dp2px(activity, 140.0F), index -> {
			String tag = list.get(index).getValue();
			if (tag.equals(curTag)) {
				return;
			}
			switch (tag) {
				case TAG_BOXING:
					// storeAccurate decides which screen opens: accurate stores use the position
					// screen, other stores use the screen without positions.
					if (storeAccurate) {
						DoPositionBoxingActivity.start(activity, DoPositionBoxingActivity.class);
					} else {
						DoWithoutPositionBoxingActivity.start(activity, DoWithoutPositionBoxingActivity.class);
					}
					activity.finish();
					break;
				case TAG_BOXING_BY_TASK:
					activity.startActivity(new Intent(activity, PickTaskListActivity.class));
					activity.finish();
					break;
				case TAG_CREATE_BOX:
					activity.startActivity(new Intent(activity, GenerateBoxActivity.class));
					activity.finish();
					break;
				// Settings is the only entry that keeps the current activity open, so going back
				// from it returns here.
				case TAG_SETTING:
					activity.startActivity(new Intent(activity, BoxingSetActivity.class));
					break;
			}
		}));
	}
}
