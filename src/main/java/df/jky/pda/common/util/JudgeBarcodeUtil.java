/*
 * Answers scan-rule questions for warehouse operations from the user configuration held in
 * UserCache, where a switch counts as on only when its value is exactly "1". Operation type
 * strings are matched against configured lists with String.contains, so each match is a substring
 * test, not a comparison of list items. Where no owner or warehouse is given, the current member
 * ID and store from DFCacheHelper are used.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import df.jky.pda.common.bean.BarcodeExceptCondition;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class JudgeBarcodeUtil {
    /**
     * 入库
     */
    public static final String RECEIVER_GOODS = "entry";
    /**
     * 出库
     */
    public static final String OUT_CHECK = "examine";
    /**
     * 上架
     */
    public static final String SHELF = "shelve";
    /**
     * 移库
     */
    public static final String MOVE_STOCK = "move";
    /**
     * 补货
     */
    public static final String REPAIR_GOODS = "replenish";
    /**
     * 单拣
     */
    public static final String SINGLE_PICK = "order";
    /**
     * 波次拣货
     */
    public static final String WAVE_PICK = "wave";
    /**
     * 退件
     */
    public static final String AFTER_SALE_RETURN = "reject";
    /**
     * 盘点
     */
    public static final String INVENTORY = "check";
    /**
     * 质检
     */
    public static final String QUALITY_CHECK = "qualify";
    /**
     * 退始单据
     */
    public static final String RETURN_BACK = "return";

    /**
     * This source-only annotation lets lint restrict the oprType and funcType arguments to the
     * constants above.
     */
    @StringDef({RECEIVER_GOODS,OUT_CHECK,SHELF,MOVE_STOCK,REPAIR_GOODS,
            SINGLE_PICK,WAVE_PICK,AFTER_SALE_RETURN,INVENTORY,QUALITY_CHECK,RETURN_BACK})
    @Retention(RetentionPolicy.SOURCE)
    @interface FuncType{
    }

    private JudgeBarcodeUtil() {
        // Throwing here blocks instantiation even through reflection, since all members are
        // static.
        throw new UnsupportedOperationException();
    }

    /**
     * 判断是否只能扫描货主条码
     *
     * @param oprType   业务类型
     * @param owner     货主，为空时取当前用户的货主
     * @param warehouse 仓库，为空时取当前仓库
     * @return 是否只能扫描货主
     */
    public static boolean isOnlyScanBarcode(@FuncType final String oprType,
                                            String owner,
                                            String warehouse) {
        //如果控制开关是打开的(根据登录后返回的用户配置参数中获取)
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_BARCODE))) {
            if (TextUtils.isEmpty(owner)) {
                owner = DFCacheHelper.getMemberId();
            }
            if (TextUtils.isEmpty(warehouse)) {
                warehouse = DFCacheHelper.getStore();
            }
            // The checks run in tiers. The type list must contain oprType, then the owner list
            // must be empty or contain owner, then the warehouse list must be empty or contain
            // warehouse. For example, types "entry,shelve", an empty owner list and warehouses
            // "W1,W2" give true for "shelve" at "W1".
            boolean isOnlyBarcode = false;//判断是否只能扫描货主返回值
            //既有类型的情况下
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_BARCODE_TYPE).contains(oprType)) {
                String userCfgTypeOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_BARCODE_OWNER);//缓存里获取配置存储的货主条码
                //货主配置为空或包含该货主时，再判断店铺仓库
                if (TextUtils.isEmpty(userCfgTypeOwner) || userCfgTypeOwner.contains(owner)) {
                    String userCfgTypeOwnerWarehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_BARCODE_WAREHOUSE);//缓存里获取配置存储的店铺仓库条码
                    //如果第三级有值就判断店铺仓库
                    if (TextUtils.isEmpty(userCfgTypeOwnerWarehouse)) {
                        isOnlyBarcode = true;
                    } else {
                        isOnlyBarcode = userCfgTypeOwnerWarehouse.contains(warehouse);
                    }
                }
            }
            //判断是否都不是，并且含有配置基础的业务模块
            if (!isOnlyBarcode && "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_JUDGE_BARCODE_EXCEPTWITHOPTION))) {
                String json = UserCache.getCfgValue(UserConfigKeys.CFG_JUDGE_BARCODE_EXCEPT_CONDITIONS);
                if (TextUtils.isEmpty(json)) {
                    return false;
                }
                if (TextUtils.isEmpty(owner)) {
                    owner = DFCacheHelper.getMemberId();
                }
                List<BarcodeExceptCondition> conditions = GsonUtil.jsonToList(json, BarcodeExceptCondition.class);
                // The first condition whose module, owner and warehouse fields each contain the
                // matching value returns true; each field goes through StringUtil.val before the
                // substring test.
                for (BarcodeExceptCondition condition : conditions) {
                    if (StringUtil.val(condition.getModuleId()).contains(oprType) &&
                            StringUtil.val(condition.getOwnerId()).contains(owner) &&
                            StringUtil.val(condition.getWareId()).contains(warehouse)) {
                        return true;
                    }
                }
            }
            return isOnlyBarcode;
        } else {
            return false;
        }
    }

    /**
     * 判断订单数量是否超过配置的数量(开关CFG_JUDGE_BARCODE_EXCEPT打开时,根据登录后返回的用户配置参数中获取)
     *
     * @param orderCount 订单数量
     * @return true代表超过配置的数量
     */
    public static boolean extraByCount(@Nullable final Double orderCount) {
        if (orderCount == null) {
            return false;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_JUDGE_BARCODE_EXCEPT))) {
            String cfgValue = UserCache.getCfgValue(UserConfigKeys.CFG_JUDGE_BARCODE_EXCEPT_NUM);
            // Double.MAX_VALUE is the fallback passed to parseDouble, so whenever it is used no
            // count can exceed it. With a configured "50", a count of 60 returns true, while
            // exactly 50 returns false because the test is strict.
            if (orderCount > NumberUtil.parseDouble(cfgValue, Double.MAX_VALUE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据类型判断是否需要先扫码再输入数量(根据登录后返回的用户配置参数中获取)
     *
     * @param funcType 类型值
     * @return 开关打开且配置的类型包含该类型时返回true
     */
    public static boolean needScanBarcodeFirst(@FuncType final String funcType) {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_PDA_SCANGOODTHENINPUTNUM))) {
            // An empty type list turns the feature off even with the switch on. The contains test
            // means that, for example, "entry,move" matches funcType "move".
            if (!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.CFG_PDA_SCANGOODTHENINPUTTYPE))) {
                return UserCache.getCfgValue(UserConfigKeys.CFG_PDA_SCANGOODTHENINPUTTYPE).contains(funcType);
            }
            return false;
        }
        return false;
    }
}
