/*
 * Declares the callbacks a stock-move screen implements so other code can report back to it:
 * progress on or off, save success or failure, the id and code found for a scanned position,
 * goods-list loads, barcode checks, and container and position checks. The interface holds no
 * state and fixes no call order, so each callback stands alone and the implementer decides how to
 * show each result.
 */
package jky.df.pda.goodslocation.movestock.view;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.router.net.DFResponse;

import java.util.List;

import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.OwnerGoodsListBean;

/**
 * Nearly the same contract as MoveStockByPositionView, except that the empty-position callback is
 * named positionNoData and there is an extra checkContainerResult that takes a message, a checked
 * flag and a position string.
 */
public interface MoveBatchStockView {
    /**
     * 是否显示进度
     *
     * @param isShow
     */
    void showProgress(boolean isShow);

    /**
     * 保存数据成功
     */
    void saveSuccess(final String toastMsg);

    /**
     * 保存数据失败
     *
     */
    void saveFail(final String toastMsg);

    /**
     * 根据条码获取库位id成功
     *
     * @param positionId
     * @param positionCode
     */
    void getPositionIdSuccess(String positionId, String positionCode);

    /**
     * 根据条码获取库位id失败
     *
     */
    void getPositionIdFail(String toastMessage);

    /**
     * 加载物料列表成功
     *
     */
    void loadGoodsListSuccess(DFResponse<?> response, OwnerGoodsListBean ownerGoodsListBean, final String toastMsg);

    /**
     * 加载物料列表失败
     *
     */
    void loadGoodsListFail(String toastMsg);

    /**
     * 条码不存在
     */
    void onCheckBarcodeFromServer(List<GoodsBean> goodsListData, String barcode, String index);

    /**
     * 库位信息为空
     *
     */
    void positionNoData(DFResponse<?> response);

    /**
     * 异常容器返回上架
     *
     */
    void checkContainerResult(String msg, boolean itemChecked, String storePors);


    /**
     * 包材物料容器中物料数量被扫完后，根据当前物料ID查找库位
     * @param list
     */
    void checkSaveWarehouse(List<ClassificationBean> list, String errorId);

    /**
     * 库位是否存在，存在就上架，不存在就返回
     *
     */
    void positionNoExists(final String storePosCode, final String itemB);
}
