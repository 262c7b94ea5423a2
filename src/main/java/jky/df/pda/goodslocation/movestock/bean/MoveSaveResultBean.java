/*
 * Plain holder for one list of ClassificationBean entries, which stays null until set.
 */
package jky.df.pda.goodslocation.movestock.bean;

import df.jky.pda.common.bean.ClassificationBean;

import java.util.List;

public class MoveSaveResultBean {
    private List<ClassificationBean> inoutMsg;

    public List<ClassificationBean> getInoutMsg() {
        return inoutMsg;
    }

    public void setInoutMsg(List<ClassificationBean> inoutMsg) {
        this.inoutMsg = inoutMsg;
    }
}
