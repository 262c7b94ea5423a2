/*
 * Exposes the goods name, SKU name and owner name as read-only strings.
 */
package df.jky.pda.dialog.bean;

public interface IGoodsBean {

    String getGoodsName();

    String getSkuName();

    String getOwnerName();

}
