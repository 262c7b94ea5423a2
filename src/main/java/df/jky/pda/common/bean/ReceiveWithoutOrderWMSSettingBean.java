/*
 * Holds settings as five plain fields: one int, two Strings and two lists, one of Integer and one
 * of String. Nothing here interprets or checks them, and both lists stay null until set.
 */
package df.jky.pda.common.bean;

import java.util.List;

/**
 * 无单收货配置
 */
public class ReceiveWithoutOrderWMSSettingBean {

    /**
     * An int that defaults to 0, while enableNoBillReceive is a String. Readers therefore test
     * these two flags differently, one numerically and one as text.
     */
    private int enableEstimateWeightVolume;
    private String enableNoBillReceive;
    private String estimateWeightVolume;
    private List<Integer> inTypeList;
    private List<String> ownerIdList;

    public List<String> getOwnerIdList() {

        return ownerIdList;
    }

    public void setOwnerIdList(List<String> ownerIdList) {

        this.ownerIdList = ownerIdList;
    }

    public List<Integer> getInTypeList() {

        return inTypeList;
    }

    public void setInTypeList(List<Integer> inTypeList) {

        this.inTypeList = inTypeList;
    }

    public String getEnableNoBillReceive() {

        return enableNoBillReceive;
    }

    public void setEnableNoBillReceive(String enableNoBillReceive) {

        this.enableNoBillReceive = enableNoBillReceive;
    }

    public int getEnableEstimateWeightVolume() {

        return enableEstimateWeightVolume;
    }

    public void setEnableEstimateWeightVolume(int enableEstimateWeightVolume) {

        this.enableEstimateWeightVolume = enableEstimateWeightVolume;
    }

    public String getEstimateWeightVolume() {

        return estimateWeightVolume;
    }

    public void setEstimateWeightVolume(String estimateWeightVolume) {

        this.estimateWeightVolume = estimateWeightVolume;
    }
}
