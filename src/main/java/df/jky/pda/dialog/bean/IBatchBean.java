/*
 * Exposes a batch number and an owner name as read-only strings.
 */
package df.jky.pda.dialog.bean;

public interface IBatchBean {

    String getBatchNo();

    String getOwnerName();

}
