/*
 * Shared name contract, extended by IHeadPopup and implemented by IBatch and ICheckableHeadPopup.
 */
package df.jky.pda.common.bean;

public interface IItemName {
    /**
     * 通用getName
     */
    public String getName();
}
