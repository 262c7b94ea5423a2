/*
 * Adapts a batch to both contracts: getName yields the batch number, and getOwnerName always
 * returns null.
 */
package df.jky.pda.common.bean;

import df.jky.pda.dialog.bean.IBatchBean;

public abstract class IBatch implements IBatchBean, IItemName {
    public abstract String getBatchNo();

    @Override
    public String getName() {
        return getBatchNo();
    }

    @Override
    public String getOwnerName() {
        return null;
    }
}
