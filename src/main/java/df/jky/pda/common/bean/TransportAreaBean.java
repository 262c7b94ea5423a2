/*
 * A plain holder pairing a transport area id with its display name; both stay null until set.
 */
package df.jky.pda.common.bean;

public class TransportAreaBean {
    private String transportAreaId;
    private String transportAreaName;

    public String getTransportAreaName() {
        return transportAreaName;
    }

    public void setTransportAreaName(String transportAreaName) {
        this.transportAreaName = transportAreaName;
    }

    public String getTransportAreaId() {
        return transportAreaId;
    }

    public void setTransportAreaId(String transportAreaId) {
        this.transportAreaId = transportAreaId;
    }
}
