/*
 * Bundles one request id, a bill flag and an order source with three nested parts: the order
 * object, a list of assignment details and an OrderFinishBean. It holds data only and checks
 * nothing, so every field is null until its setter runs.
 */
package df.jky.pda.common.fast_out_warehouse.bean.commit;

import java.util.List;

public class FastOutSaveCommitBean {
    private String requestId;
    /**
     * A boxed Integer rather than an int, so it can stay null, meaning never set, instead of
     * defaulting to 0.
     */
    private Integer isHasBill;
    private String orderFrom;
    private OrderDTOBean orderDTO;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list show
     * through this getter.
     */
    private List<AssignDetailBean> assignDetailList;
    private OrderFinishBean orderFinish;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Integer getIsHasBill() {
        return isHasBill;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setIsHasBill(Integer hasBill) {
        isHasBill = hasBill;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public OrderDTOBean getOrderDTO() {
        return orderDTO;
    }

    public void setOrderDTO(OrderDTOBean orderDTO) {
        this.orderDTO = orderDTO;
    }

    public List<AssignDetailBean> getAssignDetailList() {
        return assignDetailList;
    }

    public void setAssignDetailList(List<AssignDetailBean> assignDetailList) {
        this.assignDetailList = assignDetailList;
    }

    public OrderFinishBean getOrderFinish() {
        return orderFinish;
    }

    public void setOrderFinish(OrderFinishBean orderFinish) {
        this.orderFinish = orderFinish;
    }
}
