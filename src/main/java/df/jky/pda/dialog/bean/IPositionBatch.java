/*
 * Pairs a position name with a batch number, both read as strings.
 */
package df.jky.pda.dialog.bean;

public interface IPositionBatch {

    String getPositionName();

    String getBatchNo();

}
