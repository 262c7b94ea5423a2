/*
 * Keeps the local boxing settings in the string cache it extends: a JSON-serialized BoxingSetVo
 * under one key and the chosen boxing mode under another. It also supplies the menu lists and
 * display labels for the box-number generation types and print formats, using the same constants
 * that the settings object holds. getVo always returns a usable object and falls back to defaults
 * when nothing is cached or the cached text cannot be parsed.
 */
package com.example.distribution.boxing.util;

import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.vo.BoxingSetVo;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class BoxingSetCacheUtil extends StringCache {

	private static final String KEY_DO_BOXING = "key_do_boxing";

	/**
	 * 默认生成方式
	 */
	public static final String BOX_TYPE_AUTO = "BoxTypeAuto";
	/**
	 * 默认批量生成方式
	 */
	public static final String BOX_TYPE_BATCH_AUTO = "BoxTypeBatchAuto";
	/**
	 * 使用已有箱号
	 */
	private static final String BOX_TYPE_EXIST = "BoxTypeExist";
	/**
	 * 自定义箱号
	 */
	public static final String BOX_TYPE_CUSTOMIZE = "BoxTypeCustomize";
	/**
	 * 打印格式
	 */
	public static final String ORDER_TYPE_BOX_MARK = "Box_Mark";
	public static final String ORDER_TYPE_BOX_LIST = "Box_List";
	public static final String ORDER_TYPE_BOX_ALL = "Box_All";

	private static final String BOXING_TYPE = "boxingType";
	/**
	 * 普通合箱
	 */
	public static final String BOXING = "boxing";
	/**
	 * 获取指定商品生成箱号
	 */
	public static final String BOXING_CREATE_BOX = "createBox";
	/**
	 * 根据拣货任务合箱
	 */
	public static final String BOXING_BY_TASK = "boxingByTask";

	/**
	 * Items appear in the order they are added, and each value is one of the BOX_TYPE constants.
	 */
	public static List<MenuBean> getBoxTypes() {
		final List<MenuBean> list = new ArrayList<>();
		list.add(new MenuBean(Util.getString(R.string.dis_boxing_gen_type_auto), BOX_TYPE_AUTO));
		list.add(new MenuBean(Util.getString(R.string.dis_boxing_gen_type_batch_auto), BOX_TYPE_BATCH_AUTO));
		list.add(new MenuBean(Util.getString(R.string.dis_boxing_gen_type_use_exist), BOX_TYPE_EXIST));
		list.add(new MenuBean(Util.getString(R.string.dis_boxing_gen_type_use_customize), BOX_TYPE_CUSTOMIZE));
		return list;
	}

	/**
	 * Any value that is not matched, including null and BOX_TYPE_AUTO, gets the auto label; e.g.
	 * "BoxTypeBatchAuto" gets the batch label.
	 */
	public static String getBoxTypeStr(String value) {
		if (BOX_TYPE_EXIST.equals(value)) {
			return Util.getString(R.string.dis_boxing_gen_type_use_exist);
		} else if (BOX_TYPE_BATCH_AUTO.equals(value)) {
			return Util.getString(R.string.dis_boxing_gen_type_batch_auto);
		} else if (BOX_TYPE_CUSTOMIZE.equals(value)) {
			return Util.getString(R.string.dis_boxing_gen_type_use_customize);
		}
		return Util.getString(R.string.dis_boxing_gen_type_auto);

	}

	public static List<MenuBean> getOrderTypes() {
		final List<MenuBean> menu = new ArrayList<>();
		menu.add(new MenuBean(Util.getString(R.string.dis_box_print_type_mark), ORDER_TYPE_BOX_MARK));
		menu.add(new MenuBean(Util.getString(R.string.dis_box_print_type_list), ORDER_TYPE_BOX_LIST));
		menu.add(new MenuBean(Util.getString(R.string.dis_box_print_type_all), ORDER_TYPE_BOX_ALL));
		return menu;
	}

	public static String getOrderTypeStr(String value) {
		if (ORDER_TYPE_BOX_MARK.equals(value)) {
			return Util.getString(R.string.dis_box_print_type_mark);
		} else if (ORDER_TYPE_BOX_LIST.equals(value)) {
			return Util.getString(R.string.dis_box_print_type_list);
		} else if (ORDER_TYPE_BOX_ALL.equals(value)) {
			return Util.getString(R.string.dis_box_print_type_all);
		}
		// Unknown and null values fall back to the mark label, which is also the default print
		// format in getVo.
		return Util.getString(R.string.dis_box_print_type_mark);
	}

	public static void saveVo(BoxingSetVo boxingSetVo) {
		// The whole object is stored as one JSON string, so each save replaces every field.
		BoxingSetCacheUtil.put(KEY_DO_BOXING, GsonUtil.toJson(boxingSetVo));
	}

	public static BoxingSetVo getVo() {
		String cacheStr = BoxingSetCacheUtil.get(KEY_DO_BOXING, "");
		BoxingSetVo boxingSetVo = null;
		if (!TextUtils.isEmpty(cacheStr)) {
			try {
				// A parse failure is logged and swallowed; boxingSetVo then stays null, which
				// applies the defaults below.
				boxingSetVo = GsonUtil.fromJson(cacheStr, BoxingSetVo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached when the cache is empty or parsing failed; the defaults are auto generation and
		// mark printing.
		if (boxingSetVo == null) {
			boxingSetVo = new BoxingSetVo();
			boxingSetVo.setGenBoxType(BoxingSetCacheUtil.BOX_TYPE_AUTO);
			boxingSetVo.setOrderType(BoxingSetCacheUtil.ORDER_TYPE_BOX_MARK);
		}
		return boxingSetVo;
	}

	/**
	 * 保存合箱类型
	 *
	 * @param boxingType {@link BoxingSetCacheUtil#BOXING} 或 {@link BoxingSetCacheUtil#BOXING_BY_TASK}
	 */
	public static void setBoxingType(final String boxingType) {
		BoxingSetCacheUtil.put(BOXING_TYPE, boxingType);
	}

	public static String getBoxingType() {
		// Returns BOXING when no boxing type has been saved yet.
		return BoxingSetCacheUtil.get(BOXING_TYPE, BoxingSetCacheUtil.BOXING);
	}
}
