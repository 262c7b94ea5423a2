package com.example.distribution.util.postage.bean;

/**
 * Postage query of one package: where it goes, the logistics, the sending warehouse, the weight
 * (grams) and volume, and the packer. Sent as a JSON list.
 */
public class PostageParamBean {
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String logisticId;
    private String warehouseId;
    private String weight;
    private String volume;
    private String packerId;

    public PostageParamBean(String country, String province, String city, String district, String street,
                            String logisticId, String warehouseId, String weight, String volume, String packerId) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.logisticId = logisticId;
        this.warehouseId = warehouseId;
        this.weight = weight;
        this.volume = volume;
        this.packerId = packerId;
    }
}
