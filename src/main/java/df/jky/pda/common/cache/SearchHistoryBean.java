/*
 * Stores search history per user, grouped by warehouse: one user id over a list of WarehouseBean,
 * each holding a warehouse id and its list of HistoryBean entries, and each entry is a search text
 * with an int search type. Nothing here keeps warehouse ids unique, limits the history length or
 * orders entries, so those rules rest with whoever reads and writes it.
 */
package df.jky.pda.common.cache;

import java.util.List;

public class SearchHistoryBean {
    private String userId;
    private List<WarehouseBean> warehouseList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<WarehouseBean> getWarehouseList() {
        return warehouseList;
    }

    public void setWarehouseList(List<WarehouseBean> warehouseList) {
        this.warehouseList = warehouseList;
    }

    public static class WarehouseBean {
        private List<HistoryBean> historyList;
        private String warehouseId;

        public List<HistoryBean> getHistoryList() {
            return historyList;
        }

        public void setHistoryList(List<HistoryBean> historyList) {
            this.historyList = historyList;
        }

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public static class HistoryBean {
            private String searchContent;
            /**
             * Defaults to 0 when unset; the bean does not restrict which values appear.
             */
            private int searchType;

            public String getSearchContent() {
                return searchContent;
            }

            public void setSearchContent(String searchContent) {
                this.searchContent = searchContent;
            }

            public int getSearchType() {
                return searchType;
            }

            public void setSearchType(int searchType) {
                this.searchType = searchType;
            }
        }
    }
}
