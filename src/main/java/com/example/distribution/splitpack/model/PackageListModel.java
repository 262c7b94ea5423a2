/*
 * Builds form parameters and posts them to the package endpoints through DFHttp, passing the
 * caller's callback straight to the request so the server's answer goes there. Loading a page
 * takes the current warehouse from DFCacheHelper plus a page index and a fixed page size, while
 * searching sends only the scanned or typed text.
 */
package com.example.distribution.splitpack.model;

import androidx.collection.ArrayMap;

import com.example.distribution.splitpack.bean.PackageBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.List;
import java.util.Map;

/***
 *
 * 拆包裹处理查询拆包裹列表model
 */
public class PackageListModel {

    /**
     * 加载包裹列表接口
     */
    public void loadPackageList(int pageIndex, DFHttpCallBack<DFResponse<List<PackageBean>>> httpCallBack) {
        Map params = new ArrayMap<>(16);
        params.put("warehouseId", DFCacheHelper.getStore());//当前仓库id
        // All values are sent as strings, so pageIndex 2 goes out as "2"; the page size is always
        // ten rows.
        params.put("pageIndex",pageIndex+"");//当前第几页
        params.put("pageSize", "10");//每页条数
        DFHttp.post("wms-wos/pda/package/listPackage", params, httpCallBack);
    }

    /**
     * 搜索包裹接口
     */
    public void searchPackage(String text, DFHttpCallBack<DFResponse<List<PackageBean>>> httpCallBack) {
        Map<String, String> params = new ArrayMap<>(16);
        params.put("scanNumber",text);//扫描及搜索的条件
        DFHttp.post("wms-wos/pda/package/getPackage", params, httpCallBack);
    }
}
