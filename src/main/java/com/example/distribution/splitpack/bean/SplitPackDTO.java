/*
 * Describes one split of a pack: the split id, the goods still in the original pack and the goods
 * moved to the new pack, both held as SplitPackGoodsBean lists. It has only plain constructors,
 * accessors and a toString.
 */
package com.example.distribution.splitpack.bean;

import java.util.List;

public class SplitPackDTO {
    /**
     *   拆包id
     */
    private String splitPackId;

    /**
     *    原包中的商品信息
     */
    private List<SplitPackGoodsBean> oldGoodList;
    /**
     *   拆包后生成的商品信息
     */
    private List<SplitPackGoodsBean> newGoodList;

    /**
     * Leaves both lists null until the setters are called.
     */
    public SplitPackDTO() {
    }

    /**
     * Keeps the given list references rather than copies, so later edits to the caller's lists
     * show up here.
     */
    public SplitPackDTO(String splitPackId, List<SplitPackGoodsBean> oldGoodList, List<SplitPackGoodsBean> newGoodList) {
        this.splitPackId = splitPackId;
        this.oldGoodList = oldGoodList;
        this.newGoodList = newGoodList;
    }

    public String getSplitPackId() {
        return splitPackId;
    }

    public void setSplitPackId(String splitPackId) {
        this.splitPackId = splitPackId;
    }

    public List<SplitPackGoodsBean> getOldGoodList() {
        return oldGoodList;
    }

    public void setOldGoodList(List<SplitPackGoodsBean> oldGoodList) {
        this.oldGoodList = oldGoodList;
    }

    public List<SplitPackGoodsBean> getNewGoodList() {
        return newGoodList;
    }

    public void setNewGoodList(List<SplitPackGoodsBean> newGoodList) {
        this.newGoodList = newGoodList;
    }

    @Override
    public String toString() {
        // The lists print through their own toString. SplitPackGoodsBean has no toString override,
        // so each element prints in Object's class-and-hash form.
        return "SplitPackDTO{" +
                "splitPackId='" + splitPackId + '\'' +
                ", oldGoodList=" + oldGoodList +
                ", newGoodList=" + newGoodList +
                '}';
    }
}
