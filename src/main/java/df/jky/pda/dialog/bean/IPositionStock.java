/*
 * Exposes a position's integer type code, its name, batch number and stock, with the stock held as
 * a string.
 */
package df.jky.pda.dialog.bean;

public interface IPositionStock {

    int getPositionsTypeCode();

    String getPositionsName();

    String getBatchNo();

    String getStock();

}
