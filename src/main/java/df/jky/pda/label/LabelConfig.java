/*
 * Builds, once, three fixed lists of menu entries for inbound, outbound and other work, each entry
 * pairing a route path with a PdaMenu constant. The private constructor fills them, and the nested
 * holder class creates the single instance the first time getInstance is called. Getters hand out
 * the lists themselves, so their order is the order of the add calls and every caller shares them.
 */
package df.jky.pda.label;

import df.jky.pda.label.bean.LabelItemWrapper;
import df.jky.pda.label.permission.config.PdaMenu;

import java.util.ArrayList;
import java.util.List;

public class LabelConfig {

    /**
     * The list fields are declared below, but instance field initializers run before the
     * constructor body, so the lists already exist here.
     */
    private LabelConfig() {
        mInItems.add(new LabelItemWrapper("", PdaMenu.PDA_RECEIPT));
        mInItems.add(new LabelItemWrapper("/dis/receiptSorting", PdaMenu.PDA_RECEIPT_SORTING));
        mInItems.add(new LabelItemWrapper("/dis/return_goods_to_warehouse", PdaMenu.PDA_RETURN_TO_THE_WAREHOUSE));
        mInItems.add(new LabelItemWrapper("/dis/return/registration", PdaMenu.PDA_RETURN_REGISTRATION));
        // Each chained call takes two booleans for the variant it names and returns a
        // LabelItemWrapper, which is what gets added. An entry without chained calls keeps
        // whatever the wrapper's constructor sets for every variant.
        mInItems.add(new LabelItemWrapper("/dis/qualityCheck", PdaMenu.PDA_QUALITY_INSPECTION).wdgjNormal(false, false));
        mInItems.add(new LabelItemWrapper("/goods/qcRegister", PdaMenu.PDA_QC_REGISTER).wdgjNormal(false, false).wdgjProExact(false, false).wdgjProInexact(false, false));
        mInItems.add(new LabelItemWrapper("/material/qcRegister", PdaMenu.PDA_MATERIAL_QC_REGISTER));
        // Unlike most entries here, jkyInexact and wdgjProInexact get (true, false) rather than
        // (false, false); the same pairing recurs for picking and returning, replenishment,
        // replenishment registration and stock movement.
        mInItems.add(new LabelItemWrapper("", PdaMenu.PDA_SHELF).wdgjNormal(false, false).jkyInexact(true, false).wdgjProInexact(true, false));
        mInItems.add(new LabelItemWrapper("/dis/bulkSorting", PdaMenu.PDA_BULK_SORTING));
        mInItems.add(new LabelItemWrapper("/goods/goodsweight", PdaMenu.PDA_GOODS_WEIGHING));
        mInItems.add(new LabelItemWrapper("", PdaMenu.PDA_PICKING_AND_RETURNING).wdgjNormal(false, false).wdgjProInexact(true, false).jkyInexact(true, false));
        mInItems.add(new LabelItemWrapper("/goods/arrival_registration", PdaMenu.PDA_ARRIVAL_REGISTRATION).wdgjNormal(false, false).wdgjProExact(false, false).wdgjProInexact(false, false));
        mInItems.add(new LabelItemWrapper("/dis/replenishment/and/storage", PdaMenu.DIS_REPLENISHMENT_AND_STORAGE).wdgjNormal(false, false).wdgjProExact(false, false).wdgjProInexact(false, false));
        mInItems.add(new LabelItemWrapper("/goods/goods_receive_and_boxing", PdaMenu.PDA_RECEIPT_AND_BOXING));
        mInItems.add(new LabelItemWrapper("/goods/workingInWarehouse", PdaMenu.WORKING_IN_WAREHOUSE));

        mOutItems.add(new LabelItemWrapper("/dis/wavePick", PdaMenu.PDA_WAVE_DISTRIBUTION).wdgjNormal(false, false));
        mOutItems.add(new LabelItemWrapper("/dis/wavePick/task", PdaMenu.PDA_WAVE_TASK).wdgjNormal(false, false));
        mOutItems.add(new LabelItemWrapper("/dis/pickingByOrder", PdaMenu.PDA_PICK_BY_ORDER));
        mOutItems.add(new LabelItemWrapper("/dis/summary_sheet_Pick", PdaMenu.PDA_SUMMARY_SHEET));
        mOutItems.add(new LabelItemWrapper("/dis/combine_Pick", PdaMenu.PDA_COMBINE_PICK));
        mOutItems.add(new LabelItemWrapper("/dis/twoSorting", PdaMenu.PDA_SECONDARY_SORTING).wdgjNormal(false, false));
        mOutItems.add(new LabelItemWrapper("/dis/cooperation/Sorting", PdaMenu.PDA_COOPERATION_SORTING).wdgjNormal(false, false));
        mOutItems.add(new LabelItemWrapper("/goods/outStoreCheck", PdaMenu.PDA_OUTBOUND_INSPECTION));
        mOutItems.add(new LabelItemWrapper("/goods/MultipleInspection", PdaMenu.PDA_MULTIPLE_INSPECTION));
        mOutItems.add(new LabelItemWrapper("/goods/waveCheckoutList", PdaMenu.PDA_BATCH_INSPECTION).wdgjNormal(false, false));
        // Two entries share PDA_FIND_GOODS_BY_GOODS with different paths. This one passes (false,
        // false) to jkyInexact and wdgjProInexact, the next one to jkyExact and wdgjProExact, and
        // both pass it to wdgjNormal. A similar split between a /dis/ or /goods/ path and an /sv/
        // path recurs for PDA_OUT_OF_WAREHOUSE, PDA_VIEW_GOODS and PDA_INTVENTORY_TASK.
        mOutItems.add(new LabelItemWrapper("/dis/order_for_goods", PdaMenu.PDA_FIND_GOODS_BY_GOODS).jkyInexact(false, false).wdgjNormal(false, false).wdgjProInexact(false, false));
        mOutItems.add(new LabelItemWrapper("/sv/order_for_goods", PdaMenu.PDA_FIND_GOODS_BY_GOODS).jkyExact(false, false).wdgjNormal(false, false).wdgjProExact(false, false));
        mOutItems.add(new LabelItemWrapper("/dis/packageRegister", PdaMenu.PDA_PACKAGE_REGISTRATION));
        mOutItems.add(new LabelItemWrapper("/dis/weighRegister", PdaMenu.PDA_WEIGHING_REGISTRATION));
        mOutItems.add(new LabelItemWrapper("/dis/buildWave", PdaMenu.PDA_ADD_WAVE).wdgjNormal(false, false));
        mOutItems.add(new LabelItemWrapper("/goods/postOrderCheck", PdaMenu.PDA_VIEW_INVOICE));
        mOutItems.add(new LabelItemWrapper("/dis/out/of/warehouse", PdaMenu.PDA_OUT_OF_WAREHOUSE).wdgjNormal(false, false).jkyInexact(false, false).wdgjProInexact(false, false));
        // Unlike the pair above, this /sv/ entry makes no wdgjNormal call, so for that variant it
        // keeps the wrapper's own settings, while the /dis/ entry before it gets (false, false).
        mOutItems.add(new LabelItemWrapper("/sv/outOfWarehouse", PdaMenu.PDA_OUT_OF_WAREHOUSE).jkyExact(false, false).wdgjProExact(false, false));
        mOutItems.add(new LabelItemWrapper("/dis/freezeMark", PdaMenu.PDA_FREEZE_MARK));
        mOutItems.add(new LabelItemWrapper("/dis/splitPack", PdaMenu.PDA_SPLIT_PACK));
        mOutItems.add(new LabelItemWrapper("/dis/pick/and/send", PdaMenu.DIS_PICK_AND_SEND));
        mOutItems.add(new LabelItemWrapper("/dis/packReWeight", PdaMenu.DIS_PACK_RE_WEIGH));
        mOutItems.add(new LabelItemWrapper("/goods/confirm_out", PdaMenu.PDA_CONFIRM_OUT));
        mOutItems.add(new LabelItemWrapper("/goods/delivery_supplementary_inspection", PdaMenu.PDA_DELIVERY_SUPPLEMENTARY_INSPECTION));
        mOutItems.add(new LabelItemWrapper("/goods/waiting_for_distribution", PdaMenu.PDA_WAITING_FOR_DISTRIBUTION).jkyInexact(false, false).wdgjNormal(false, false).wdgjProInexact(false, false));

        mOtherItems.add(new LabelItemWrapper("/goods/goods", PdaMenu.PDA_VIEW_GOODS).jkyInexact(false, false).wdgjNormal(false, false).wdgjProInexact(false, false));
        // Same split as the outbound pair: /goods/goods takes the inexact and wdgjNormal calls,
        // and /sv/check_goods takes only the exact ones.
        mOtherItems.add(new LabelItemWrapper("/sv/check_goods", PdaMenu.PDA_VIEW_GOODS).jkyExact(false, false).wdgjProExact(false, false));
        mOtherItems.add(new LabelItemWrapper("/goods/occupyPosition", PdaMenu.PDA_QCCUPANCY));
        mOtherItems.add(new LabelItemWrapper("/dis/rplenishment", PdaMenu.PDA_REPLENISHMENT).wdgjNormal(false, false).jkyInexact(true, false).wdgjProInexact(true, false));
        mOtherItems.add(new LabelItemWrapper("/dis/repairRegister", PdaMenu.PDA_REPLENISHMENT_REGISTRATION).wdgjNormal(false, false).jkyInexact(true, false).wdgjProInexact(true, false));
        mOtherItems.add(new LabelItemWrapper("", PdaMenu.PDA_INVENTORY));
        mOtherItems.add(new LabelItemWrapper("/dis/achievements", PdaMenu.PDA_PERFORMANCE_REGISTRATION));
        mOtherItems.add(new LabelItemWrapper("/goods/moveStock", PdaMenu.PDA_STOCK_MOVEMENT).wdgjNormal(false, false).jkyInexact(true, false).wdgjProInexact(true, false));
        mOtherItems.add(new LabelItemWrapper("/dis/inventory/task", PdaMenu.PDA_INTVENTORY_TASK).wdgjNormal(false, false).jkyInexact(false, false).wdgjProInexact(false, false));
        // Inventory task follows the same split between a /dis/ path and an /sv/ path.
        mOtherItems.add(new LabelItemWrapper("/sv/inventory/task", PdaMenu.PDA_INTVENTORY_TASK).jkyExact(false, false).wdgjProExact(false, false));
        mOtherItems.add(new LabelItemWrapper("/dis/stockAllocate", PdaMenu.PDA_STOCK_ALLOCATE));
        mOtherItems.add(new LabelItemWrapper("/dis/boxing", PdaMenu.PDA_BOXING));
        mOtherItems.add(new LabelItemWrapper("/goods/unboxing", PdaMenu.PDA_UNBOXING));
        mOtherItems.add(new LabelItemWrapper("/dis/goods/pick/and/send/arrival", PdaMenu.PDA_GOODS_PICK_AND_SEND));
    }

    /**
     * Returns the one shared instance; the first call loads SingletonHolder and so runs the
     * constructor.
     */
    public static LabelConfig getInstance() {
        return SingletonHolder.S_MANAGER;
    }

    /**
     * The JVM initializes this holder class only on first access and only once, so creation is
     * lazy and happens once even with concurrent first calls, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final LabelConfig S_MANAGER = new LabelConfig();
    }

    /**
     * Final and never reassigned; the getters return these same objects, so a caller that modifies
     * one changes it for every other caller.
     */
    private final List<LabelItemWrapper> mInItems = new ArrayList<>();

    private final List<LabelItemWrapper> mOutItems = new ArrayList<>();

    private final List<LabelItemWrapper> mOtherItems = new ArrayList<>();

    public List<LabelItemWrapper> getInItems() {
        return mInItems;
    }

    public List<LabelItemWrapper> getOutItems() {
        return mOutItems;
    }

    public List<LabelItemWrapper> getOtherItems() {
        return mOtherItems;
    }
}
