/*
 * Holds the result of an approval-flow step: a success flag and a message.
 */
package df.jky.pda.common.bean;

/**
 * Description: 审核流程结果Bean
 */
public class ApprovalFlowBean {
    /**
     * approveFlowSuccess : true
     * approveFlowMsg :
     */

    private String approveFlowSuccess;
    private String approveFlowMsg;

    /**
     * The success flag is kept as a String, so a value like "true" is compared as text, not as a
     * boolean.
     */
    public String getApproveFlowSuccess() {
        return approveFlowSuccess;
    }

    public void setApproveFlowSuccess(String approveFlowSuccess) {
        this.approveFlowSuccess = approveFlowSuccess;
    }

    public String getApproveFlowMsg() {
        return approveFlowMsg;
    }

    public void setApproveFlowMsg(String approveFlowMsg) {
        this.approveFlowMsg = approveFlowMsg;
    }
}
