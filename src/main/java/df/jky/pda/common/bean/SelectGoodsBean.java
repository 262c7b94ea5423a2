/*
 * Holds one selectable goods item as mutable fields: identifiers, four separate barcodes, names,
 * spec values, an owner, an image and a check flag. No method derives or validates a value. The
 * two constructors differ only in how many fields they fill.
 */
package df.jky.pda.common.bean;

public class SelectGoodsBean {
    private String barcode;
    /**
     * A primitive flag that is false until set. Its getter is named getCheck rather than isCheck.
     */
    private boolean check;
    /**
     * barcode, goodsBarcode, mainBarcode and skuBarcode are four separate fields. Nothing here
     * keeps them in step, so setting one leaves the others unchanged.
     */
    private String goodsBarcode;
    private String goodsName;
    private String goodsNo;
    /**
     * Despite its name, this holds an ImageBean object, not a URL string.
     */
    private ImageBean imgUrl;
    private String mainBarcode;
    private String ownerName;
    private String skuBarcode;
    private String skuId;
    private String skuName;
    private String specId;
    private String specName;
    private String specNo;
    private String specification;
    private String uniqueKey;

    public SelectGoodsBean() {
    }

    /**
     * The arguments are positional and mostly Strings, and their order differs from the field
     * order: goodsNo comes before goodsName, and skuBarcode before barcode. A swapped argument
     * therefore compiles without error. goodsBarcode, specification and uniqueKey are not set here
     * and stay null, and check stays false.
     */
    public SelectGoodsBean(ImageBean imgUrl, String mainBarcode, String goodsNo, String goodsName, String skuId, String specId, String skuBarcode, String barcode, String skuName, String specName, String specNo, String ownerName) {
        this.imgUrl = imgUrl;
        this.mainBarcode = mainBarcode;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.skuId = skuId;
        this.specId = specId;
        this.skuBarcode = skuBarcode;
        this.barcode = barcode;
        this.skuName = skuName;
        this.specName = specName;
        this.specNo = specNo;
        this.ownerName = ownerName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getGoodsBarcode() {
        return goodsBarcode;
    }

    public void setGoodsBarcode(String goodsBarcode) {
        this.goodsBarcode = goodsBarcode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSpecNo() {
        return specNo;
    }

    public void setSpecNo(String specNo) {
        this.specNo = specNo;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }
}
