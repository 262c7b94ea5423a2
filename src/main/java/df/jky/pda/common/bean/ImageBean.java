/*
 * Serializable holder of three independent picture strings with plain accessors. Every field stays
 * null until set, and none is derived from another, so callers must set each one separately.
 */
package df.jky.pda.common.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    private String pic0x0;
    private String pic50x50;
    private String pic400x400;

    public String getPic0x0() {
        return pic0x0;
    }

    public void setPic0x0(String pic0x0) {
        this.pic0x0 = pic0x0;
    }

    public String getPic50x50() {
        return pic50x50;
    }

    public void setPic50x50(String pic50x50) {
        this.pic50x50 = pic50x50;
    }

    public String getPic400x400() {
        return pic400x400;
    }

    public void setPic400x400(String pic400x400) {
        this.pic400x400 = pic400x400;
    }
}
