/*
 * Holds one reader result as strings, plus a decoded content value and a usable flag, both set by
 * other code. Identity rests on content alone. equals and hashCode ignore pc, EPC, tid, user,
 * rssi, ant and useable, so a HashSet or a list's contains() treats two reads with equal content
 * as one tag. Two reads whose content is still null are also equal.
 */
package df.jky.pda.rfid.bean;

import java.util.Objects;

/**
 * A tag read by an RFID reader. content is the EPC after decoding and slicing; two reads count as
 * the same tag when their content is equal. useable tells whether the content matches the goods'
 * RFID rule.
 */
public class JkyTagInfo {
    private String pc;
    private String EPC;
    private String tid;
    private String user;
    private String rssi;
    private String ant;
    private String content;
    /**
     * Starts true, so a tag counts as usable until setUseable(false) is called.
     */
    private boolean useable = true;

    public JkyTagInfo() {
    }

    /**
     * content is not set here. Until setContent is called, this tag compares equal to every other
     * tag without content.
     */
    public JkyTagInfo(String pc, String epc, String tid, String user, String rssi, String ant) {
        this.pc = pc;
        this.EPC = epc;
        this.tid = tid;
        this.user = user;
        this.rssi = rssi;
        this.ant = ant;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getEPC() {
        return EPC;
    }

    public void setEPC(String epc) {
        this.EPC = epc;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getAnt() {
        return ant;
    }

    public void setAnt(String ant) {
        this.ant = ant;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isUseable() {
        return useable;
    }

    public void setUseable(boolean useable) {
        this.useable = useable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JkyTagInfo)) {
            return false;
        }
        return Objects.equals(content, ((JkyTagInfo) o).content);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for null content, which agrees with equals. content must not
        // change while the tag sits in a hash set or map, or lookups will miss it.
        return Objects.hashCode(content);
    }
}
