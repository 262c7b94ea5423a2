/*
 * Exposes a batch number with its expiration and production dates, all as strings.
 */
package df.jky.pda.dialog.bean;

public interface IBatchDetailBean {

    String getBatchNo();

    String getExpirationDate();

    String getProductionDate();

}
