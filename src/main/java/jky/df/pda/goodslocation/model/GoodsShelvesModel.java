/*
 * Drives the shelving flow as two scan steps, source position then target position, each held as
 * an IPositionModel in a fixed order. It also sends requests that list source positions, fetch a
 * recommended position for goods and submit the shelving. scanSearch feeds each barcode to the
 * steps in order and reports which step took it. resetPosition clears one step so that step can be
 * scanned again. Request maps start from commonPara(), which adds the cached warehouse id, except
 * in the recommendation call.
 */
package jky.df.pda.goodslocation.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.PositionGoodsBean;
import jky.df.pda.goodslocation.bean.PostShelvesBean;
import jky.df.pda.goodslocation.bean.SourcePositionBean;

/**
 * 上架管理的model
 */
public class GoodsShelvesModel extends PositionBaseModel {
    /**
     * Index 0 is the source step and index 1 is the target step. getSrcIndex and getDesIndex
     * return these positions, so the insertion order in the constructor must stay as it is.
     */
    private final List<IPositionModel> actionList;

    /**
     * Outcome of one scanSearch call. index names the step that took or rejected the barcode, or
     * is -1 when both steps were already filled.
     */
    public static class SearchResult {
        /**
         * 不可用的搜索索引(若为-1,代表全部可用)
         */
        public final int index;
        /**
         * 是否可以使用当前搜索组件,平常均为true , 若需要重置为false , 则代表当前子索引的源位置尚未重置
         */
        public final boolean useable;

        SearchResult(int index, boolean useable) {
            this.index = index;
            this.useable = useable;
        }
    }

    public GoodsShelvesModel() {
        actionList = new ArrayList<>(16);
        actionList.add(new SrcPositionModel()); // 加入源位置组件
        actionList.add(new DesPositionModel()); // 加入目标位置组件
    }

    public int getSrcIndex() {
        return 0;
    }

    public int getDesIndex() {
        return 1;
    }

    /**
     * Page index and size are sent as decimal strings, and results are sorted ascending by
     * position name. key filters on positionsName.
     */
    public void getSourcePositionList(String key, int pageSize, int pageIndex,
                                      DFHttpCallBack<DFResponse<List<SourcePositionBean>>> callBack) {
        Map<String, String> params = commonPara();
        params.put("positionsName", key);
        params.put("sortField", "positionsName");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("sortOrder", "asc");
        DFHttp.get(R.string.location_source_positions, params, callBack);
    }

    /**
     * Mutates the caller's bean before serializing it. The previous recommendation is cleared and
     * srcPositionsId is copied from sourcePositionsId, so the request carries no stale
     * recommendation.
     */
    public void getGoodsRecommendPosition(DFHttpCallBack<DFResponse<PositionGoodsBean>> callBack, PositionGoodsBean b) {
        Map<String, String> params = new HashMap<>(16);
        //赋值
        b.setRecommendPostionId(null);
        b.setRecommendPostionName(null);
        b.setSrcPositionsId(b.getSourcePositionsId());

        params.put("goodinfo", GsonUtil.toJson(b));
        params.put("sourcePositionsId", b.getSourcePositionsId());
        DFHttp.post(R.string.location_goods_recommend_position, params, callBack);
    }

    /**
     * 提交上架信息
     *
     * @param srcPositionsId 源位置Id
     * @param desPositionsId 目标位置Id
     * @param onShelfDetails 每个货品的信息
     * @param srcOwnerId     原库存的货主
     * @param type           上架方式
     * @param boxNos         整箱上架的箱信息
     */
    public void commitPositionGoods(DFHttpCallBack<DFResponse<Object>> callBack, String srcPositionsId,
                                    String desPositionsId, List<PostShelvesBean> onShelfDetails,
                                    String srcOwnerId, String type, String boxNos, int isReplaceBatch) {
        // isReplaceBatch is sent as its decimal text, so 1 becomes "1". The whole detail list
        // travels as one JSON string.
        Map<String, String> params = commonPara();
        params.put("onshelfPositionsId", desPositionsId);
        params.put("srcPositionsId", srcPositionsId);
        params.put("srcOwnerId", srcOwnerId);
        params.put("onshelfDetails", GsonUtil.toJson(onShelfDetails));
        params.put("type", type);
        params.put("boxNos", boxNos);
        params.put("isReplaceBatch", isReplaceBatch + "");
        DFHttp.post(R.string.location_post_goods, params, callBack);
    }

    /**
     * 扫描条码进行搜索
     */
    public SearchResult scanSearch(String barcode, DFHttpCallBack<DFResponse<SourcePositionBean>> callBack) {
        // On the first scan, the source search starts and the call returns (0,false). On the
        // second, step 0 passes and the target search starts, giving (1,false). A third scan
        // returns this (-1,true) with no request. An empty barcode stops at step 0 with an error
        // callback, whatever the steps hold.
        SearchResult result = new SearchResult(-1, true);// 返回值为true表示成功,可返回成功结果
        for (int i = 0; i < actionList.size(); i++) {
            IPositionModel action = actionList.get(i);
            if (!action.search(barcode, callBack)) {
                return new SearchResult(i, false);
            }
        }
        return result;
    }

    /**
     * 重置某一个搜索的数据
     */
    public void resetPosition(int resetIndex) {
        // Indices other than 0 and 1 are ignored. Resetting only the source leaves the target
        // filled, so the next scan searches the source again.
        if (resetIndex == getSrcIndex() || resetIndex == getDesIndex()) {
            actionList.get(resetIndex).reset();
        }
    }

    /**
     * Returns the internal list itself, not a copy, so the caller's changes affect scanSearch.
     */
    public List<IPositionModel> getActionList() {
        return actionList;
    }
}
