/*
 * Implementers supply a single string key through getDistinctKey.
 */
package df.jky.pda.common.bean;

public interface IDistinctGoods {
    public String getDistinctKey();
}
