/*
 * A logistics option for a header popup, identified by id and shown by expressName, with one
 * shared NO_LIMIT entry.
 */
package com.example.distribution.buildwave.bean;

import com.example.distribution.activity.R;

import df.jky.pda.common.bean.IHeadPopup;
import df.jky.pda.common.util.Util;

public class LogisticBean implements IHeadPopup {
    /**
     * NO_LIMIT's label is read once when the class initializes, so it keeps the text resolved at
     * that moment.
     */
    public static final LogisticBean NO_LIMIT = new LogisticBean("", Util.getString(R.string.dis_bw_no_limit));
    private String id;
    private String expressName;

    public LogisticBean() {
    }

    private LogisticBean(String id, String expressName) {
        this.id = id;
        this.expressName = expressName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    @Override
    public String getName() {
        return expressName;
    }

    /**
     * Equality uses only id, so beans with the same id but different names count as one in a Set.
     * An instance whose id is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof LogisticBean && ((LogisticBean) obj).getId() != null && ((LogisticBean) obj).getId().equals(id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
