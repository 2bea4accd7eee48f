/*
 * Robolectric tests drive the department requisition module from the main screen against a stub
 * ERP server, then check the rules its screens enforce. Each test taps through the screens one at
 * a time. The controller helper picks up the activity the current screen just started, builds it
 * from that intent and resumes it, so a test walks a chain of real screens. Results are checked in
 * three shared places: the server's Store of bills, the local xUtils table of ReSelectFood draft
 * lines, and the "order_primary" preference. setUp resets the Store handle and empties the draft
 * table before each test. The routes "GetPleaseAllGoodsList" and "GetPleaseRecordList" are made to
 * fail inside try blocks, and the finally blocks restore the normal routes with
 * RequisitionApi.register.
 */
package valnotor.com.supplychain.activity.one;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import erpstub.ErpServer;
import erpstub.RequisitionApi;
import erpstub.Store;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valnotor.com.supplychain.AppTestSupport.click;
import static valnotor.com.supplychain.AppTestSupport.openModule;
import static valnotor.com.supplychain.AppTestSupport.startServer;
import static valnotor.com.supplychain.AppTestSupport.waitFor;
import static valnotor.com.supplychain.AppTestSupport.pull;

/**
 * 部门请货: the jobs from the main screen's entry against the replacement server, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PleaseOrderTest {

    /**
     * Bill store of the server that setUp starts; the requisition and byNote helpers lock on it
     * while they read or write.
     */
    private Store store;

    @Before
    public void setUp() {
        store = startServer().store();
        // The draft table outlives a test: xUtils keeps its open database for the JVM.
        try {
            x.getDb(MyApplication.instance.getDaoConfig()).delete(ReSelectFood.class);
        } catch (Exception e) {
            // A failed cleanup stops the test here rather than letting it run over draft lines
            // from an earlier test.
            throw new IllegalStateException(e);
        }
    }

    // ---- jobs ----

    @Test
    public void myRequisitionsAreListedByStatusAndDateAndPaged() {
        // Sixteen bills dated 2001-02-01 to 2001-02-16; days below 10 get a leading zero (i=3
        // gives "2001-02-03"). Only the third bill is given status "2".
        for (int i = 1; i <= 16; i++) {
            requisition("2001-02-" + (i < 10 ? "0" + i : i), "浏览" + i, i == 3 ? "2" : null);
        }
        PleaseOrderActivity screen = openModule("admin", "部门请货");
        PullToRefreshListView list = screen.findViewById(R.id.pull_to_refresh_listview);
        click(screen.findViewById(R.id.btnRight));
        dates(screen, "2001-02-01", "2001-02-28");

        applyFilter(screen, list);
        // The first page holds 15 of the 16 bills. Row 0 shows 浏览16, the latest date, numbered 1,
        // so the list runs newest first.
        assertEquals(15, rows(list).getCount());
        assertEquals("1", text(row(list, 0), R.id.tv_row_number));
        assertEquals("浏览16", text(row(list, 0), R.id.tv_note));
        assertFalse(ShadowToast.showedToast("没有更多了"));

        // A pull-up fetches the one remaining bill (15+1=16) and reports the end of the list. A
        // pull-down reloads from the first page, so the count falls back to 15.
        pull(list, false);
        waitFor(() -> rows(list).getCount() == 16);
        assertTrue(ShadowToast.showedToast("没有更多了"));
        pull(list, true);
        waitFor(() -> rows(list).getCount() == 15);

        // With the ok status chosen, only 浏览3 remains: it is the one bill that was given status
        // "2".
        click(screen.findViewById(R.id.ok));
        applyFilter(screen, list);
        assertEquals(1, rows(list).getCount());
        assertEquals("浏览3", text(row(list, 0), R.id.tv_note));
    }

    @Test
    public void anApprovedRequisitionOpensReadOnlyAndAnotherReopensToBeSavedUnderItsId() {
        // A bill with no status dated 2001-03-01. "RQ-1" (number QH0001) is already in the store,
        // and the date filter is set to its own date so that it is listed.
        JsonObject pending = requisition("2001-03-01", "待改", null);
        PleaseOrderActivity screen = openModule("admin", "部门请货");
        PullToRefreshListView list = screen.findViewById(R.id.pull_to_refresh_listview);
        String approvedDate = Store.text(store.bill("RQ-1"), "OccurDate");
        dates(screen, approvedDate, approvedDate);
        click(screen.findViewById(R.id.ok));
        applyFilter(screen, list);
        click(row(list, indexOf(list, R.id.tv_pl_write_number, "QH0001")).findViewById(R.id.ll_item));
        // Opening QH0001 leads to the review screen with the seeded totals of 2 lines and 125.00,
        // not to the editor.
        PleaseOrderReviewDetailsActivity details = screen(screen);
        assertEquals("QH0001", text(details, R.id.tv_order_id));
        assertEquals("共计:2项", text(details, R.id.tv_sum_number));
        assertEquals("金额:125.00", text(details, R.id.tv_sum_price));

        // The "all" filter on 2001-03-01 lists the pending bill first. Opening it fills the editor
        // with its note and loads its single line into the draft table.
        dates(screen, "2001-03-01", "2001-03-01");
        click(screen.findViewById(R.id.all));
        applyFilter(screen, list);
        click(row(list, 0).findViewById(R.id.ll_item));
        MakePleaseOrder order = screen(screen);
        assertEquals("待改", text(order, R.id.tv_beizhu));
        assertEquals(1, draft().size());
        ((EditText) order.findViewById(R.id.tv_beizhu)).setText("已改");
        click(order.findViewById(R.id.btnRight));
        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        String bid = Store.text(pending, "BId");
        assertEquals("已改", Store.text(store.bill(bid), "Note"));
        // The save updates the bill under its existing BId. The new note is stored, and exactly
        // one bill carries that BId.
        assertEquals(1, store.bills(b -> bid.equals(Store.text(b, "BId"))).size());
    }

    @Test
    public void aFreeRequisitionStartsWithANewIdAndTheLoginsDepartment() {
        MakePleaseOrder order = newOrder(openModule("admin", "部门请货"), R.id.rt_freedom).get();
        assertEquals("freedom_order", order.getIntent().getStringExtra("activity_flag"));
        // 36 is the length of a UUID string in its hyphenated form, so a free order gets a fresh
        // UUID as its id.
        assertEquals(36, String.valueOf(PreferencesUtils.getObject("order_primary")).length());
        assertEquals("中央配送中心", ((Spinner) order.findViewById(R.id.peisong_spinner)).getSelectedItem());
        assertEquals("厨房", ((Spinner) order.findViewById(R.id.bumen_spinner)).getSelectedItem());
    }

    @Test
    public void aContractRequisitionTakesTheContractsSupplierGoodsAndPrices() {
        // Contract HT-002 sets the distribution centre, and the goods picker then offers only that
        // contract's 2 goods at their contract prices.
        ActivityController<MakePleaseOrder> order = contractOrder(openModule("admin", "部门请货"), "HT-002");
        assertEquals("城东配送中心", ((Spinner) order.get().findViewById(R.id.peisong_spinner)).getSelectedItem());
        click(order.get().findViewById(R.id.ll_addFoods));
        PullToRefreshListView goods = loaded(screen(order.get()));
        assertEquals(2, rows(goods).getCount());
        assertEquals("红牛", text(row(goods, 0), R.id.tv_food_name));
        assertEquals("52.0", text(row(goods, 0), R.id.tv_food_price));
    }

    @Test
    public void aCopiedRequisitionTakesTheOldGoodsAndIsSavedLinkedToIt() {
        // The history source lists earlier bills. The import icon on QH0001 copies its note, its
        // department and its lines into a new order.
        SelectTypeActivity type = screen(openModule("admin", "部门请货"), R.id.fab);
        click(type.findViewById(R.id.rt_history));
        SelectHistory history = screen(type);
        PullToRefreshListView list = loaded(history);
        click(row(list, indexOf(list, R.id.tv_contract_number, "QH0001")).findViewById(R.id.iv_import));
        MakePleaseOrder order = screen(history);
        assertEquals("早市请货", text(order, R.id.tv_beizhu));
        assertEquals("厨房", ((Spinner) order.findViewById(R.id.bumen_spinner)).getSelectedItem());
        List<ReSelectFood> copied = draft();
        assertEquals(2, copied.size());
        assertEquals("6", copied.get(0).getQty());
        // Each copied line points at the new order's id held in "order_primary", not at the old
        // bill.
        assertEquals(PreferencesUtils.getObject("order_primary"), copied.get(0).getPleaseMatchId());

        // The random suffix makes the note unique, so byNote finds exactly one saved bill.
        String remark = "复制" + UUID.randomUUID();
        ((EditText) order.findViewById(R.id.tv_beizhu)).setText(remark);
        click(order.findViewById(R.id.btnRight));
        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        JsonObject saved = byNote(remark);
        // The saved bill links back to RQ-1, the bill it was copied from.
        assertEquals("RQ-1", Store.text(saved, "LinkId"));
        assertEquals(2, saved.getAsJsonArray("Lines").size());
    }

    @Test
    public void aFilledHeaderIsSavedWithTheGoodsAndTheScreenCloses() {
        ActivityController<MakePleaseOrder> order = newOrder(openModule("admin", "部门请货"), R.id.rt_freedom);
        pickGoods(order, 0, "3");
        assertEquals("1", text(order.get(), R.id.tv_number));
        // One line of 3 units shows 7.50, so goods 0 costs 2.50 a unit.
        assertEquals("7.50", text(order.get(), R.id.tv_money));
        String remark = "表头" + UUID.randomUUID();
        ((EditText) order.get().findViewById(R.id.tv_beizhu)).setText(remark);
        ((TextView) order.get().findViewById(R.id.danju_time)).setText("2001-05-02");
        ((TextView) order.get().findViewById(R.id.peisong_time)).setText("2001-05-03");
        ((Spinner) order.get().findViewById(R.id.bumen_spinner)).setSelection(1);
        // Lets the spinner's selection take effect before the save. The DepId "D2" asserted below
        // comes from selection index 1.
        waitFor(() -> true);

        click(order.get().findViewById(R.id.btnRight));
        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        // A successful save closes the editor and empties the draft table. The stored bill takes
        // its AcceptDate from peisong_time and starts with Status "1".
        assertTrue(order.get().isFinishing());
        assertTrue(draft().isEmpty());
        JsonObject saved = byNote(remark);
        assertEquals("SP1", Store.text(saved, "SupplierId"));
        assertEquals("D2", Store.text(saved, "DepId"));
        assertEquals("2001-05-03", Store.text(saved, "AcceptDate"));
        assertEquals("3", Store.text(saved.getAsJsonArray("Lines").get(0).getAsJsonObject(), "Qty"));
        assertEquals("1", Store.text(saved, "Status"));
    }

    @Test
    public void goodsArePickedByCategoryAndPage() {
        ActivityController<MakePleaseOrder> order = newOrder(openModule("admin", "部门请货"), R.id.rt_freedom);
        click(order.get().findViewById(R.id.ll_addFoods));
        SelectFoodActivity picker = screen(order.get());
        PullToRefreshListView goods = loaded(picker);
        // The picker's first page holds 15 goods. The pull-up adds the last 5 (20 in all) and
        // reports the end.
        assertEquals(15, rows(goods).getCount());
        pull(goods, false);
        waitFor(() -> rows(goods).getCount() == 20);
        assertTrue(ShadowToast.showedToast("没有更多了"));

        click(picker.findViewById(R.id.fab));
        ListView categories = picker.findViewById(R.id.lv_food_type);
        waitFor(() -> categories.getAdapter() != null);
        // Category row 2 is 饮料. Picking it and confirming loads a new adapter holding that
        // category's 6 goods.
        assertEquals("饮料", text(categories.getAdapter().getView(2, null, categories), R.id.tv_show));
        categories.performItemClick(null, 2, 2);
        waitFor(() -> true);
        ListAdapter before = rows(goods);
        click(picker.findViewById(R.id.make_sure));
        // A different adapter object marks a finished reload. The same check is used in search and
        // applyFilter.
        waitFor(() -> rows(goods) != before);
        assertEquals(6, rows(goods).getCount());
        assertEquals("红牛", text(row(goods, 0), R.id.tv_food_name));
    }

    @Test
    public void aSearchKeepsTheGoodsTickedBeforeItWithTheirKeypadQuantities() {
        ActivityController<MakePleaseOrder> order = newOrder(openModule("admin", "部门请货"), R.id.rt_freedom);
        click(order.get().findViewById(R.id.ll_addFoods));
        SelectFoodActivity picker = screen(order.get());
        PullToRefreshListView goods = loaded(picker);
        // All 20 goods are loaded before the searches begin.
        pull(goods, false);
        waitFor(() -> rows(goods).getCount() == 20);
        search(picker, goods, "牛肉");
        tick(picker, goods, 0, "2");
        search(picker, goods, "牛肉");
        // The second search for 牛肉 still shows the quantity 2 typed before it, so ticked goods and
        // their quantities outlive a search.
        assertEquals("2", text(row(goods, 0), R.id.tv_food_number));
        search(picker, goods, "排骨");
        tick(picker, goods, 0, "1");
        click(picker.findViewById(R.id.btnRight));

        assertTrue(picker.isFinishing());
        List<ReSelectFood> picked = draft();
        // Both goods ticked under different searches reach the draft table. 排骨 is stored first,
        // and 牛肉 keeps its quantity 2.
        assertEquals(2, picked.size());
        assertEquals("排骨", picked.get(0).getFullName());
        assertEquals("牛肉", picked.get(1).getFullName());
        assertEquals("2", picked.get(1).getQty());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAFailedSearchLeavesThePullDownWorking() {
        ActivityController<MakePleaseOrder> order = newOrder(openModule("admin", "部门请货"), R.id.rt_freedom);
        click(order.get().findViewById(R.id.ll_addFoods));
        SelectFoodActivity picker = screen(order.get());
        PullToRefreshListView goods = loaded(picker);
        ErpServer server = startServer();
        // From here on, every goods page request returns a failure until the routes are registered
        // again in the finally block.
        server.route("GetPleaseAllGoodsList", req -> ErpServer.fail("商品查询失败"));
        try {
            ShadowToast.reset();
            pull(goods, false);
            waitFor(() -> ShadowToast.showedToast("请求失败"));
        } finally {
            // Restores the normal routes even when the wait above fails, so later steps and tests
            // reach the real handlers.
            RequisitionApi.register(server);
        }
        // After the failure the same next page is requested again, and the count still reaches 20.
        pull(goods, false);
        waitFor(() -> rows(goods).getCount() == 20);

        server.route("GetPleaseAllGoodsList", req -> ErpServer.fail("商品查询失败"));
        try {
            ShadowToast.reset();
            click(picker.findViewById(R.id.rl_search));
            ((EditText) picker.findViewById(R.id.ed_search)).setText("牛肉");
            click(picker.findViewById(R.id.tv_make_sure));
            waitFor(() -> ShadowToast.showedToast("请求失败"));
        } finally {
            RequisitionApi.register(server);
        }
        // The search words stay in the box after the failed search, so a pull-down refresh returns
        // the single 牛肉 row.
        pull(goods, true);
        waitFor(() -> rows(goods).getCount() == 1);
        assertEquals("牛肉", text(row(goods, 0), R.id.tv_food_name));
    }

    @Test
    public void pickedGoodsAreChangedOnTheKeypadOrDeletedAndSaved() {
        ActivityController<MakePleaseOrder> order = newOrder(openModule("admin", "部门请货"), R.id.rt_freedom);
        // The picker is opened twice with row 0 ticked at quantity 1. The review screen then holds
        // two lines, and its second line is 土豆.
        pickGoods(order, 0, "1");
        pickGoods(order, 0, "1");
        LookFoodsActivity look = screen(order.get(), R.id.ll_lookFoods);
        // For an admin login the payment panel is hidden.
        assertEquals(View.GONE, look.findViewById(R.id.rela_pay).getVisibility());
        ListView lines = look.findViewById(R.id.lv_food_list);
        click(lines.getAdapter().getView(0, null, lines).findViewById(R.id.ll_food_number));
        assertEquals("请输入数量", ((EditText) look.findViewById(R.id.et_amount)).getHint().toString());
        keys(look, "5");
        click(lines.getAdapter().getView(1, null, lines).findViewById(R.id.tv_delete));
        answer(DialogInterface.BUTTON_POSITIVE, "是否删除商品土豆?");
        click(look.findViewById(R.id.btnRight));

        assertTrue(look.isFinishing());
        List<ReSelectFood> left = draft();
        assertEquals(1, left.size());
        assertEquals("5", left.get(0).getQty());
        // Resuming the editor makes it re-read the draft: 5 units at 2.50 give 12.50.
        order.pause().resume();
        assertEquals("12.50", text(order.get(), R.id.tv_money));
    }

    @Test
    public void payingAContractRequisitionCreatesItLinkedAndLeavesItUnpaid() {
        // A "payer" login shows the payment panel on the review screen.
        ActivityController<MakePleaseOrder> order = contractOrder(openModule("payer", "部门请货"), "HT-001");
        String remark = "支付" + UUID.randomUUID();
        ((EditText) order.get().findViewById(R.id.tv_beizhu)).setText(remark);
        click(order.get().findViewById(R.id.ll_addFoods));
        SelectFoodActivity picker = screen(order.get());
        PullToRefreshListView goods = loaded(picker);
        tick(picker, goods, 0, "2");
        ((EditText) row(goods, 0).findViewById(R.id.tv_note)).setText("要新鲜的");
        click(picker.findViewById(R.id.btnRight));
        order.pause().resume();
        LookFoodsActivity look = screen(order.get(), R.id.ll_lookFoods);
        assertEquals(View.VISIBLE, look.findViewById(R.id.rela_pay).getVisibility());
        // Two units of the contract's first goods come to ￥4.4.
        assertEquals("￥4.4", text(look, R.id.text_pay_money));

        click(look.findViewById(R.id.btn_go_pay));
        // Without a payment shadow the payment fails. The bill is still created before the
        // payment: it is linked to contract K1, carries the line note and keeps Status "1". The
        // screens stay open and the draft is kept.
        waitFor(() -> ShadowToast.showedToast("支付失败"));
        JsonObject created = byNote(remark);
        assertEquals("K1", Store.text(created, "LinkId"));
        assertEquals("要新鲜的", Store.text(created.getAsJsonArray("Lines").get(0).getAsJsonObject(), "Note"));
        assertEquals("1", Store.text(created, "Status"));
        assertFalse(look.isFinishing());
        assertEquals(1, draft().size());
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidRequisitionIsApprovedAndTheOrderScreensClose() {
        ActivityController<MakePleaseOrder> order = newOrder(openModule("payer", "部门请货"), R.id.rt_freedom);
        String remark = "已付" + UUID.randomUUID();
        ((EditText) order.get().findViewById(R.id.tv_beizhu)).setText(remark);
        pickGoods(order, 1, "1");
        LookFoodsActivity look = screen(order.get(), R.id.ll_lookFoods);
        click(look.findViewById(R.id.btn_go_pay));
        waitFor(look::isFinishing);

        // A completed payment moves the bill to Status "2", closes the review and editor screens,
        // and empties the draft table.
        assertEquals("2", Store.text(byNote(remark), "Status"));
        assertTrue(order.get().isFinishing());
        assertTrue(draft().isEmpty());
    }

    // ---- rules ----

    @Test
    public void aSaveIsRefusedWithoutGoodsWithAZeroQuantityOrOnceTheOrderIsApproved() {
        ActivityController<MakePleaseOrder> order = newOrder(openModule("admin", "部门请货"), R.id.rt_freedom);
        click(order.get().findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("您没有选择任何商品"));

        // The line is ticked without a quantity, so the save is refused with a message naming 白菜
        // and its zero quantity.
        pickGoods(order, 0, null);
        click(order.get().findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("您选择的白菜数量不能为0，请在“查看已选”处修改数量"));

        // Points the open order at a bill with Status "2". The draft line gets quantity 4 so that
        // the save passes the zero check and reaches the server.
        JsonObject approved = requisition("2001-06-01", "已审", "2");
        String bid = Store.text(approved, "BId");
        PreferencesUtils.saveObject("order_primary", bid);
        ReSelectFood line = draft().get(0);
        line.setQty("4");
        update(line);
        click(order.get().findViewById(R.id.btnRight));
        waitFor(() -> ShadowToast.showedToast("单据已审核，不能修改"));
        // The server's refusal leaves the approved bill's note unchanged, keeps the editor open
        // and keeps the draft line.
        assertEquals("已审", Store.text(store.bill(bid), "Note"));
        assertFalse(order.get().isFinishing());
        assertEquals(1, draft().size());
    }

    @Test
    public void discardingADraftEmptiesItAndForgetsTheOrderId() {
        ActivityController<MakePleaseOrder> order = newOrder(openModule("admin", "部门请货"), R.id.rt_freedom);
        pickGoods(order, 0, "1");
        order.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Choosing not to save on the back key prompt closes the editor, deletes the draft lines
        // and blanks "order_primary".
        answer(DialogInterface.BUTTON_NEGATIVE, "是否保存请配单");

        assertTrue(order.get().isFinishing());
        assertTrue(draft().isEmpty());
        assertEquals("", PreferencesUtils.getObject("order_primary"));
    }

    @Test
    public void aPaymentOfNothingIsRefusedBeforeAnyOrderIsMade() {
        ActivityController<MakePleaseOrder> order = newOrder(openModule("payer", "部门请货"), R.id.rt_freedom);
        String remark = "零元" + UUID.randomUUID();
        ((EditText) order.get().findViewById(R.id.tv_beizhu)).setText(remark);
        pickGoods(order, 0, null);
        LookFoodsActivity look = screen(order.get(), R.id.ll_lookFoods);
        // The line has no quantity, so the total is 0. The payment is refused before anything is
        // sent, and no bill with this note exists on the server.
        click(look.findViewById(R.id.btn_go_pay));

        assertTrue(ShadowToast.showedToast("总商品价格为0,无法进行支付"));
        assertTrue(store.bills(b -> remark.equals(Store.text(b, "Note"))).isEmpty());
    }

    @Test
    public void aFailedHistoryRequestClosesItsProgressDialog() {
        SelectTypeActivity type = screen(openModule("admin", "部门请货"), R.id.fab);
        click(type.findViewById(R.id.rt_history));
        SelectHistory history = screen(type);
        ErpServer server = startServer();
        server.route("GetPleaseRecordList", req -> ErpServer.fail("历史单据查询失败"));
        try {
            click(history.findViewById(R.id.make_sure));
            waitFor(() -> ShadowToast.showedToast("请求失败"));
        } finally {
            RequisitionApi.register(server);
        }
        // The progress dialog opened for the history request is dismissed when the request fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers ----

    /** A requisition of organisation O1 stored on the server (status "1" unless given), one line of 白菜 ×4. */
    private JsonObject requisition(String date, String note, String status) {
        // Builds a requisition for supplier SP1 and department D1 with a single 白菜 line of goods
        // G01, 4 units at 2.5 each.
        JsonObject bill = new JsonObject();
        bill.addProperty("BId", UUID.randomUUID().toString());
        bill.addProperty("BillType", "201");
        bill.addProperty("OccurDate", date);
        bill.addProperty("AcceptDate", date);
        bill.addProperty("SupplierId", "SP1");
        bill.addProperty("DepId", "D1");
        bill.addProperty("HandlerId", "U1");
        bill.addProperty("Note", note);
        bill.addProperty("OrgId", "O1");
        bill.addProperty("ChainOrgId", "C001");
        JsonObject line = new JsonObject();
        line.addProperty("GoodsId", "G01");
        line.addProperty("Qty", "4");
        line.addProperty("Price", "2.5");
        JsonArray lines = new JsonArray();
        lines.add(line);
        bill.add("Lines", lines);
        // Holds the store's lock across the save and the status change, so any other code that
        // locks the store sees both together.
        synchronized (store) {
            store.saveBill(bill, "QH");
            if (status != null) {
                bill.addProperty("Status", status);
            }
        }
        return bill;
    }

    private JsonObject byNote(String note) {
        synchronized (store) {
            List<JsonObject> found = store.bills(b -> note.equals(Store.text(b, "Note")));
            // Exactly one bill must carry the note; this is why tests add a UUID to the notes they
            // write.
            assertEquals(1, found.size());
            return found.get(0);
        }
    }

    /** The screen the activity started last, created and resumed, with its controller to come back to it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> controller(Activity from) {
        // A one-element array lets the lambda hand the intent out. Robolectric's
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // once.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // The cast is unchecked: the caller's T must match the class named in the intent.
            Class<T> screen = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            // The activity is built with the original intent, so its extras such as
            // "activity_flag" reach it. setup() takes it through create, start and resume.
            ActivityController<T> controller = Robolectric.buildActivity(screen, started[0]).setup();
            waitFor(() -> true);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns only the activity, for steps that never need to pause and resume it.
     */
    private static <T extends Activity> T screen(Activity from) {
        return PleaseOrderTest.<T>controller(from).get();
    }

    /** Taps the button and returns the screen it starts. */
    private static <T extends Activity> T screen(Activity from, int button) {
        // Taps the button on the from screen and waits for the activity it starts.
        click(from.findViewById(button));
        return screen(from);
    }

    /**
     * The fab opens the source selection screen. The tapped source (free, contract or history)
     * starts the order editor.
     */
    private static ActivityController<MakePleaseOrder> newOrder(PleaseOrderActivity list, int source) {
        SelectTypeActivity type = screen(list, R.id.fab);
        click(type.findViewById(source));
        return controller(type);
    }

    /**
     * Picks the contract whose row shows contractNo and imports it. An AssertionError is thrown if
     * no row shows that number.
     */
    private static ActivityController<MakePleaseOrder> contractOrder(PleaseOrderActivity list, String contractNo) {
        SelectTypeActivity type = screen(list, R.id.fab);
        click(type.findViewById(R.id.rt_agreement));
        SelectContract contracts = screen(type);
        PullToRefreshListView rows = loaded(contracts);
        click(row(rows, indexOf(rows, R.id.tv_contract_number, contractNo)).findViewById(R.id.iv_import));
        return controller(contracts);
    }

    /** 添加商品: ticks one goods row of the picker, gives it a quantity on the keypad (when given) and returns. */
    private static void pickGoods(ActivityController<MakePleaseOrder> order, int index, String quantity) {
        // Each call opens a new picker. The pause and resume at the end make the editor show the
        // newly picked lines.
        click(order.get().findViewById(R.id.ll_addFoods));
        SelectFoodActivity picker = screen(order.get());
        tick(picker, loaded(picker), index, quantity);
        click(picker.findViewById(R.id.btnRight));
        assertTrue(picker.isFinishing());
        order.pause().resume();
    }

    private static void tick(SelectFoodActivity picker, PullToRefreshListView goods, int index, String quantity) {
        // Tapping the row ticks it. The keypad is opened only when a quantity is given, so null
        // leaves a zero quantity.
        click(row(goods, index).findViewById(R.id.item));
        if (quantity != null) {
            click(row(goods, index).findViewById(R.id.ll_food_number));
            keys(picker, quantity);
        }
    }

    /**
     * Opens the search box, types the words and confirms, then waits for the list to be replaced.
     */
    private static void search(SelectFoodActivity picker, PullToRefreshListView goods, String words) {
        click(picker.findViewById(R.id.rl_search));
        ((EditText) picker.findViewById(R.id.ed_search)).setText(words);
        ListAdapter before = rows(goods);
        click(picker.findViewById(R.id.tv_make_sure));
        waitFor(() -> rows(goods) != before);
    }

    /** Types on the screen's keypad, then 确定. */
    private static void keys(Activity screen, String typed) {
        // The listener getter on KeyboardView is protected, so it is called by reflection.
        KeyboardView keyboard = screen.findViewById(R.id.keyboard_view);
        KeyboardView.OnKeyboardActionListener listener =
                ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        for (char key : typed.toCharArray()) {
            // Each character is sent as its char code, the same code a digit key would send.
            listener.onKey(key, null);
        }
        listener.onKey(Keyboard.KEYCODE_DONE, null);
    }

    /**
     * Fails unless the latest dialog shows exactly this message; it then taps the given button.
     */
    private static void answer(int button, String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(button));
    }

    /**
     * Writes the dates straight into the fields, without going through a date picker.
     */
    private static void dates(Activity screen, String begin, String end) {
        ((TextView) screen.findViewById(R.id.start_date)).setText(begin);
        ((TextView) screen.findViewById(R.id.end_date)).setText(end);
    }

    /** 确定 in the filter drawer, waiting for the list it reloads. */
    private static void applyFilter(Activity screen, PullToRefreshListView list) {
        ListAdapter before = rows(list);
        click(screen.findViewById(R.id.make_sure));
        waitFor(() -> rows(list) != before);
        // Clears the toasts raised by the reload, so later toast checks see only what follows.
        ShadowToast.reset();
    }
    /** The screen's list once its own first load (500 ms after it opens) has come back. */
    private static PullToRefreshListView loaded(Activity screen) {
        PullToRefreshListView list = screen.findViewById(R.id.pull_to_refresh_listview);
        // Moves the clock 600 ms, past the 500 ms delay before the screen's first load.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> rows(list) != null && !list.isRefreshing());
        return list;
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        // ListView wraps its adapter when it has header or footer views, so the real row adapter
        // is unwrapped. The result is null until a list is set.
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(PullToRefreshListView list, int index) {
        // The row view is built fresh from the adapter, with no view to reuse, so it shows the
        // current data and carries the click listeners the adapter sets.
        return rows(list).getView(index, null, list.getRefreshableView());
    }

    /**
     * Scans the rows in order and returns the first whose view with the given id shows exactly
     * that text.
     */
    private static int indexOf(PullToRefreshListView list, int id, String shown) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (shown.equals(text(row(list, i), id))) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<ReSelectFood> draft() {
        try {
            List<ReSelectFood> rows = x.getDb(MyApplication.instance.getDaoConfig()).selector(ReSelectFood.class).findAll();
            // An empty table is returned as an empty list, so callers can test isEmpty or size
            // directly.
            return rows == null ? Collections.<ReSelectFood>emptyList() : rows;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void update(ReSelectFood line) {
        try {
            // Writes the changed line back to the draft table, so the next save reads the new
            // quantity.
            x.getDb(MyApplication.instance.getDaoConfig()).update(line);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
