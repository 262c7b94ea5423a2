/*
 * Both fields are plain strings. The content type is not checked here, so values other than wave
 * or order pass through unchanged.
 */
package df.jky.pda.router.bean;

/**
 * "PDA推送"消息的内容: 单据类型(wave / order)与所属仓库
 */
public class SendMsgContentBean {

    private String contentType;
    private String warehouseId;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
