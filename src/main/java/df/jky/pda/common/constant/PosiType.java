/*
 * Integer codes for warehouse position types, plus a lookup from a code to its icon resource.
 * Codes 6 to 8 have no constant, so the lookup sends them to the default image.
 */
package df.jky.pda.common.constant;

import df.jky.pda.common.R;

public class PosiType {

    /**
     * 拣货位
     */
    public static final int POSI_TYPE_PICK = 1;
    /**
     * 暂存位
     */
    public static final int POSI_TYPE_TEMP = 2;
    /**
     * 周转区
     */
    public static final int POSI_TYPE_TRANSFER = 3;
    /**
     * 不良品区
     */
    public static final int POSI_TYPE_DEFECTIVE = 4;
    /**
     * 加工区
     */
    public static final int POSI_TYPE_PROCESSING = 5;

    /**
     * 箱周转架
     */
    public static final int POSI_TYPE_CONTAINER = 9;
    /**
     * 集货区
     */
    public static final int POSI_TYPE_COLLECT = 10;

    /**
     * Private constructor, because the class only holds constants and a static helper.
     */
    private PosiType() {

    }

    /**
     * Checks the code against each constant in turn and returns its mipmap icon. Any other value,
     * such as 0, 6 or 11, falls through to the default image, so it never throws.
     */
    public static int getGoodsPositionTypeImage(int posiType) {
        if (posiType == POSI_TYPE_PICK) {
            return R.mipmap.common_ic_posi_picking;
        }
        if (posiType == POSI_TYPE_TEMP) {
            return R.mipmap.common_ic_posi_temp;
        }
        if (posiType == POSI_TYPE_TRANSFER) {
            return R.mipmap.common_ic_posi_transfer;
        }
        if (posiType == POSI_TYPE_DEFECTIVE) {
            return R.mipmap.common_ic_posi_defective;
        }
        if (posiType == POSI_TYPE_PROCESSING) {
            return R.mipmap.common_ic_posi_processing;
        }
        if (posiType == POSI_TYPE_CONTAINER) {
            return R.mipmap.common_ic_posi_container;
        }
        if (posiType == POSI_TYPE_COLLECT) {
            return R.mipmap.common_ic_posi_collection;
        }
        return R.mipmap.common_default_image;
    }
}
