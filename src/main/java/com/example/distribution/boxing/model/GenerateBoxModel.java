/*
 * Sends one request that asks the server to create a batch of empty boxes. The whole request bean
 * is serialized to JSON and sent in a single form field, and the created boxes come back through
 * the callback.
 */
package com.example.distribution.boxing.model;

import com.example.distribution.boxing.bean.CreateEmptyBoxBean;

import df.jky.pda.common.bean.CheckBoxGoodsBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenerateBoxModel {

	/**
	 * 根据指定的数量，直接生成箱规定的箱数
	 */
	public void createBoxes(CreateEmptyBoxBean params, DFHttpCallBack<DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		// The bean is sent as one JSON string under boxJson, not as separate form fields.
		map.put("boxJson", GsonUtil.toJson(params));
		DFHttp.post("wms/box/batch/create/empty", map, callBack);
	}
}
