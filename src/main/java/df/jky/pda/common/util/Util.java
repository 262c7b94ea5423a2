/*
 * Shared static helpers for the handheld screens: string resources and sounds, number and barcode
 * checks, masking of phone numbers and e-mails, pick and pack tolerance sums, serial-number checks
 * driven by user configuration, and unit-multiple checks. None of the methods keep state between
 * calls. Several read from other helpers (UserCache, DFCacheHelper, NumberUtil, DoubleUtil), so
 * their results depend on what those hold at the moment of the call. The serial check also plays a
 * sound and shows a toast when it rejects.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.AssistBarcodeBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.SortByUnit;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.SoundUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Util {
	private static final String COMMA_SPLIT = ",";
	private static final String PLUS_CHARACTER = "+";
	private static final String SUB_CHARACTER = "-";
	private static final String COMMA_STR = ",";
	private static final String SPACE_STR = " ";
	private static final String RETURN_STR = "\r";
	private static final int INT_100 = 100;
	private static final String NULL = "null";

	/**
	 * 获取字符串资源
	 */
	public static String getString(int id) {
		return ContextHolder.getString(id);
	}
	/**
	 * 操作成功的声音
	 */
	public static void playSuccess(){
		SoundUtil.playSuccess();
	}

	/**
	 * 执行失败声音
	 */
	public static void playFail(){
		SoundUtil.playFail();
	}

	/**
	 * 判断是否为数字
	 */
	public static boolean isNumeric(String str) {
		// Null, empty and all-blank input is rejected before trimming, so trim() is never called
		// on null.
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
			return false;
		}
		str = str.trim();
		int start = 0;
		// A lone sign is rejected. Otherwise the sign is skipped, so "+12" and "-3.5" are scanned
		// from index 1.
		if(str.startsWith(PLUS_CHARACTER) || str.startsWith(SUB_CHARACTER)){
			if(str.length() == 1){
				return false;
			}
			start = 1;
		}
		boolean isIntOrFloat = true;// 非小数
		// At most one '.' is allowed. A second dot or any other non-digit returns false, so
		// "1.2.3" and "1e5" fail.
		for (int i = start; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				if (str.charAt(i) == '.' && isIntOrFloat) {
					isIntOrFloat = false;
				} else {
					return false;
				}
			}
		}
		// Rejects a string that is only a dot after the optional sign ("." or "-."). "1." and ".5"
		// still pass.
		return !(str.length() == start + 1 && !isIntOrFloat);
	}

	/**
	 * 为 null 或 "null" 时返回空字符串
	 */
	public static String getText(String str) {
		// The comparison ignores case, so "NULL" and "Null" also become empty.
		if (str == null || NULL.equalsIgnoreCase(str)) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * 验证 count 是否大于操作的数量
	 */
	public static boolean verifyCountIsMore(String percentVal, String fixedVal, String totalCountVal, String pickedCountVal, String uninnerCountVal) {
		double packNumdouble = NumberUtil.parseDouble(percentVal);//百分比
		double packNodouble = NumberUtil.parseDouble(fixedVal);//固定值
		double sumNumdouble = NumberUtil.parseDouble(totalCountVal);//总数量
		double choosePackedNumdouble = NumberUtil.parseDouble(uninnerCountVal);
		// The tolerance is tested against the absolute gap between the picked count and the
		// uninner count. For example, picked 12 and uninner 0 give a gap of 12.
		double noPackNumdouble = Math.abs(DoubleUtil.sub(NumberUtil.parseDouble(pickedCountVal), choosePackedNumdouble));//差值

		// With no percent, only the fixed limit applies. With no fixed value, only the percent of
		// the total applies. With both, the smaller limit applies. Example: percent 10, fixed 5,
		// total 100, gap 12: the limit is min(5, 10) = 5, so the method returns true.
		if(TextUtils.isEmpty(percentVal)){//只按固定值验证
			return noPackNumdouble > packNodouble;
		}else if(TextUtils.isEmpty(fixedVal)){//只按百分比验证
			// The total is a double divisor. A zero total gives Infinity, and so true, for a
			// nonzero gap, and NaN, and so false, for a zero gap.
			return noPackNumdouble * 100.00 / sumNumdouble > packNumdouble;
		}else{
			return noPackNumdouble > Math.min(packNodouble, packNumdouble * sumNumdouble / 100);
		}
	}

	/**
	 * 获取最多可操作的数量
	 * @param percentVal 百分比
	 * @param fixedVal 固定值
	 * @param totalCountVal 总数量
	 */
	public static double getMaxPickedCount(String percentVal, String fixedVal, String totalCountVal, String uninnerCountVal){
		double packNumdouble = NumberUtil.parseDouble(percentVal);//百分比
		double packNodouble = NumberUtil.parseDouble(fixedVal);//固定值
		double sumNumdouble = NumberUtil.parseDouble(totalCountVal);//总数量

		// Uses the same three cases as verifyCountIsMore and adds the uninner count to the
		// allowance. Example: percent 10, total 100, fixed 5, uninner 3 give min(5, 10) + 3 = 8.
		if(TextUtils.isEmpty(percentVal)){//只按固定值
			return DoubleUtil.doubleAdd(packNodouble, NumberUtil.parseDouble(uninnerCountVal));
		}else if(TextUtils.isEmpty(fixedVal)){//只按百分比
			return DoubleUtil.doubleAdd(packNumdouble * sumNumdouble / 100, NumberUtil.parseDouble(uninnerCountVal));
		}else{
			return DoubleUtil.doubleAdd(Math.min(packNodouble, packNumdouble * sumNumdouble / 100), NumberUtil.parseDouble(uninnerCountVal));
		}
	}

	/**
	 * 判断是否是二维码
	 */
	public static boolean isQrCode(String barcode){
		// A barcode counts as a QR code when it has a comma, a space or a carriage return anywhere
		// in it.
		return barcode.contains(COMMA_STR) || barcode.contains(SPACE_STR) || barcode.contains(RETURN_STR);
	}

	/**
	 * 屏蔽手机中间四位
	 */
	public static String getStarMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return "";
		} else {
			// Each run of 11 digits keeps its first three and last four digits. For example,
			// "12345678901" becomes "123****8901". Shorter strings come back unchanged.
			return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}
	}

	/**
	 * 屏蔽邮箱用户名中间部分
	 */
	public static String getEmail(String email){
		if (TextUtils.isEmpty(email)) {
			return "";
		} else {
			String regx= "(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)";
			return email.replaceAll(regx, "$1****$3$4");
		}
	}

	/**
	 * 数字字母组合
	 */
	public static boolean isLetterDigit(String str) {
		// The string must be 6 to 20 ASCII letters and digits, and not all digits or all letters.
		// "abc123" passes; "123456" and "abcdef" fail.
		String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
		return str.matches(regex);
	}

	/**
	 * 盒包商品添加序列号是否可用。
	 */
	public static boolean isBoxGoodsSnAvailable(List<BoxGoodsBean.SnInoutListBean> snInoutListBeanList, String ownerId, String skuName){
		boolean isCommonSnAvailable = true;
		// The check runs only when the master config is "1" and the warehouse list is empty or
		// holds the current store. If the master config is off, the check type is blanked and the
		// check is disabled.
		String serialNoCheckout = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);
		if("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT))) {
			String warehouseConfigs = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
			if(TextUtils.isEmpty(warehouseConfigs) || Arrays.asList(warehouseConfigs.split(",")).contains(DFCacheHelper.getStore())){
				isCommonSnAvailable = true;
			}else {
				isCommonSnAvailable = false;
			}
		}else {
			serialNoCheckout = "";
			isCommonSnAvailable = false;
		}

		//判断货主
		if(isCommonSnAvailable){
			String ownerConfigs = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OWNER);
			String outTypeConfigs = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTTYPE);
			String outWarehouseConfigs = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTSHOP);
			String expressCodeConfigs = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTLOGISTIC);

			if(!TextUtils.isEmpty(ownerConfigs) && !Arrays.asList(ownerConfigs.split(",")).contains(ownerId)){
				isCommonSnAvailable = false;
			}

			//判断类型
			if(!TextUtils.isEmpty(outTypeConfigs) && !Arrays.asList(outTypeConfigs.split(",")).contains("")){

				isCommonSnAvailable = false;
			}

			//店铺
			if(!TextUtils.isEmpty(outWarehouseConfigs) && !Arrays.asList(outWarehouseConfigs.split(",")).contains("")){
				isCommonSnAvailable = false;
			}

			//物流商
			if(!TextUtils.isEmpty(expressCodeConfigs) && !Arrays.asList(expressCodeConfigs.split(",")).contains("")){
				isCommonSnAvailable = false;
			}
		}

		// Only when the check is still enabled and the check type contains "2" does any serial
		// with getIsAvailable() > 0 cause a fail sound, a toast naming the SKU and serial, and a
		// return of false. An empty list returns true.
		for(BoxGoodsBean.SnInoutListBean snInoutList : snInoutListBeanList){
			if(isCommonSnAvailable && serialNoCheckout.contains("2")){
				if(snInoutList.getIsAvailable() > 0){
					playFail();
					PrintUtil.toastMakeText(getString(R.string.common_goods) + skuName +
							getString(R.string.common_add_serial_serial_no) + snInoutList.getSn() +
							getString(R.string.common_sn_un_available));
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 强转类型
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> castList(Object obj, Class<T> clazz) {
		List<T> result = new ArrayList<T>();
		// Each element goes through clazz.cast, so a wrong type throws ClassCastException. Null
		// elements are kept. Input that is not a List gives null, not an empty list.
		if (obj instanceof List<?>) {
			for (Object o : (List<?>) obj) {
				result.add(clazz.cast(o));
			}
			return result;
		}
		return null;
	}

	/**
	 * 组装多条码。
	 */
	public static String assistBarcodeListToStr(ReceiveGoods receiveGoods){
		StringBuilder stringBuilder = new StringBuilder();
		// A null assist list is treated as empty. The SKU barcode comes first, and a comma is
		// added only once the builder has text. For example, SKU "A" with assists "B" and "C"
		// gives "A,B,C".
		List<AssistBarcodeBean> assistBarcodeBeanList = receiveGoods.getAssistBarcodeList() == null? new ArrayList<>() : receiveGoods.getAssistBarcodeList();

		if(!TextUtils.isEmpty(receiveGoods.getSkuBarcode()))
			stringBuilder.append(receiveGoods.getSkuBarcode());
		for(AssistBarcodeBean assistBarcodeBean : assistBarcodeBeanList){
			if(TextUtils.isEmpty(stringBuilder.toString())){
				stringBuilder.append(assistBarcodeBean.getAssistBarcode());
			}else {
				stringBuilder.append(",");
				stringBuilder.append(assistBarcodeBean.getAssistBarcode());
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * 转化为集合中的单号。
	 */
	public static List<String> toStringList(List<ExpireOrderNoBean.ExpireOrderBean> expireOrderBeanList){
		List<String> arrayList = new ArrayList<>();
		// Null or empty input gives a new empty list. Each order number is passed through
		// StringUtil.val.
		if(CollectionUtil.isEmpty(expireOrderBeanList)){
			return arrayList;
		}
		for(ExpireOrderNoBean.ExpireOrderBean orderBean : expireOrderBeanList){
			arrayList.add(StringUtil.val(orderBean.getOrderNo()));
		}
		return arrayList;
	}

	/**
	 * 操作数量是否是辅助单位的倍数。输入数量、商品单位名称。
	 */
	public static boolean goodsCountMultipleToAssistUnit(List<ErpSkuUnitInfo> erpSkuUnitInfoList, double goodsCount, String skuUnitName){
		// The check passes at once for no unit list, a single unit or a zero count.
		if(CollectionUtil.isEmpty(erpSkuUnitInfoList) || erpSkuUnitInfoList.size() == 1 || (goodsCount == 0)){
			return true;
		}
		// Sorts the caller's list in place, then uses the last unit's count rate as the multiple.
		Collections.sort(erpSkuUnitInfoList, new SortByUnit());
		ErpSkuUnitInfo erpSkuUnitInfo = erpSkuUnitInfoList.get(erpSkuUnitInfoList.size() - 1);
		double countRate = erpSkuUnitInfo.getCountRate().doubleValue();
		// Passes when that unit's base unit equals the common_one string or its rate is 1.
		if(getString(R.string.common_one).equals(erpSkuUnitInfo.getpBaseUnit()) || countRate == 1){
			return true;
		}
		// Fails when the count is below 1 or below the rate. Otherwise it needs a zero remainder.
		// With rate 12, a count of 24 passes, 30 fails and 6 fails.
		if(goodsCount < 1 || goodsCount < countRate){
			return false;
		}

		return !(goodsCount % countRate != 0);
	}


}
