/*
 * Holds a user's list of ConfigBean settings and a deprecated comma-separated owner string.
 */
package df.jky.pda.router.bean;

import java.util.ArrayList;
import java.util.List;

public class UserConfigBean {
    /**
     * 配置列表
     */
    private List<ConfigBean> configList;

    /**
     * Lazily creates and stores an empty list, so callers never receive null and their additions
     * persist.
     */
    public List<ConfigBean> getConfigList() {
        if (configList == null) {
            configList = new ArrayList<>();
        }
        return configList;
    }

    public void setConfigList(List<ConfigBean> configList) {
        this.configList = configList;
    }

    private String allOwnerString;

    /**
     * 标志这一组货主是否是跟随仓库的所有货主, 是则需要单独控制无货主组的业务类型显示
     *
     * @return 逗号分隔的货主字符串, 页面逻辑判断用
     */
    @Deprecated
    public String getAllOwnerString() {
        return allOwnerString;
    }
}
