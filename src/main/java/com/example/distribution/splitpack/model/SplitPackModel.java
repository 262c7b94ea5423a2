/*
 * Wraps the two server calls behind package splitting: a GET that looks a package up by a scanned
 * number and scan type, and a POST that submits the split. Both endpoints come from string
 * resources rather than literal paths. The split call packs the package id and the old and new
 * goods lists into a SplitPackDTO and sends it as a single JSON string.
 */
package com.example.distribution.splitpack.model;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.splitpack.bean.PackInfoBean;
import com.example.distribution.splitpack.bean.ResultPackBean;
import com.example.distribution.splitpack.bean.SplitPackDTO;
import com.example.distribution.splitpack.bean.SplitPackGoodsBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 拆包裹Model
 */
public class SplitPackModel {

    /**
     * 根据单号获取包裹信息
     */
    public void loadPackInfo(String no, String type, DFHttpCallBack<DFResponse<PackInfoBean>> httpCallBack) {
        Map<String, String> params = new ArrayMap<>(16);
        params.put("no", no);//扫描的单号
        params.put("type", type);//PDA扫码类型
        DFHttp.get(R.string.dis_unpack_select, params, httpCallBack);
    }

    /**
     * 包裹拆分
     */
    public void doSplitPack(String splitPackId, List<SplitPackGoodsBean> oldGoodList,
                            List<SplitPackGoodsBean> newGoodList, DFHttpCallBack<DFResponse<ResultPackBean>> httpCallBack) {
        SplitPackDTO dto = new SplitPackDTO(splitPackId, oldGoodList, newGoodList);
        Map<String, String> params = new ArrayMap<>(16);
        // The whole DTO is serialized to JSON and sent as one form value, "splitStr", so the
        // server receives a single parameter instead of one field per goods item.
        params.put("splitStr", GsonUtil.toJson(dto));
        DFHttp.post(R.string.dis_unpack_split_pack, params, httpCallBack);
    }
}
