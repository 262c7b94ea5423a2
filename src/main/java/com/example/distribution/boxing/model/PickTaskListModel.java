/*
 * Builds the requests behind task-based boxing: a paged task list, a lookup of one task by a
 * scanned code, and the boxing goods of the selected tasks. Each method adds the cached warehouse
 * id, then passes the map and callback to DFHttp.
 */
package com.example.distribution.boxing.model;

import com.example.distribution.boxing.bean.PickTaskGoodsBean;
import com.example.distribution.boxing.bean.PickTaskListBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickTaskListModel {

	/**
	 * 查询波次任务列表(装箱作业)
	 *
	 * @param taskStatusList 任务状态，多个由","分隔
	 * @param pageIndex      页号
	 * @param pageSize       每页大小
	 */
	public void getWaveTaskList(String taskStatusList, String ownerId, int pageIndex, int pageSize,
								DFHttpCallBack<DFResponse<List<PickTaskListBean>>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		map.put("taskStatusList", taskStatusList);
		// isBoxUse and taskFromList are fixed values, so callers only choose status, owner and
		// paging.
		map.put("isBoxUse", "1");
		map.put("ownerId", ownerId);
		map.put("warehouseId", DFCacheHelper.getStore());
		// The map holds only strings, so the page numbers are turned into decimal text; e.g.
		// pageIndex 2 becomes "2".
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");
		map.put("taskFromList", "101,102");
		DFHttp.post("wms/task/list", map, callBack);
	}

	/**
	 * 扫描拣货任务单 (箱码；单号；库位码)
	 *
	 * @param no 拣货任务号
	 */
	public void scanPickTask(String no, String ownerId, DFHttpCallBack<DFResponse<PickTaskListBean>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		map.put("no", no);
		map.put("ownerId", ownerId);
		map.put("warehouseId", DFCacheHelper.getStore());
		DFHttp.get("wms-wos/pda/task/box/scan", map, callBack);
	}

	/**
	 * 根据波次单查询合箱商品信息
	 *
	 * @param taskStatusList 任务id 多个用,分割
	 */
	public void getBoxingGoodsByTasks(String ownerId, String taskStatusList, DFHttpCallBack<DFResponse<List<PickTaskGoodsBean>>> callBack) {
		Map<String, String> map = new HashMap<>(16);
		// Despite its name, taskStatusList carries comma-separated task ids, such as "12,15", and
		// is sent as taskIdStr.
		map.put("taskIdStr", taskStatusList);
		map.put("ownerId", ownerId);
		map.put("warehouseId", DFCacheHelper.getStore());
		DFHttp.post("wms/box/query/task/boxinfo", map, callBack);
	}

}
