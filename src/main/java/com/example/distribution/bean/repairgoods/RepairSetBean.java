/*
 * Holds the user's replenishment settings as an observable data-binding object, so views bound to
 * it refresh when a setter runs. Each setter stores its value and then calls notifyPropertyChanged
 * with the generated BR id that pairs with the @Bindable getter of the same property. The five
 * is...() helpers derive display switches from repairDetailList by scanning for an entry whose
 * group tag equals a fixed label and returning its check state. RepairSetCache stores and restores
 * this object as JSON.
 */
package com.example.distribution.bean.repairgoods;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.example.distribution.activity.BR;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.CollectionUtil;

import java.util.List;

public class RepairSetBean extends BaseObservable {
        private boolean unboxing;           //开箱功能
        private boolean repairDetail;       //补货明细
        /**
         * Entries are found by group tag; order matters only when two carry the same tag, since
         * each scan stops at the first match. Changing the list in place does not notify bound
         * views; only setRepairDetailList does.
         */
        private List<GroupingConditionBean> repairDetailList;
        private boolean defaultCar;         //默认承运车
        private String defaultCarContent;         //默认承运车明细
        private boolean showStock;          //显示库存
        private boolean oneClickRepair;          //是否一键补货
        /**
         * Left false when no settings are cached; see RepairSetCache.
         */
        private boolean completeReplenishment; // 单条增加货品后是否完成补货

        @Bindable
        public boolean getUnboxing() {
                return unboxing;
        }
        
        public void setUnboxing(boolean unboxing) {
                this.unboxing = unboxing;
                // The BR id must match the @Bindable getter above, or bound views will not refresh
                // for this property.
                notifyPropertyChanged(BR.unboxing);
        }
        
        @Bindable
        public boolean getRepairDetail() {
                return repairDetail;
        }
        
        public void setRepairDetail(boolean repairDetail) {
                this.repairDetail = repairDetail;
                notifyPropertyChanged(BR.repairDetail);
        }

        @Bindable
        public List<GroupingConditionBean> getRepairDetailList() {
                return repairDetailList;
        }

        public void setRepairDetailList(List<GroupingConditionBean> repairDetailList) {
                this.repairDetailList = repairDetailList;
                notifyPropertyChanged(BR.repairDetailList);
        }
        
        public boolean isProductSummary() {
                if (!CollectionUtil.isEmpty(repairDetailList)) {
                        for (GroupingConditionBean groupingConditionBean : repairDetailList) {
                                if ("货品摘要".equals(groupingConditionBean.getGroupTag())) {
                                        return groupingConditionBean.isCheck();
                                }
                        }
                }
                return false;
        }
        
        /**
         * Unlike the other helpers, this one defaults to true: with no list, or no entry tagged
         * 来源库区, the source area is shown, so a settings object whose list lacks the entry still
         * shows it.
         */
        public boolean isShowSourceArea() {
                if (!CollectionUtil.isEmpty(repairDetailList)) {
                        for (GroupingConditionBean groupingConditionBean : repairDetailList) {
                                if ("来源库区".equals(groupingConditionBean.getGroupTag())) {
                                        return groupingConditionBean.isCheck();
                                }
                        }
                }
                return true;
        }
        
        /**
         * Same scan for 补货库区, giving false when the list is null, empty or lacks the tag.
         */
        public boolean isShowRepairArea() {
                if (!CollectionUtil.isEmpty(repairDetailList)) {
                        for (GroupingConditionBean groupingConditionBean : repairDetailList) {
                                if ("补货库区".equals(groupingConditionBean.getGroupTag())) {
                                        return groupingConditionBean.isCheck();
                                }
                        }
                }
                return false;
        }

        /**
         * Scans for 补货优先级, the entry RepairSetCache appends to a three-entry list, so a list that
         * has not gone through that step reports false.
         */
        public boolean isShowRepairPriority() {
                if (!CollectionUtil.isEmpty(repairDetailList)) {
                        for (GroupingConditionBean groupingConditionBean : repairDetailList) {
                                if ("补货优先级".equals(groupingConditionBean.getGroupTag())) {
                                        return groupingConditionBean.isCheck();
                                }
                        }
                }
                return false;
        }

        /**
         * Scans for 备注, the entry RepairSetCache appends to a four-entry list; false when absent.
         */
        public boolean isShowRepairMemo() {
                if (!CollectionUtil.isEmpty(repairDetailList)) {
                        for (GroupingConditionBean groupingConditionBean : repairDetailList) {
                                if ("备注".equals(groupingConditionBean.getGroupTag())) {
                                        return groupingConditionBean.isCheck();
                                }
                        }
                }
                return false;
        }

        @Bindable
        public boolean isDefaultCar() {
                return defaultCar;
        }

        public void setDefaultCar(boolean defaultCar) {
                this.defaultCar = defaultCar;
                notifyPropertyChanged(BR.defaultCar);
        }
        
        @Bindable
        public boolean isShowStock() {
                return showStock;
        }
        
        public void setShowStock(boolean showStock) {
                this.showStock = showStock;
                notifyPropertyChanged(BR.showStock);
        }
        
        @Bindable
        public boolean isOneClickRepair() {
                return oneClickRepair;
        }
        
        public void setOneClickRepair(boolean oneClickRepair) {
                this.oneClickRepair = oneClickRepair;
                notifyPropertyChanged(BR.oneClickRepair);
        }
        
        @Bindable
        public String getDefaultCarContent() {
                return defaultCarContent;
        }
        
        public void setDefaultCarContent(String defaultCarContent) {
                this.defaultCarContent = defaultCarContent;
                notifyPropertyChanged(BR.defaultCarContent);
        }

        @Bindable
        public boolean isCompleteReplenishment() {
                return completeReplenishment;
        }

        public void setCompleteReplenishment(boolean completeReplenishment) {
                this.completeReplenishment = completeReplenishment;
                notifyPropertyChanged(BR.completeReplenishment);
        }

}
