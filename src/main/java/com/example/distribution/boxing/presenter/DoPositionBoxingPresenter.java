/*
 * Supplies the network calls for fixed-position boxing: goods lookup by barcode, position lookup
 * by name, box number checks, creating or adding to boxes, and listing the warehouse's collection
 * positions. Each method only builds a parameter map and hands it to DFHttp with the caller's
 * callback. The presenter keeps no state, so init has nothing to do. Most endpoints are given as
 * string resource ids rather than literal paths.
 */
package com.example.distribution.boxing.presenter;

import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.bean.BoxGoodsBean;
import com.example.distribution.boxing.bean.PositionInfoBean;

import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.CheckBoxGoodsBean;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 定点的合箱
 */
public class DoPositionBoxingPresenter extends BasePresenter<AppBaseView> {

	/**
	 * 根据条码获取商品信息
	 */
	public void getGoodsInfo(String skuBarcode, String ownerId, DFHttpCallBack<DFResponse<List<BoxGoodsBean>>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		map.put("skuBarcode", skuBarcode);
		map.put("ownerId", ownerId);
		map.put("warehosueId", DFCacheHelper.getStore());
		DFHttp.get(R.string.common_return_goods, map, callBack);
	}

	/**
	 * 获取库位信息
	 */
	public void getPositionInfo(final String positionName, final String posiTypeList, final DFHttpCallBack<DFResponse<PositionInfoBean>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		map.put("warehouseId", DFCacheHelper.getStore());
		map.put("positionName", positionName);
		// posiTypeList is optional: null leaves the key out entirely instead of sending an empty
		// filter.
		if (posiTypeList != null) {
			map.put("posiTypeList", posiTypeList);
		}
		DFHttp.get(R.string.dis_boxing_get_position_info, map, callBack);
	}

	/**
	 * 不校验箱号类型
	 */
	public void judgeBoxNumber(String boxNo, String ownerId, DFHttpCallBack<DFResponse<BoxInfoBean.BoxBean>> callBack) {
		// Passes null as boxType to the private overload, which then drops boxType from the
		// request.
		judgeBoxNumber(boxNo, ownerId, null, callBack);
	}

	/**
	 * 校验是拣货箱
	 */
	public void pickTaskJudgeBoxNumber(String boxNo, String ownerId, DFHttpCallBack<DFResponse<BoxInfoBean.BoxBean>> callBack) {
		// Sends boxType "1", the value this presenter uses to require a pick box.
		judgeBoxNumber(boxNo, ownerId, "1", callBack);
	}

	/**
	 * 判断箱号
	 *
	 * @param boxType 不传为空校验
	 */
	private void judgeBoxNumber(String boxNo, String ownerId, final String boxType, DFHttpCallBack<DFResponse<BoxInfoBean.BoxBean>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		map.put("boxNo", boxNo);
		map.put("ownerId", ownerId);
		// TextUtils.isEmpty treats both null and "" as empty, so either one sends the request
		// without boxType.
		if (!TextUtils.isEmpty(boxType)) {
			map.put("boxType", boxType);
		}
		DFHttp.get(R.string.dis_boxing_judge_no, map, callBack);
	}

	/**
	 * 创建或添加箱
	 *
	 * @param boxJson 参数形如[{"boxNo":"MH_3103825","positionName":"3-5-1-1-0","fromGoodsCode":"103825",
	 *                "goodsCodeList":"[{\"goodsCode\":\"103825\",\"gradeId\":8,\"ownerCode\":\"000660\",\"goodsQty\":1}]"}]
	 */
	public void createOrAddBox(String boxJson, DFHttpCallBack<DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		map.put("boxJson", boxJson);
		DFHttp.post(R.string.dis_boxing_create_box, map, callBack);
	}

	/**
	 * 查询仓库下所有合箱库位的库位信息
	 */
	public void getAllCollectionSpace(final String warehouseId, DFHttpCallBack<DFResponse<List<PositionInfoBean>>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		map.put("warehouseId", warehouseId);
		// Unlike the other lookups, warehouseId comes from the caller rather than from
		// DFCacheHelper, so any warehouse can be queried.
		DFHttp.get("wms/positionslist/listCollectbywarehouseid", map, callBack);
	}

	@Override
	public void init() {

	}
}
