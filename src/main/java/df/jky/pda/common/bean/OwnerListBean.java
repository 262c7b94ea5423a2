/*
 * Mutable pair of owner id and owner name strings, each null until its setter runs; only the
 * implicit default constructor exists.
 */
package df.jky.pda.common.bean;

public class OwnerListBean {
    private String ownerId;
    private String ownerName;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
