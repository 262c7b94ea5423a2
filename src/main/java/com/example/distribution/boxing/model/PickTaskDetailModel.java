/*
 * Fetches the positions and goods of one pick task with a GET request. The query is limited to the
 * warehouse currently held in the local cache.
 */
package com.example.distribution.boxing.model;

import com.example.distribution.boxing.bean.PickTaskPosDetailBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickTaskDetailModel {

	/**
	 * 根据波次id获取相关商品以及库存储库
	 */
	public void getTaskPosAndGoods(String taskId, DFHttpCallBack<DFResponse<List<PickTaskPosDetailBean>>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		map.put("taskId", taskId);
		// The warehouse id is read from DFCacheHelper on each call, so the request sends whatever
		// store is cached at that moment.
		map.put("warehouseId", DFCacheHelper.getStore());
		DFHttp.get("wms-wos/pda/task/detail/all", map, callBack);
	}

}
