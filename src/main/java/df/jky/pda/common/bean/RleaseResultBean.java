/*
 * A result holder pairing a list of position-goods ids with a release error message; both stay
 * null until their setters are called.
 */
package df.jky.pda.common.bean;

import java.util.List;

public class RleaseResultBean {
    private List<String> positionGoodsId;
    private String releaseError;

    public List<String> getPositionGoodsId() {
        return positionGoodsId;
    }

    public void setPositionGoodsId(List<String> positionGoodsId) {
        this.positionGoodsId = positionGoodsId;
    }

    public String getReleaseError() {
        return releaseError;
    }

    public void setReleaseError(String releaseError) {
        this.releaseError = releaseError;
    }
}
