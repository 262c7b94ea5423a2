/*
 * Wraps a list of per-position results, each carrying a position name and three booleans telling
 * whether the maximum amount, volume or weight is exceeded.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class PositionPlanningDetailBean {
    /**
     * Null until set; the getter hands back the stored list itself, so changes made through it
     * show up in this bean.
     */
    private List<PositionInfoDTOsBean> positionInfoDTOs;

    public List<PositionInfoDTOsBean> getPositionInfoDTOs() {
        return positionInfoDTOs;
    }

    public void setPositionInfoDTOs(List<PositionInfoDTOsBean> positionInfoDTOs) {
        this.positionInfoDTOs = positionInfoDTOs;
    }

    /**
     * Each flag is a primitive boolean defaulting to false, so a position whose flags were never
     * set reads as exceeding none of the three limits.
     */
    public static class PositionInfoDTOsBean {
        private boolean exceedMaxAmount;
        private boolean exceedMaxVol;
        private boolean exceedMaxWeight;
        private String positionName;

        public boolean isExceedMaxAmount() {
            return exceedMaxAmount;
        }

        public void setExceedMaxAmount(boolean exceedMaxAmount) {
            this.exceedMaxAmount = exceedMaxAmount;
        }

        public boolean isExceedMaxVol() {
            return exceedMaxVol;
        }

        public void setExceedMaxVol(boolean exceedMaxVol) {
            this.exceedMaxVol = exceedMaxVol;
        }

        public boolean isExceedMaxWeight() {
            return exceedMaxWeight;
        }

        public void setExceedMaxWeight(boolean exceedMaxWeight) {
            this.exceedMaxWeight = exceedMaxWeight;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }
    }
}
