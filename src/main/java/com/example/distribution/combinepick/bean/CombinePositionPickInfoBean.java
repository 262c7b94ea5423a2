/*
 * Holds a snapshot of a combined pick in progress so it can be stored and brought back. It keeps
 * the progress counts, the position list with the current index and next position, the goods list,
 * and the outbound orders with their ids and pick type. A user-and-warehouse key is fixed when the
 * object is built, and fillAll copies everything else from another instance into this one.
 */
package com.example.distribution.combinepick.bean;

import df.jky.pda.router.storage.DFCacheHelper;

import java.util.List;

/**
 * 部分任务的缓存bean
 */
public class CombinePositionPickInfoBean {
    private PickProgressBean mProgressBean;
    private double progressPickCount;
    private List<PickPositionBean> positionBeans;
    private int positionIndex;
    private String nextPosition;
    //视图显示数据
    private List<CombinePickGoodsBean.GoodListBean> goodsList;
    //出库单集合
    private List<StartPickBean> pickBeanList;
    //任务对应的ID
    private List<String> orderIds;
    //拣货类型
    private int type;
    //用户和仓库
    private final String userAndWarehouse = DFCacheHelper.getUserId() + "$$" + DFCacheHelper.getStore();

    /**
     * Orders, ids and type have no separate setters, so this method and fillAll are the only ways
     * to change them.
     */
    public void setOrderInfo(List<StartPickBean> beanList, List<String> teamIds, int type) {
        pickBeanList = beanList;
        orderIds = teamIds;
        this.type = type;
    }

    public PickProgressBean getProgressBean() {
        return mProgressBean;
    }

    public void setProgressBean(PickProgressBean progressBean) {
        mProgressBean = progressBean;
    }

    public double getProgressPickCount() {
        return progressPickCount;
    }

    public void setProgressPickCount(double progressPickCount) {
        this.progressPickCount = progressPickCount;
    }

    public List<PickPositionBean> getPositionBeans() {
        return positionBeans;
    }

    public void setPositionBeans(List<PickPositionBean> positionBeans) {
        this.positionBeans = positionBeans;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public List<CombinePickGoodsBean.GoodListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<CombinePickGoodsBean.GoodListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<StartPickBean> getPickBeanList() {
        return pickBeanList;
    }

    public List<String> getOrderIds() {
        return orderIds;
    }

    public int getType() {
        return type;
    }

    /**
     * Built once at construction by joining the cached user id and store with "$$", so user "u1"
     * and store "s1" give "u1$$s1"; it never changes afterwards.
     */
    public String getUserAndWarehouse() {
        return userAndWarehouse;
    }

    /**
     * Copies references, not contents, so both beans then share the same lists and progress
     * object. userAndWarehouse is not copied, so this object keeps its own value.
     */
    public void fillAll(final CombinePositionPickInfoBean bean) {
        setProgressBean(bean.getProgressBean());
        setProgressPickCount(bean.getProgressPickCount());
        setPositionBeans(bean.getPositionBeans());
        setPositionIndex(bean.getPositionIndex());
        setNextPosition(bean.getNextPosition());
        setGoodsList(bean.getGoodsList());
        setOrderInfo(bean.getPickBeanList(), bean.getOrderIds(), bean.getType());
    }

    public String getNextPosition() {
        return nextPosition;
    }

    public void setNextPosition(String nextPosition) {
        this.nextPosition = nextPosition;
    }
}
