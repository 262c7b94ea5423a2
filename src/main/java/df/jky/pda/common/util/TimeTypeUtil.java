/*
 * Lists seven date-pattern choices, each a display label paired with a pattern string such as
 * "yyyyMMdd", in a fixed order.
 */
package df.jky.pda.common.util;

import df.jky.pda.common.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :时间格式选择
 */

public class TimeTypeUtil {

    private final List<MenuBean> timeTypes = new ArrayList<>();

    private TimeTypeUtil(){
        MenuBean bean1 = new MenuBean("年月日(YYYYMMDD)", "yyyyMMdd");
        MenuBean bean2 = new MenuBean("年月日(YYMMDD)", "yyMMdd");
        MenuBean bean3 = new MenuBean("年月(YYYYMM)", "yyyyMM");
        MenuBean bean4 = new MenuBean("年(YYYY)", "yyyy");
        MenuBean bean5 = new MenuBean("年-月-日-(YY-MM-DD-)", "yy-MM-dd-");
        MenuBean bean6 = new MenuBean("年-月-(YY-MM-)", "yy-MM-");
        MenuBean bean7 = new MenuBean("年-(YY-)", "yy-");
        timeTypes.add(bean1);
        timeTypes.add(bean2);
        timeTypes.add(bean3);
        timeTypes.add(bean4);
        timeTypes.add(bean5);
        timeTypes.add(bean6);
        timeTypes.add(bean7);
    }

    /**
     * Builds a new instance on every call rather than sharing one, so each caller gets its own
     * list, and changes to it stay local.
     */
    public static TimeTypeUtil getInstance() {
        return new TimeTypeUtil();
    }

    public List<MenuBean> getTimeTypes() {
        return timeTypes;
    }
}
