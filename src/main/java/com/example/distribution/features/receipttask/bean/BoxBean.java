/*
 * Groups box data under BoxBean: the outer class has no members of its own, and only the nested
 * SnBean, used by ReceiveBoxBean's serial list, holds fields.
 */
package com.example.distribution.features.receipttask.bean;

public class BoxBean {




    /**
     * One serial entry of a box: two serial strings, a batch number and an int isAvailable flag,
     * each with a plain getter and setter.
     */
    public static class SnBean {
        private int isAvailable;
        private String sn;
        private String sn2;
        private String batchNo;

        public int getIsAvailable() {
            return isAvailable;
        }

        public void setIsAvailable(int isAvailable) {
            this.isAvailable = isAvailable;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getSn2() {
            return sn2;
        }

        public void setSn2(String sn2) {
            this.sn2 = sn2;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }
    }
}
