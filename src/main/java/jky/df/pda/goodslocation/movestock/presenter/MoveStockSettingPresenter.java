/*
 * Reads and stores the move-stock settings bean through MoveStockSettingCache, adding no checks or
 * defaults of its own.
 */
package jky.df.pda.goodslocation.movestock.presenter;

import jky.df.pda.goodslocation.bean.MoveStockConfigBean;
import jky.df.pda.goodslocation.cache.MoveStockSettingCache;

public class MoveStockSettingPresenter {

    public MoveStockConfigBean getConfig() {
        return MoveStockSettingCache.getMoveStockConfigBean();
    }

    public void saveConfig(MoveStockConfigBean config) {
        MoveStockSettingCache.putMoveStockConfigBean(config);
    }

}
