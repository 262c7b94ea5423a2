/*
 * Builds and caches the list of label items shown by the floating ball. On first request it copies
 * a fixed set of eight menu tag codes and drops the stock movement and replenishment codes when
 * PdaTypeUtil.isWdgjNormal() is true. It then resolves the remaining codes against every label the
 * current label manager holds. The cached list is shared static state returned by reference, and
 * refreshLabelList empties it so the next get rebuilds it.
 */
package df.jky.pda.router.util;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description: 获取悬浮球展示的标签
 */
public class FloatingBallShowLabelUtil {
    private static final List<LabelItemBean> DATA_LIST = new ArrayList<>();
    private static final List<String> CACHE_COMMON_USE_LABELS = Arrays.asList(
            PdaMenu.PDA_VIEW_GOODS.getTagCode(), PdaMenu.PDA_VIEW_INVOICE.getTagCode(),
            PdaMenu.PDA_FREEZE_MARK.getTagCode(), PdaMenu.PDA_INVENTORY.getTagCode(),
            PdaMenu.PDA_STOCK_MOVEMENT.getTagCode(), PdaMenu.PDA_REPLENISHMENT_REGISTRATION.getTagCode(),
            PdaMenu.PDA_QCCUPANCY.getTagCode(), PdaMenu.PDA_PERFORMANCE_REGISTRATION.getTagCode());

    //悬浮球默认展示8个标签，首次获取时按标签编码生成并缓存
    public static List<LabelItemBean> getFloatingBallShowLabelList(){
        // An empty cache is the only rebuild trigger, so if the lookup finds no items it runs
        // again on every call.
        if (DATA_LIST.size() == 0) {
            //特定PDA类型下过滤库存移动、补货登记标签
            List<String> cacheCommonUseLabels = new ArrayList<>(CACHE_COMMON_USE_LABELS);
            if (PdaTypeUtil.isWdgjNormal()) {
                cacheCommonUseLabels.remove(PdaMenu.PDA_STOCK_MOVEMENT.getTagCode());
                cacheCommonUseLabels.remove(PdaMenu.PDA_REPLENISHMENT_REGISTRATION.getTagCode());
            }
            DATA_LIST.addAll(LabelUtil.getItemsByCode(cacheCommonUseLabels, LabelManagerFactory.getLabelManager().getAll()));
        }
        return DATA_LIST;
    }

    //重置悬浮球标签
    public static void refreshLabelList() {
        DATA_LIST.clear();
    }

}
