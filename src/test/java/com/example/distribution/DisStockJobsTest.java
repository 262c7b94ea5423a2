/*
 * Robolectric tests that drive each distribution page from its home-grid label through scans, taps
 * and dialogs, then check the rows the in-process WmsServer stored and what the page shows. Each
 * test gets the page's Intent from tapLabel, builds the page with open, and then works it through
 * scan, clicks and the popup and dialog helpers. Server replies come in asynchronously, so results
 * are polled with waitUntil, and only local refusals are checked right after idle. The server
 * started in setUp and the controllers gathered in opened are the state every test shares, and
 * tearDown releases both. A 1.3 s pause comes before every scan and before most taps, which is
 * longer than the 1.2 s the home grid needs between taps.
 */
package com.example.distribution;

import static df.jky.pda.TestSupport.clearStarted;
import static df.jky.pda.TestSupport.idle;
import static df.jky.pda.TestSupport.shownTexts;
import static df.jky.pda.TestSupport.waitShown;
import static df.jky.pda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.achievements.AchievementsActivity;
import com.example.distribution.activity.inventory.inventorytask.InventoryTaskActivity;
import com.example.distribution.activity.inventory.inventorytask.TaskDetailActivity;
import com.example.distribution.activity.orderforgoods.OrderForGoodsActivity;
import com.example.distribution.activity.databinding.DisActivityFreezeMarkBinding;
import com.example.distribution.activity.databinding.DisActivityPackReWeighBinding;
import com.example.distribution.activity.databinding.DisActivityWeighRegisterBinding;
import com.example.distribution.activity.databinding.DisActivityPackageRegisterBinding;
import com.example.distribution.freezemark.FreezeMarkActivity;
import com.example.distribution.packageregister.activity.PackageRegisterActivity;
import com.example.distribution.weighregister.activity.WeighRegisterActivity;
import com.example.distribution.packreweight.activity.PackReWeighActivity;
import com.example.distribution.splitpack.PackageListActivity;
import com.example.distribution.splitpack.SplitPackActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import df.jky.pda.TestSupport;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.label.labelmanager.LabelManagerFactory;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.widget.ScanEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jky.df.pda.goodslocation.activity.SearchDeviceActivity;

import wms.server.WmsServer;

/** Distribution packing, outbound, count and stock jobs carried from their label to the change the server stores. */
@RunWith(RobolectricTestRunner.class)
public class DisStockJobsTest {
    /**
     * Started fresh in each setUp and stopped in tearDown. Tests read its tables and also seed or
     * change rows in them directly, for example adding order XS-6418 or marking an order weighed.
     */
    private WmsServer server;
    /**
     * Every controller that open builds goes in here, including pages reached from another page,
     * so tearDown can take each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Speech is set up from the stored TTS setting before any page is built.
        DFSpeeckUtil.initTts(TtsSetCache.getTtsSet());
        // The server must be running before storeLogin and before any page asks for data.
        server = TestSupport.startServer();
        // The login's warehouse "40001" is the warehouseId carried by the order rows the tests
        // seed themselves.
        TestSupport.storeLogin("40001");
        DFCacheHelper.setStoreName("Main Warehouse");
        DFCacheHelper.setStoreType(1);
        // Permissions are cleared here. tapLabel then waits for the main menu to store a fresh
        // permission_key before it taps.
        PDAPermissionHelper.clearAllPermission();
        // The account flags are set through PdaTypeUtil's static setters before any page reads
        // them.
        PdaTypeUtil.setAccountType("JACKYUN");
        PdaTypeUtil.setIsWdgjPro(false);
    }

    @After
    public void tearDown() {
        // Pages are taken down in the order they were opened. A page that already finished itself,
        // as the count page does after its submit, may throw, and that is ignored so the remaining
        // pages and the server still get stopped.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // The server stops last, after every page has been destroyed.
        server.stop();
    }

    @Test
    public void splitPackMovesTheScannedGoodsIntoANewPack() throws Exception {
        // tapLabel returns the Intent the grid tap started, and the class-name check proves that
        // this label leads to the split page.
        Intent intent = tapLabel(PdaMenu.PDA_SPLIT_PACK);
        assertEquals(SplitPackActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        // The order number finds its pack too: nothing chosen yet of its 2 + 3 pieces.
        scan(page, "SO-0002");
        // The pack lookup is answered asynchronously, so the test polls until the pack number
        // appears.
        waitUntil(() -> "PK-0001".equals(text(page, R.id.packNo)));
        // The ratio reads chosen/total pieces.
        assertEquals("0/5", text(page, R.id.pickRatio));
        assertTrue(shownTexts(page).contains(page.getString(R.string.dis_specs) + "T-shirt black L"));
        // Scanning one piece's barcode chooses one piece, so the ratio goes from 0/5 to 1/5.
        scan(page, "6900000000011");
        waitUntil(() -> "1/5".equals(text(page, R.id.pickRatio)));
        Thread.sleep(1300);
        page.findViewById(R.id.button).performClick();
        // The split is awaited on the source pack 95001, whose first line must then read a count
        // of 1.
        waitUntil(() -> row("packs", "packId", "95001").getAsJsonArray("lines").get(0).getAsJsonObject().get("count").getAsDouble() == 1);
        // The new pack is the second row of packs, after the one seeded pack. The refusal test
        // shows there is one pack when nothing has been split.
        JsonObject created = server.table("packs").get(1).getAsJsonObject();
        assertEquals("SO-0002", created.get("orderNo").getAsString());
        assertEquals("71001", created.getAsJsonArray("lines").get(0).getAsJsonObject().get("skuId").getAsString());
        assertEquals(1, created.getAsJsonArray("lines").get(0).getAsJsonObject().get("count").getAsDouble(), 0);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(page.getString(R.string.dis_split_pack_split_success)));
        // The pack is loaded again with what stays in it.
        waitUntil(() -> "0/4".equals(text(page, R.id.pickRatio)));
    }

    /**
     * Neither scan nor tap may change the server: an unknown pack number is answered with the
     * server's message, and a split with no piece chosen is refused.
     */
    @Test
    public void splitPackRefusesAnUnknownPackAndASplitOfNothing() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_SPLIT_PACK));
        scan(page, "PK-9999");
        // The toast text comes from the server's reply, so it is matched with contains.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no pack PK-9999"));
        scan(page, "PK-0001");
        waitUntil(() -> "PK-0001".equals(text(page, R.id.packNo)));
        Thread.sleep(1300);
        page.findViewById(R.id.button).performClick();
        // The refusal is checked right after idle, with no polling, because nothing was sent to
        // wait for.
        idle();
        assertTrue(toast().endsWith(page.getString(R.string.dis_split_pack_choose_count_first)));
        // Still only the seeded pack, so the refused split created nothing.
        assertEquals(1, server.table("packs").size());
    }

    @Test
    public void freezeMarkFreezesTheScannedOrderWithTheChosenReason() throws Exception {
        Intent intent = tapLabel(PdaMenu.PDA_FREEZE_MARK);
        assertEquals(FreezeMarkActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        // binding reads the page's mBinding by reflection, and the target type picks the binding
        // class.
        DisActivityFreezeMarkBinding binding = binding(page);
        // Freeze is the operation chosen at first, but without a reason the scan is refused.
        scan(page, "XS-0001");
        // Checked without waiting, because this refusal happens before any request is made.
        assertTrue(toast().endsWith(page.getString(R.string.dis_freeze_mark_freeze_tip)));
        // The reasons are the dictionary's; the first is taken.
        binding.freezeLayout.performClick();
        // The reason popup fills from the server, so the test waits until it is both created and
        // showing.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 0 is the first reason the dictionary offers.
        rowView(reasons.getContentView().findViewById(R.id.recycleview), 0).performClick();
        idle();
        assertEquals("Address check", binding.freezeMemoTv.getText().toString());
        // The logistic number YT0001 finds order 95001, and with a reason chosen the scan freezes
        // it at once.
        scan(page, "YT0001");
        waitUntil(() -> row("outboundOrders", "orderId", "95001").has("freezeReason"));
        assertEquals("Address check", row("outboundOrders", "orderId", "95001").get("freezeReason").getAsString());
        // orderNums counts the orders handled on this page, so the one freeze makes it "1".
        waitUntil(() -> "1".equals(binding.orderNums.getText().toString()));
        // An order the server does not have is refused.
        scan(page, "XS-9999");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no order XS-9999"));
        // The refused scan leaves the count at 1.
        assertEquals("1", binding.orderNums.getText().toString());
    }

    @Test
    public void performanceRegistrationRegistersTheOrderForTheChosenPostAndStaff() throws Exception {
        Intent intent = tapLabel(PdaMenu.PDA_PERFORMANCE_REGISTRATION);
        assertEquals(AchievementsActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        // Each row of this list holds a post cell (layout_role) and a staff cell (layout_staff).
        RecyclerView staffRows = page.findViewById(R.id.recyclerview);
        // The page asks for the posts as it opens and shows nothing when they come (its progress is hidden once it
        // starts): a post tapped before they are answered finds none. Wait until the page holds them.
        waitUntil(() -> postsOf(page) != null && !postsOf(page).isEmpty());
        // Staff is chosen after a post only.
        rowView(staffRows, 0).findViewById(R.id.layout_staff).performClick();
        // The staff tap is refused on the page, so idle is enough before the toast is checked.
        idle();
        assertTrue(toast().endsWith(page.getString(R.string.dis_choice_post)));
        rowView(staffRows, 0).findViewById(R.id.layout_role).performClick();
        // The post is chosen by its name shown in tv_name in the list dialog.
        pickInListDialog("Picker");
        rowView(staffRows, 0).findViewById(R.id.layout_staff).performClick();
        pickInListDialog("Bob Picker");
        // After a staff is chosen, the row's tv_role_name shows that staff member's name.
        assertEquals("Bob Picker", ((TextView) rowView(staffRows, 0).findViewById(R.id.tv_role_name)).getText().toString());
        // An order the server does not have is refused; a known one is registered at once.
        scan(page, "XS-9999");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no order XS-9999"));
        // A refused order writes no register row.
        assertEquals(0, server.table("perfRegisters").size());
        scan(page, "XS-0002");
        waitUntil(() -> server.table("perfRegisters").size() == 1);
        // The register row carries the scanned order number together with the ids of the post and
        // staff chosen above.
        JsonObject registered = server.table("perfRegisters").get(0).getAsJsonObject();
        assertEquals("XS-0002", registered.get("registerNo").getAsString());
        assertEquals("97001", registered.get("roleId").getAsString());
        assertEquals("20002", registered.get("userId").getAsString());
        waitUntil(() -> toast().endsWith(page.getString(R.string.dis_successful_registration)));
        // The order field is emptied after a successful registration, ready for the next scan.
        assertEquals("", text(page, R.id.tv_order_num));
        // By goods (the menu's fifth type), one item per scan: a known barcode is registered at once as one piece.
        Thread.sleep(1300);
        ((android.view.ViewGroup) page.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        // The title's right-hand view opens the type menu. Row 4 of its popup is the by-goods
        // type.
        idle();
        rowView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview), 4)
                .performClick();
        idle();
        // The register-mode popup's row 1 is scanning by goods, as the mode text checked below
        // confirms.
        page.findViewById(R.id.ll_register_mode).performClick();
        idle();
        rowView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview), 1)
                .performClick();
        idle();
        assertEquals(page.getString(R.string.dis_achievements_by_scan_goods), text(page, R.id.tv_register_mode));
        scan(page, "6900000000011");
        // The goods register is the second row, after the order register.
        waitUntil(() -> server.table("perfRegisters").size() == 2);
        JsonObject goods = server.table("perfRegisters").get(1).getAsJsonObject();
        assertEquals("6900000000011", goods.get("registerBarcode").getAsString());
        // One scan registers one piece.
        assertEquals(1, goods.get("registerAmount").getAsDouble(), 0);
    }

    @Test
    public void packReWeighingStoresTheWeightTypedAfterTheScaleFails() throws Exception {
        Intent intent = tapLabel(PdaMenu.DIS_PACK_RE_WEIGH);
        assertEquals(PackReWeighActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        DisActivityPackReWeighBinding binding = binding(page);
        // Cleared so that waitForStarted returns the page the scan starts, not the one the grid
        // tap started.
        clearStarted();
        scan(page, "YT0001");
        // The order field shows a label before the number, so only its end is compared.
        waitUntil(() -> text(page, R.id.tv_order_num).endsWith("YT0001"));
        // Weighing by scale: no scale is saved, so the device search page opens.
        assertEquals(SearchDeviceActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // The weight is typed instead: 1500 g is more than 100 g off the estimated 950 g, which the user must confirm.
        binding.packageWeight.setText("1500");
        Thread.sleep(1300);
        // The typed weight is 1500 g against an estimate of 950 g. That is 550 g off, more than
        // the 100 g allowed, so a confirmation dialog comes up instead of a request.
        binding.btConfirm.performClick();
        waitUntil(() -> shownDialogWith(R.id.tv_cancel) != null);
        // Cancelling the confirmation sends nothing, which the empty packWeighings table then
        // shows.
        shownDialogWith(R.id.tv_cancel).findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(0, server.table("packWeighings").size());
        // The order is scanned again and awaited on the page before the second weight is typed.
        scan(page, "YT0001");
        waitUntil(() -> text(page, R.id.tv_order_num).endsWith("YT0001"));
        // 1000 g is only 50 g off the 950 g estimate, within 100 g, so the submit goes straight to
        // the server with no dialog.
        binding.packageWeight.setText("1000");
        Thread.sleep(1300);
        binding.btConfirm.performClick();
        waitUntil(() -> server.table("packWeighings").size() == 1);
        // The weight is stored on the order row as well as in packWeighings.
        assertEquals(1000, row("outboundOrders", "orderId", "95001").get("weight").getAsDouble(), 0);
        waitUntil(() -> toast().endsWith(page.getString(R.string.dis_successful_registration)));
    }

    @Test
    public void orderForGoodsFindsTheOrdersTheTakenGoodsFillAndTakesThemOffThePosition() throws Exception {
        Intent intent = tapLabel(PdaMenu.PDA_FIND_GOODS_BY_GOODS);
        assertEquals(OrderForGoodsActivity.class.getName(), intent.getComponent().getClassName());
        // The page is cast to OrderForGoodsActivity to reach its view getters.
        OrderForGoodsActivity page = (OrderForGoodsActivity) open(intent);
        scan(page, "Z-99-99");
        // An unknown position is answered with the server's message.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no position Z-99-99"));
        scan(page, "A-01-01");
        waitUntil(() -> "A-01-01".equals(page.getTvOnLocation().getText().toString()));
        // Goods not held on the position are refused.
        scan(page, "6900000000028");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(page.getString(R.string.dis_goods_un_exits)));
        scan(page, "6900000000011");
        // The goods stand on A-01-01 with 40 pieces, and one waiting order can be filled from
        // them.
        waitUntil(() -> "40".equals(page.getTvAllNum().getText().toString()));
        assertEquals("1", page.getTvOutOrderNum().getText().toString());
        // One piece fills XS-0002 (one piece due), not XS-0001 (two due).
        Thread.sleep(1300);
        page.btnSubmit().performClick();
        // XS-0002 becomes found and XS-0001 stays waiting, so the piece goes to the order it
        // covers in full.
        waitUntil(() -> "found".equals(row("outboundOrders", "orderId", "95002").get("status").getAsString()));
        assertEquals("waiting", row("outboundOrders", "orderId", "95001").get("status").getAsString());
        // Taking the piece off the position leaves 40 - 1 = 39.
        assertEquals(39, stockOn("80001", "71001"), 0);
        waitUntil(() -> "39".equals(page.getTvAllNum().getText().toString()));
        // tvOrderNum counts the orders filled, one here.
        assertEquals("1", page.getTvOrderNum().getText().toString());
        // After a reset, on M-01-01: the notebook stands there in batches NB-01 (5) and NB-02 (7), and XS-6418 waits for
        // one. The batch chosen in the batch dialog is the one the piece is taken from.
        server.table("outboundOrders").add(JsonParser.parseString("{\"orderId\": \"641801\", \"orderNo\": \"XS-6418\", "
                + "\"warehouseId\": \"40001\", \"ownerId\": \"50001\", \"logisticNo\": \"YT6418\", \"status\": \"waiting\", "
                + "\"gmtCreate\": \"2026-12-09 09:00:00\", \"lines\": [{\"skuId\": \"690111\", \"quantity\": 1}]}"));
        // Resetting the position asks for confirmation, and the dialog's tv_submit confirms it.
        page.findViewById(R.id.tv_reset_position).performClick();
        waitUntil(() -> shownDialogWith(R.id.tv_submit) != null);
        shownDialogWith(R.id.tv_submit).findViewById(R.id.tv_submit).performClick();
        idle();
        scan(page, "M-01-01");
        waitUntil(() -> "M-01-01".equals(page.getTvOnLocation().getText().toString()));
        scan(page, "6906900000022");
        // The batch dialog shows each batch number in tv_logistics, so the row is matched on that
        // view.
        pickInListDialog(R.id.tv_logistics, "NB-02");
        Thread.sleep(1300);
        page.btnSubmit().performClick();
        waitUntil(() -> "found".equals(row("outboundOrders", "orderId", "641801").get("status").getAsString()));
        // The piece came from the chosen batch: NB-02 drops from 7 to 6 while NB-01 keeps its 5.
        assertEquals(6, stockOn("690002", "690111", "NB-02"), 0);
        assertEquals(5, stockOn("690002", "690111", "NB-01"), 0);
    }

    @Test
    public void weighingRegistrationWeighsTheScannedOrder() throws Exception {
        Intent intent = tapLabel(PdaMenu.PDA_WEIGHING_REGISTRATION);
        assertEquals(WeighRegisterActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        DisActivityWeighRegisterBinding binding = binding(page);
        // Cleared so that the scan's device search page is the next one started.
        clearStarted();
        // Nothing scanned: nothing to register.
        Thread.sleep(1300);
        // Confirming with nothing scanned is refused on the page, so idle is enough before the
        // toast is checked.
        binding.btConfirm.performClick();
        idle();
        assertTrue(toast().endsWith(page.getString(R.string.dis_scan_number)));
        // An order that was weighed already is refused.
        row("outboundOrders", "orderId", "95001").addProperty("status", "weighed");
        scan(page, "XS-0001");
        // The refusal names the order and its status in the server's message.
        waitUntil(() -> toast().contains("order XS-0001 is weighed"));
        scan(page, "XS-0002");
        waitUntil(() -> binding.tvOrderNum.getText().toString().endsWith("XS-0002"));
        // Weighing by scale: no scale is saved, so the device search page opens; the weight is typed instead.
        assertEquals(SearchDeviceActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // The weight typed into packageWeight is what the confirm sends.
        binding.packageWeight.setText("320");
        Thread.sleep(1300);
        binding.btConfirm.performClick();
        waitUntil(() -> server.table("weighings").size() == 1);
        // The order row is marked weighed and given the typed weight.
        assertEquals("weighed", row("outboundOrders", "orderId", "95002").get("status").getAsString());
        assertEquals(320, row("outboundOrders", "orderId", "95002").get("weight").getAsDouble(), 0);
        waitUntil(() -> toast().endsWith(page.getString(R.string.dis_successful_registration)));
    }

    @Test
    public void packageRegistrationTakesOutOnlyTheMistypedCharacterOfWeightAndVolume() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_PACKAGE_REGISTRATION));
        DisActivityPackageRegisterBinding binding = binding(page);
        scan(page, "YT0001");
        waitUntil(() -> "YT0001".equals(binding.tvOrderNum.getText().toString()));
        // A second point makes each entry unreadable: only that point is taken out again.
        binding.packageWeight.setText("1.5");
        // Appending a second point gives "1.5.". The page takes only that last point out and keeps
        // "1.5".
        binding.packageWeight.append(".");
        assertEquals("1.5", binding.packageWeight.getText().toString());
        binding.packageVolume.setText("2.5");
        // The volume field follows the same rule: "2.5." goes back to "2.5".
        binding.packageVolume.append(".");
        assertEquals("2.5", binding.packageVolume.getText().toString());
    }

    @Test
    public void packageRegistrationRegistersTheScannedOrderAsPacked() throws Exception {
        Intent intent = tapLabel(PdaMenu.PDA_PACKAGE_REGISTRATION);
        assertEquals(PackageRegisterActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        DisActivityPackageRegisterBinding binding = binding(page);
        scan(page, "XS-9999");
        // The message names the three kinds of number the scan may be: order, pack or logistic
        // number.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no order, pack or logistic number XS-9999"));
        scan(page, "YT0001");
        waitUntil(() -> "YT0001".equals(binding.tvOrderNum.getText().toString()));
        Thread.sleep(1300);
        binding.btConfirm.performClick();
        waitUntil(() -> server.table("packageRegisters").size() == 1);
        // Registering sets the order's status to packed.
        assertEquals("packed", row("outboundOrders", "orderId", "95001").get("status").getAsString());
        // The register row keeps the number that was scanned, here the logistic number.
        assertEquals("YT0001", server.table("packageRegisters").get(0).getAsJsonObject().get("order").getAsString());
        waitUntil(() -> toast().endsWith(page.getString(R.string.dis_successful_registration)));
    }

    @Test
    public void packageRegistrationRefusesAnOwnersOwnMaterialWhenNoOwnerIsChosen() throws Exception {
        // A carton of one owner's own (ownerType 1) among the materials; the page has no owner chosen.
        server.table("goods").add(JsonParser.parseString("{\"goodsId\": \"641410\", \"goodsName\": \"Own carton\", \"skuId\": \"641411\", "
                + "\"ownerId\": \"50001\", \"ownerType\": 1, \"goodsAttr\": \"4\", \"unitName\": \"piece\"}"));
        Activity page = open(tapLabel(PdaMenu.PDA_PACKAGE_REGISTRATION));
        DisActivityPackageRegisterBinding binding = binding(page);
        scan(page, "YT0001");
        waitUntil(() -> "YT0001".equals(binding.tvOrderNum.getText().toString()));
        // The material text before any choice, which must be unchanged after the refused pick.
        String none = binding.pmChoose.getText().toString();
        binding.pmChoose.performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow materials = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = materials.getContentView().findViewById(R.id.recycleview);
        // Rows are matched by the start of their text and tapped on the text view itself.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = rowView(list, i).findViewById(R.id.tv_context);
            if (name.getText().toString().startsWith("Own carton")) {
                name.performClick();
            }
        }
        // The refusal is asserted after the popup is closed and the main looper is idle.
        materials.dismiss();
        idle();
        assertTrue(toast().endsWith(page.getString(R.string.common_material_owner_error)));
        // The refused carton does not replace the shown material.
        assertEquals(none, binding.pmChoose.getText().toString());
    }

    @Test
    public void countTaskStoresTheCountedQuantityAndFinishesTheTask() throws Exception {
        // Box management is on (the main menu loads the setting): a scan that names no goods may name a box.
        JsonObject boxes = new JsonObject();
        // A configs row with cfgValue "1" for the box-management key turns boxes on once the main
        // menu loads the settings.
        boxes.addProperty("cfgKey", UserConfigKeys.IS_BOX_ENABLE.getCfgKey());
        boxes.addProperty("cfgValue", "1");
        server.table("configs").add(boxes);
        Intent intent = tapLabel(PdaMenu.PDA_INTVENTORY_TASK);
        assertEquals(InventoryTaskActivity.class.getName(), intent.getComponent().getClassName());
        Activity tasks = open(intent);
        // The task list shows the seeded task PD-0001 before its row is tapped.
        waitShown(tasks, "PD-0001");
        clearStarted();
        Thread.sleep(1300);
        // Tapping the task's first row starts its detail page.
        firstRow(tasks, R.id.recycleview).performClick();
        Intent next = waitForStarted();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity count = open(next);
        // The task's first position and its goods.
        waitShown(count, "T-shirt");
        // The count page opens on the task's first position.
        assertEquals("A-01-01", text(count, R.id.tv_on_location));
        // Each scan is counted before the next (a scan may look its goods up first), and all three before the submit.
        for (int i = 1; i <= 3; i++) {
            scan(count, "6900000000011");
            String counted = String.valueOf(i);
            waitUntil(() -> textsOf(count, R.id.tv_goods_num).contains(counted));
        }
        // Box BOX-0001, scanned last, adds the five it holds, and the submit sends them too.
        waitUntil(() -> "1".equals(UserCache.getCfgValue(UserConfigKeys.IS_BOX_ENABLE)));
        // Box management must be loaded into UserCache before this scan, or BOX-0001 would not be
        // read as a box.
        scan(count, "BOX-0001");
        // Three pieces scanned plus the five in the box gives 3 + 5 = 8 counted.
        waitUntil(() -> textsOf(count, R.id.tv_goods_num).contains("8"));
        Thread.sleep(1300);
        count.findViewById(R.id.btn_submit).performClick();
        // A successful submit sets the count order's status to done.
        waitUntil(() -> "done".equals(row("stockCountOrders", "countId", "94001").get("status").getAsString()));
        // The first line stores the 8 counted.
        assertEquals(8, row("stockCountOrders", "countId", "94001").getAsJsonArray("lines").get(0).getAsJsonObject()
                .get("countedQuantity").getAsDouble(), 0);
        // The page finishes itself after the submit succeeds.
        waitUntil(count::isFinishing);
        assertTrue(toast().endsWith(count.getString(R.string.dis_inventory_success)));
    }

    @Test
    public void freezeMarkFlagsAndMarksAsExceptionWithTheChosenReasons() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_FREEZE_MARK));
        DisActivityFreezeMarkBinding binding = binding(page);
        // Operations: exception and mark on, then freeze off (one at least stays on).
        binding.operatorLayout.performClick();
        idle();
        PopupWindow operations = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = operations.getContentView().findViewById(R.id.recycleview);
        // Freeze is on at first, so exception (1) and mark (2) are turned on before freeze (0) is
        // turned off. Tapping 0 first, while freeze was the only one on, would leave it on.
        for (int i : new int[]{1, 2, 0}) {
            rowView(types, i).findViewById(R.id.tv_context).performClick();
            idle();
        }
        operations.dismiss();
        idle();
        binding.exceptionLayout.performClick();
        // The first exception reason is tapped and must then show in exceptionMemoTv.
        pickInPopup(binding.exceptionMemoTv, "Goods damaged");
        // System flags are not offered: the first flag left is Urgent.
        binding.markLayout.performClick();
        pickInPopup(binding.markMemoTv, "Urgent");
        scan(page, "XS-0002");
        // The reason is awaited on order 95002, found by its order number XS-0002.
        waitUntil(() -> row("outboundOrders", "orderId", "95002").has("abnormalReason"));
        JsonObject order = row("outboundOrders", "orderId", "95002");
        assertEquals("Goods damaged", order.get("abnormalReason").getAsString());
        assertEquals("Urgent", order.getAsJsonArray("flags").get(0).getAsString());
        // Freeze was turned off, so no freeze reason is written.
        assertTrue(!order.has("freezeReason"));
        waitUntil(() -> "1".equals(binding.orderNums.getText().toString()));
    }

    @Test
    public void splitPackMenuListsThePacksOfTheStore() throws Exception {
        Activity page = open(tapLabel(PdaMenu.PDA_SPLIT_PACK));
        clearStarted();
        Thread.sleep(1300);
        ((android.view.ViewGroup) page.findViewById(R.id.title_right_content)).getChildAt(0).performClick();
        // The title's right-hand view opens a menu whose first row starts the pack list page.
        idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        rowView(menu.getContentView().findViewById(R.id.recycleview), 0).performClick();
        Intent next = waitForStarted();
        assertEquals(PackageListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = open(next);
        // Pack rows show a label before the pack number, so the text is matched on its end.
        waitUntil(() -> shownTexts(list).stream().anyMatch(t -> t.endsWith("PK-0001")));
        // A pack row lists its goods as name x count joined by commas.
        assertTrue(shownTexts(list).stream().anyMatch(t -> t.endsWith("T-shirt white M x 2, T-shirt black L x 3")));
    }

    // ------------------------------------------------------------------ helpers

    /** The posts the performance page holds (none before they are answered). */
    private static List<?> postsOf(Activity page) {
        // The presenter is a private field declared on BaseActivity, and roleList is looked up on
        // the presenter's own runtime class. The list may be null until the posts are answered,
        // which the caller checks.
        try {
            java.lang.reflect.Field p = df.jky.pda.router.base.BaseActivity.class.getDeclaredField("presenter");
            p.setAccessible(true);
            Object presenter = p.get(page);
            java.lang.reflect.Field roles = presenter.getClass().getDeclaredField("roleList");
            roles.setAccessible(true);
            return (List<?>) roles.get(presenter);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test with the reflection error attached.
            throw new AssertionError(e);
        }
    }

    /** Waits for the reason popup, taps its first row and checks the reason shown. */
    private static void pickInPopup(TextView shown, String expected) throws InterruptedException {
        // The popup fills from the server, so it is awaited before its first row is tapped.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        rowView(reasons.getContentView().findViewById(R.id.recycleview), 0).performClick();
        idle();
        assertEquals(expected, shown.getText().toString());
    }

    private double stockOn(String positionsId, String skuId) {
        // No batch given: the sum covers every batch on the position.
        return stockOn(positionsId, skuId, null);
    }

    /** What a position holds of the goods, in the batch only when one is given. */
    private double stockOn(String positionsId, String skuId, String batchNo) {
        // Every stock row matching position and goods adds its quantity. For example NB-01 5 and
        // NB-02 7 give 12 when no batch is given, and 7 for NB-02 alone.
        double sum = 0;
        // Reads under the server's monitor, the same lock row uses.
        synchronized (server) {
            for (JsonElement e : server.table("stock")) {
                JsonObject st = e.getAsJsonObject();
                if (positionsId.equals(st.get("positionsId").getAsString()) && skuId.equals(st.get("skuId").getAsString())
                        && (batchNo == null || batchNo.equals(st.get("batchNo").getAsString()))) {
                    sum += st.get("quantity").getAsDouble();
                }
            }
        }
        return sum;
    }

    /** The data binding of a BaseDataBindingActivity page. */
    @SuppressWarnings("unchecked")
    private static <T> T binding(Activity page) throws Exception {
        // mBinding is declared on BaseDataBindingActivity, so it is looked up there rather than on
        // the page's own class.
        java.lang.reflect.Field f = BaseDataBindingActivity.class.getDeclaredField("mBinding");
        f.setAccessible(true);
        // The cast is unchecked. A caller asking for the wrong binding type fails with
        // ClassCastException at its assignment.
        return (T) f.get(page);
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so endsWith and contains fail plainly
        // rather than throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** A dialog on screen that has the given view. */
    private static android.app.Dialog shownDialogWith(int id) {
        // Returns the first showing dialog that holds the view, or null, so callers can poll with
        // waitUntil.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Taps the row showing text in the list dialog the page shows now. */
    private static void pickInListDialog(String text) throws InterruptedException {
        // Rows of the post and staff dialogs show their name in tv_name.
        pickInListDialog(R.id.tv_name, text);
    }

    /** Taps the row whose view textId shows text in the list dialog the page shows now. */
    private static void pickInListDialog(int textId, String text) throws InterruptedException {
        // The dialog and its list may still be coming from the server, so the test waits until the
        // latest dialog shows a recycleview.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycleview) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycleview);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // rowView returns null for rows that are not laid out, and those are skipped.
            View row = rowView(list, i);
            if (row != null && text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        // Fails naming the text when no row shows it.
        throw new AssertionError(text + " not in the list dialog");
    }

    /**
     * Returns the first row whose key field equals id. The object is the server's own, so changes
     * to it are seen by the server.
     */
    private JsonObject row(String table, String key, String id) {
        synchronized (server) {
            for (JsonElement e : server.table(table)) {
                if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        // An id not in the table fails the test, with the id and table named.
        throw new AssertionError(id + " not in " + table);
    }

    /** Opens the main menu with the stored login, the menu's label alone on the home grid, and taps it. */
    private Intent tapLabel(PdaMenu menu) throws Exception {
        // The label is found by tag code, and if several match, the last one wins.
        LabelItemBean item = null;
        for (LabelItemBean b : LabelManagerFactory.getLabelManager().getAll()) {
            if (menu.getTagCode().equals(b.getTagCode())) {
                item = b;
            }
        }
        assertNotNull(menu.name(), item);
        // Saving this label alone as the common items puts it at position 0 of the home grid.
        LabelManagerFactory.getLabelManager().saveCommonItems(Collections.singletonList(item));
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main menu stores the permission key once it has loaded, and the grid is tapped only
        // after that.
        waitUntil(() -> !StringCache.get("permission_key", "").isEmpty());
        idle();
        RecyclerView grid = main.findViewById(df.jky.pda.R.id.recycleview);
        // Cleared so that the next started activity is the one the label starts.
        clearStarted();
        // The home grid takes one tap per 1.2 s.
        Thread.sleep(1300);
        // rowView lays out the grid so row 0 has a view to click.
        rowView(grid, 0).performClick();
        idle();
        return waitForStarted();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Intent intent) throws Exception {
        // The page class is known only by name from the intent, so a raw Class is used to build
        // the controller.
        ActivityController c = Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent);
        // Added before setup, so tearDown also covers a page whose setup throws.
        opened.add(c);
        // setup takes the page through create, start and resume until it is visible.
        c.setup();
        idle();
        return (Activity) c.get();
    }

    /** A scan: the scanner types the whole code into the page's scan field at once. */
    private static void scan(Activity page, String code) throws InterruptedException {
        // The pause keeps scans spaced like taps.
        Thread.sleep(1300);
        ScanEditText edit = page.findViewById(R.id.edt_goods_barcode);
        assertNotNull(edit);
        // The whole code goes in with one setText, as a scanner types it.
        edit.setText(code);
        // idle runs the page's reaction to the new text on the main looper.
        idle();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The texts of the views with the id the page shows (list rows included). */
    private static List<String> textsOf(Activity page, int id) {
        shownTexts(page);
        List<String> out = new ArrayList<>();
        // Walks the window's whole view tree from the decor view.
        textsOf(page.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void textsOf(View v, int id, List<String> out) {
        // A view that is not VISIBLE is skipped along with everything under it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with the id is collected. Otherwise a ViewGroup's children are searched in
        // order, so list rows come out top to bottom.
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                textsOf(g.getChildAt(i), id, out);
            }
        }
    }

    private static View firstRow(Activity page, int listId) {
        RecyclerView list = page.findViewById(listId);
        // Null when the list is missing or has no adapter or no rows.
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
            return null;
        }
        return rowView(list, 0);
    }

    private static View rowView(RecyclerView list, int position) {
        // The list is measured and laid out at 480 x 4000 px so that RecyclerView binds view
        // holders off-screen. A row placed below 4000 px gets no holder and yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static Intent waitForStarted() throws InterruptedException {
        // A one-element array carries the intent out of the lambda.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started page is
        // returned once.
        if (!TestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            // On timeout, the error carries the last toast, which often says why no page opened.
            throw new AssertionError("no page started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

}
