/*
 * Request model for committing an occupy. It holds the target position id, the warehouse id and
 * the goods to bind, each goods entry being an OccupyCommitGoodsBean. It only has plain accessors
 * with no checks, so any field may be null.
 */
package jky.df.pda.goodslocation.occupyposition.bean;

import java.util.List;

/**
 * 提交占用库位bean
 */
public class OccupyCommitBean {
    //库位id
    private String positionsId;
    //仓库id
    private String warehosueId;
    //占用商品
    private List<OccupyCommitGoodsBean> bindPositionGoodsDTOList;

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getWarehosueId() {
        return warehosueId;
    }

    public void setWarehosueId(String warehosueId) {
        this.warehosueId = warehosueId;
    }

    /**
     * This returns the stored list itself, so changes made through it change this bean.
     */
    public List<OccupyCommitGoodsBean> getBindPositionGoodsDTOList() {
        return bindPositionGoodsDTOList;
    }

    public void setBindPositionGoodsDTOList(List<OccupyCommitGoodsBean> bindPositionGoodsDTOList) {
        this.bindPositionGoodsDTOList = bindPositionGoodsDTOList;
    }
}
