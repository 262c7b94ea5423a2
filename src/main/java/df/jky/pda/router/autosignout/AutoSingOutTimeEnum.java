/*
 * Maps each stored config id to an idle timeout in milliseconds and a string resource used in the
 * sign-out message.
 */
package df.jky.pda.router.autosignout;

import df.jky.pda.router.R;

/**
 * 自动登出时间设置
 */
public enum AutoSingOutTimeEnum {

    /**
     * NEVER has a duration of 0. AutoSignHelper never passes it to OpenAutoSignOutImpl, so its
     * string resource is not shown in the tip.
     */
    NEVER("-1", 0, R.string.router_unknow_error),
    /**
     * For example, 5 * 60 * 1000 gives 300000 ms.
     */
    MINUTE_5("1", 5 * 60 * 1000L, R.string.router_5_minutes),
    MINUTE_15("2", 15 * 60 * 1000L, R.string.router_15_minutes),
    MINUTE_30("3", 30 * 60 * 1000L, R.string.router_30_minutes),
    MINUTE_45("4", 45 * 60 * 1000L, R.string.router_45_minutes),
    HOUR_1("5", 60 * 60 * 1000L, R.string.router_1_hour),
    HOUR_2("6", 2 * 60 * 60 * 1000L, R.string.router_2_hours),
    HOUR_3("7", 3 * 60 * 60 * 1000L, R.string.router_3_hours),
    HOUR_4("8", 4 * 60 * 60 * 1000L, R.string.router_4_hours);

    private final String id;
    private final long timeMills;
    private final int resId;

    AutoSingOutTimeEnum(String timeId, long timeMills, int resId) {
        this.id = timeId;
        this.timeMills = timeMills;
        this.resId = resId;
    }

    public String getId() {
        return id;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public int getResId() {
        return resId;
    }
}
