/*
 * Routes a tapped label tile to a screen through ARouter. go is the only public entry point. It
 * rejects unavailable items with a fail sound and a toast, ignores empty tag codes, checks menu
 * permission and records the tag with LabelManager. It then either opens the item's own path or
 * hands off to a per-feature helper. Those helpers read a cached mode string from LabelCacheHelper
 * to pick a destination, and most then check the function permission for that path, trying a fixed
 * list of sibling pages before calling GoCallBack.onNoPermission.
 */
package df.jky.pda.label.util;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.callback.GoCallBack;
import df.jky.pda.label.labelmanager.LabelManager;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.permission.util.FuncPathCodeUtil;
import df.jky.pda.router.R;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.SoundUtil;

/**
 * Static helpers only, with no state of their own; each call re-reads the cache, store mode and
 * permissions.
 */
public class RouterUtil {
    /**
     * 标签跳转
     */
    public static void go(final LabelItemBean itemBean, final GoCallBack callBack) {
        // An unavailable item stops here, before any permission check or label recording; the
        // toast wording differs only by whether the store runs in accurate mode.
        if (!itemBean.isAvailable()) {
            SoundUtil.playFail();
            if (DFCacheHelper.isStoreAccurate()) {
                DFToast.toast(ContextHolder.getString(R.string.app_accurate_warehouse_tips));
            } else {
                DFToast.toast(ContextHolder.getString(R.string.app_simplify_warehouse_tips));
            }
            return;
        }
        // The tag code drives every later decision; the item's own path is used only for tags that
        // get no special handling.
        String tagCode = itemBean.getTagCode();
        // An empty tag code returns silently, with no sound, toast or callback.
        if (TextUtils.isEmpty(tagCode)) {
            return;
        }

        // 是否有这个标签的菜单权限
        boolean hasMenuPermission = PDAPermissionHelper.hasMenuPermission(itemBean.getMenuCode());
        // Without menu permission the callback fires and the tag is not recorded. Past this check
        // the tag is stored as the last-used label before routing, so it stays recorded even if a
        // helper later finds no function permission.
        if (!hasMenuPermission) {
            callBack.onNoPermission();
            return;
        }

        // 保留上次使用的标签
        LabelManager.putLabel(tagCode);

        // 自由上架、自由收货、盘点、补货登记、波次配货、配货发货、商品配货发货、补货页面特殊处理
        if (PdaMenu.PDA_SHELF.getTagCode().equals(tagCode)
                || PdaMenu.PDA_RECEIPT.getTagCode().equals(tagCode)
                || PdaMenu.PDA_INVENTORY.getTagCode().equals(tagCode)
                || PdaMenu.PDA_REPLENISHMENT_REGISTRATION.getTagCode().equals(tagCode)
                || PdaMenu.PDA_WAVE_DISTRIBUTION.getTagCode().equals(tagCode)
                || PdaMenu.DIS_PICK_AND_SEND.getTagCode().equals(tagCode)
                || PdaMenu.PDA_GOODS_PICK_AND_SEND.getTagCode().equals(tagCode)
                || PdaMenu.PDA_REPLENISHMENT.getTagCode().equals(tagCode)) {
            // 根据缓存的模式配置，跳转对应的页面
            functionGo(tagCode, callBack);
        } else if (PdaMenu.PDA_PICKING_AND_RETURNING.getTagCode().equals(tagCode)) {
            // 拣货归还
            pickReturn();
        } else {
            // 不是特殊页面，直接跳转标签路径
            ARouter.getInstance().build(itemBean.getPath()).navigation();
        }
    }

    /**
     * Chooses among three return screens from the cached return mode: 按单归还 and 按货归还 each have
     * their own page, and any other value opens the summary page. This helper checks no function
     * permission and has no callback to report through.
     */
    private static void pickReturn() {
        String model = LabelCacheHelper.getPickUpReturnModel("按单归还");
        if ("按单归还".equals(model)) {
            ARouter.getInstance().build("/dis/return_goods_by_order").navigation();
        } else if ("按货归还".equals(model)) {
            ARouter.getInstance().build("/dis/return_goods_by_goods").navigation();
        } else {
            ARouter.getInstance().build("/dis/return_goods_by_summary").navigation();
        }
    }

    /**
     * Each tag in go's special-case condition needs a matching branch here; a listed tag with no
     * branch falls through every test and returns without navigating or calling back.
     */
    private static void functionGo(String tagCode, GoCallBack callBack) {
        if (tagCode.equals(PdaMenu.PDA_SHELF.getTagCode())) {
            goShelf(callBack);
        } else if (tagCode.equals(PdaMenu.PDA_RECEIPT.getTagCode())) {
            goReceive(callBack);
        } else if (tagCode.equals(PdaMenu.PDA_INVENTORY.getTagCode())) {
            goInventory(callBack);
        } else if (tagCode.equals(PdaMenu.PDA_REPLENISHMENT_REGISTRATION.getTagCode())) {
            goReplenishment(callBack);
        } else if (tagCode.equals(PdaMenu.PDA_WAVE_DISTRIBUTION.getTagCode())) {
            wavePickGo(callBack);
        } else if (tagCode.equals(PdaMenu.DIS_PICK_AND_SEND.getTagCode())) {
            goPickAndSend(callBack);
        } else if (tagCode.equals(PdaMenu.PDA_GOODS_PICK_AND_SEND.getTagCode())) {
            goGoodsPickAndSend();
        } else if (tagCode.equals(PdaMenu.PDA_REPLENISHMENT.getTagCode())) {
            repairGo(callBack);
        }
    }

    /**
     * 自由上架标签点击事件
     */
    private static void goShelf(final GoCallBack callBack) {
        Postcard postcard;
        // Any value other than the three named modes falls to the default case,
        // /goods/recommendshelves.
        String model = LabelCacheHelper.getGoodsShelvesModel("自由上架");
        switch (model) {
            case "自由上架":
                postcard = ARouter.getInstance().build("/goods/shelves");
                break;
            case "按单上架":
                postcard = ARouter.getInstance().build("/dis/shelf_by_order");
                break;
            case "按任务上架":
                postcard = ARouter.getInstance().build("/dis/shelf_by_task");
                break;
            default:
                postcard = ARouter.getInstance().build("/goods/recommendshelves");
                break;
        }

        // The permission checked is the function code that FuncPathCodeUtil maps from the chosen
        // route's path, so the cached mode only picks which page is tried first.
        if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath(postcard.getPath()))) {
            postcard.navigation();
        } else {
            // 依次跳转到第一个有权限的功能
            if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/goods/shelves"))) {
                // The fallback order is fixed and ignores the cached mode. For example, a cached
                // 按任务上架 without permission for /dis/shelf_by_task tries /goods/shelves, then
                // /dis/shelf_by_order, then the task page, then the recommended page, and opens
                // the first one allowed.
                ARouter.getInstance().build("/goods/shelves").navigation();
            } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/dis/shelf_by_order"))) {
                ARouter.getInstance().build("/dis/shelf_by_order").navigation();
            } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/dis/shelf_by_task"))) {
                ARouter.getInstance().build("/dis/shelf_by_task").navigation();
            } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/goods/recommendshelves"))) {
                ARouter.getInstance().build("/goods/recommendshelves").navigation();
            } else {
                // Reached only when none of the four shelving paths is permitted.
                callBack.onNoPermission();
            }
        }
    }

    /**
     * 自由收货标签点击事件
     */
    private static void goReceive(final GoCallBack callBack) {
        Postcard postcard;
        // A value other than the three named modes selects the consolidated receipt page in either
        // route family.
        String model = LabelCacheHelper.getReceiveGoodsModel("按单收货");
        // Accurate-mode stores use /goods routes and other stores the matching /sv routes; the
        // four modes and their order are the same in both.
        if (DFCacheHelper.isStoreAccurate()) {
            switch (model) {
                case "按单收货":
                    postcard = ARouter.getInstance().build("/goods/instorage_orders");
                    break;
                case "无单收货":
                    postcard = ARouter.getInstance().build("/goods/receivegoods_withoutorder");
                    break;
                case "采购到货":
                    postcard = ARouter.getInstance().build("/goods/receivegoods_by_purchase");
                    break;
                default:
                    postcard = ARouter.getInstance().build("/goods/consolidated_receipt");
                    break;
            }
        } else {
            switch (model) {
                case "按单收货":
                    postcard = ARouter.getInstance().build("/sv/instorage_orders");
                    break;
                case "无单收货":
                    postcard = ARouter.getInstance().build("/sv/receivegoods_withoutorder");
                    break;
                case "采购到货":
                    postcard = ARouter.getInstance().build("/sv/receivegoods_by_purchase");
                    break;
                default:
                    postcard = ARouter.getInstance().build("/sv/consolidated_receipt");
                    break;
            }
        }

        if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath(postcard.getPath()))) {
            postcard.navigation();
        } else {
            // The fallback reads the store mode again, so it stays in the same route family as the
            // preferred page. It tries order receipt, then receipt without an order, then purchase
            // arrival, then consolidated receipt.
            if (DFCacheHelper.isStoreAccurate()) {
                if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/goods/instorage_orders"))) {
                    ARouter.getInstance().build("/goods/instorage_orders").navigation();
                } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/goods/receivegoods_withoutorder"))) {
                    ARouter.getInstance().build("/goods/receivegoods_withoutorder").navigation();
                } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/goods/receivegoods_by_purchase"))) {
                    ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation();
                } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/goods/consolidated_receipt"))) {
                    ARouter.getInstance().build("/goods/consolidated_receipt").navigation();
                } else {
                    // No accurate-mode receiving page is permitted.
                    callBack.onNoPermission();
                }
            } else {
                if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/sv/instorage_orders"))) {
                    ARouter.getInstance().build("/sv/instorage_orders").navigation();
                } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/sv/receivegoods_withoutorder"))) {
                    ARouter.getInstance().build("/sv/receivegoods_withoutorder").navigation();
                } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/sv/receivegoods_by_purchase"))) {
                    ARouter.getInstance().build("/sv/receivegoods_by_purchase").navigation();
                } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/sv/consolidated_receipt"))) {
                    ARouter.getInstance().build("/sv/consolidated_receipt").navigation();
                } else {
                    // No /sv receiving page is permitted.
                    callBack.onNoPermission();
                }
            }

        }
    }

    /**
     * 盘点标签点击事件
     */
    private static void goInventory(final GoCallBack callBack) {
        // rootPath is the inventory page without a count list and oldRootPath the order-based one;
        // both depend on the store mode.
        String rootPath;
        String oldRootPath;
        if (DFCacheHelper.isStoreAccurate()) {
            rootPath = "/dis/noListInventory";
            oldRootPath = "/dis/inventory";
        } else {
            rootPath = "/sv/noListInventory";
            oldRootPath = "/sv/inventory";
        }
        Postcard postcard;
        // Only 按单盘点 opens the order-based page. Any other cached value opens the page without a
        // list, passing PD_TYPE "1" and an empty POSITION_NAME as extras.
        String model = LabelCacheHelper.getInventoryType("按单盘点");
        if ("按单盘点".equals(model)) {
            postcard = ARouter.getInstance().build(oldRootPath);
        } else {
            postcard = ARouter.getInstance().build(rootPath)
                    .withString("PD_TYPE", "1")
                    .withString("POSITION_NAME", "");
        }

        if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath(postcard.getPath()))) {
            postcard.navigation();
        } else {
            // The fallback tries the order-based page first whatever the cached mode. It rebuilds
            // the no-list route with the same two extras, because the first postcard is not
            // reused.
            if (DFCacheHelper.isStoreAccurate()) {
                if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/dis/inventory"))) {
                    ARouter.getInstance().build("/dis/inventory").navigation();
                } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/dis/noListInventory"))) {
                    ARouter.getInstance().build("/dis/noListInventory").withString("PD_TYPE", "1").withString("POSITION_NAME", "").navigation();
                } else {
                    // Neither accurate-mode inventory page is permitted.
                    callBack.onNoPermission();
                }
            } else {
                if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/sv/inventory"))) {
                    ARouter.getInstance().build("/sv/inventory").navigation();
                } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/sv/noListInventory"))) {
                    ARouter.getInstance().build("/sv/noListInventory").withString("PD_TYPE", "1").withString("POSITION_NAME", "").navigation();
                } else {
                    // Neither /sv inventory page is permitted.
                    callBack.onNoPermission();
                }
            }
        }
    }

    /**
     * 补货登记标签点击事件
     */
    private static void goReplenishment(final GoCallBack callBack) {
        Postcard postcard;
        // 补货登记 opens the registration page and any other value opens replenishment billing; the
        // fallback tries those same two pages in that order.
        String model = LabelCacheHelper.getReplenishmentType("补货登记");

        if ("补货登记".equals(model)) {
            postcard = ARouter.getInstance().build("/dis/repairRegister");
        } else {
            postcard = ARouter.getInstance().build("/dis/replenishmentBilling");
        }

        if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath(postcard.getPath()))) {
            postcard.navigation();
        } else {
            if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/dis/repairRegister"))) {
                ARouter.getInstance().build("/dis/repairRegister").navigation();
            } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/dis/replenishmentBilling"))) {
                ARouter.getInstance().build("/dis/replenishmentBilling").navigation();
            } else {
                // Neither replenishment page is permitted.
                callBack.onNoPermission();
            }
        }
    }

    /**
     * 波次配货标签点击事件
     */
    private static void wavePickGo(final GoCallBack callBack) {
        Postcard postcard;
        // 波次单列表 opens the wave list and any other value opens the wave search page; the fallback
        // tries the list first, then search.
        String model = LabelCacheHelper.getWavePickModel("波次单列表");

        if ("波次单列表".equals(model)) {
            postcard = ARouter.getInstance().build("/dis/wavePick");
        } else {
            postcard = ARouter.getInstance().build("/dis/search/wavePick");
        }

        if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath(postcard.getPath()))) {
            postcard.navigation();
        } else {
            if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/dis/wavePick"))) {
                ARouter.getInstance().build("/dis/wavePick").navigation();
            } else if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/dis/search/wavePick"))) {
                ARouter.getInstance().build("/dis/search/wavePick").navigation();
            } else {
                // Neither wave page is permitted.
                callBack.onNoPermission();
            }
        }
    }

    /**
     * 补货标签点击事件
     */
    private static void repairGo(final GoCallBack callBack) {
        // 补货单列表 opens /dis/rplenishment and any other value opens the replenishment search page.
        String model = LabelCacheHelper.getReplenishmentModel("补货单列表");
        Postcard postcard;
        if ("补货单列表".equals(model)) {
            postcard = ARouter.getInstance().build("/dis/rplenishment");
        } else {
            postcard = ARouter.getInstance().build("/dis/search/replenishment");
        }
        // This helper checks the replenishment menu code from PdaMenu, not a function permission
        // for the chosen path, and tries no other page when it is missing.
        if (PDAPermissionHelper.hasMenuPermission(PdaMenu.PDA_REPLENISHMENT.getMenuCode())) {
            postcard.navigation();
        } else {
            callBack.onNoPermission();
        }
    }

    /**
     * 配货发货标签点击事件
     */
    private static void goPickAndSend(GoCallBack callBack) {
        Postcard postcard;
        // 匹配发货单货品 opens the order-matching page and any other value opens the by-goods page.
        String model = LabelCacheHelper.getPickAndSendlModel("匹配发货单货品");
        if ("匹配发货单货品".equals(model)) {
            postcard = ARouter.getInstance().build("/dis/pick/and/send");
        } else {
            postcard = ARouter.getInstance().build("/dis/pick/and/send_by_goods");
        }
        // The chosen page opens with no permission check in this helper; only go's menu check has
        // run before this point.
        postcard.navigation();
    }

    /**
     * 商品配货发货
     */
    private static void goGoodsPickAndSend() {
        Postcard postcard;
        // 即采即发货品到货 opens the arrival page and any other value opens the pending page.
        String model = LabelCacheHelper.getPickAndSendGoodsModel("即采即发货品到货");
        if ("即采即发货品到货".equals(model)) {
            postcard = ARouter.getInstance().build("/dis/goods/pick/and/send/arrival");
        } else {
            postcard = ARouter.getInstance().build("/dis/goods/pick/and/send/pending");
        }
        // As in goPickAndSend, navigation happens without a function permission check and without
        // a callback.
        postcard.navigation();
    }
}
