/*
 * Extends the fixed-position boxing presenter with one more call, which fetches the boxing goods
 * of one or more pick tasks. All goods, position and box calls are inherited.
 */
package com.example.distribution.boxing.presenter;

import com.example.distribution.boxing.bean.PickTaskGoodsBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拣货任务合箱
 */
public class PickTaskBoxingPresenter extends DoPositionBoxingPresenter {

	/**
	 * 根据波次单查询合箱商品信息
	 *
	 * @param taskStatusList 任务id 多个用,分割
	 */
	public void getBoxingGoodsByTasks(String ownerId, String taskStatusList, DFHttpCallBack<DFResponse<List<PickTaskGoodsBean>>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		// taskStatusList holds comma-separated task ids and is sent under the key taskIdStr.
		map.put("taskIdStr", taskStatusList);
		map.put("ownerId", ownerId);
		map.put("warehouseId", DFCacheHelper.getStore());
		DFHttp.post("wms/box/query/task/boxinfo", map, callBack);
	}
}
