/*
 * Drives the cross-dock purchase module through Robolectric, tapping real screens as a user would
 * and then checking three things: what the screens show, the rows left in the local xUtils draft
 * table, and the bills the in-process server store received. Each test starts from openModule and
 * moves between screens with nextScreen. When a request or a delayed load is in flight, the test
 * waits on the main looper, usually until the progress dialog closes. Saves are found in the
 * shared store by a unique remark, so one test never matches another test's bill. The draft table
 * is emptied before and after every test.
 */
package valnotor.com.supplychain.activity.crossdocking.purchase;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import erpstub.Store;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.purchase.SuppliersActivitys;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.widget.WheelView;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.DockMainListResultData;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valnotor.com.supplychain.AppTestSupport.click;
import static valnotor.com.supplychain.AppTestSupport.nextScreen;
import static valnotor.com.supplychain.AppTestSupport.openModule;
import static valnotor.com.supplychain.AppTestSupport.startServer;
import static valnotor.com.supplychain.AppTestSupport.waitFor;
import static valnotor.com.supplychain.AppTestSupport.pullUp;

/**
 * 进货直播 from the main screen's entry, against the replacement server. Lists load through the drawer's 确定 or a
 * pull.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCrossDockingTest {

    /**
     * Fixed once per class load, so every picked date is measured against the same day, including
     * the year wheel offset in pickDate.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Runs both before and after each test. The draft table keeps its rows across tests, so
     * without this drafts() would also count another test's picks.
     */
    @Before
    @After
    public void clearDrafts() throws DbException {
        x.getDb(MyApplication.instance.getDaoConfig()).delete(ReSelectFood.class);
    }

    @Test
    public void billsAreBrowsedByStatusAndDate() {
        // openList has already loaded the default page, and the first two asserts show that ZB0003
        // falls outside that default filter.
        PurchaseCrossDocking list = openList();
        assertTrue(orderNos(list).containsAll(List.of("ZB0001", "ZB0002")));
        assertTrue(!orderNos(list).contains("ZB0003"));

        // Tapping ok and then confirming reloads the list with that status filter, and every row
        // left must report 已审核.
        click(list.findViewById(R.id.ok));
        confirm(list);
        assertTrue(orderNos(list).contains("ZB0001"));
        for (DockMainListResultData row : this.<DockMainListResultData>rows(list)) {
            assertEquals("已审核", row.getStatus());
        }

        // After switching to no and moving the start date three days back, exactly one bill,
        // ZB0003, remains.
        click(list.findViewById(R.id.no));
        pickDate(list.findViewById(R.id.start_date), TODAY.minusDays(3));
        confirm(list);
        assertEquals(List.of("ZB0003"), orderNos(list));
    }

    @Test
    public void anApprovedBillOpensReadOnly() {
        PurchaseCrossDocking list = openList();
        // Tapping an approved row opens the read-only detail screen, not the editor. waitReply
        // lets the detail request finish before nextScreen is taken.
        click(row(list, "ZB0001").findViewById(R.id.ll_item));
        waitReply();
        PurchaseCrossDockDetail detail = nextScreen(list);

        assertEquals("ZB0001", text(detail, R.id.tv_order_id));
        assertEquals("鲜丰蔬菜供应商", text(detail, R.id.tv_supply_org));
        assertEquals("张三", text(detail, R.id.tv_user_id));
        // Two child views means both of the bill's lines were laid out, matching the 共计2项 count
        // below.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.lv_review_list)).getChildCount());
        assertEquals("共计2项", text(detail, R.id.tv_sum_number));
        assertEquals("金额:37.00", text(detail, R.id.tv_sum_price));
    }

    @Test
    public void aPendingBillIsReopenedAndSavedUnderItsId() {
        PurchaseCrossDocking list = openList();
        click(row(list, "ZB0002").findViewById(R.id.ll_item));
        waitReply();
        // A pending bill opens in the editor, with its supplier, store spinner, department spinner
        // and total refilled from the server.
        MakePurchaseCrossDuckFree editor = nextScreen(list);
        assertEquals("海川食品供应商", text(editor, R.id.ed_supplyer));
        assertEquals("冷库", ((Spinner) editor.findViewById(R.id.store_spinner)).getSelectedItem());
        assertEquals("吧台", ((Spinner) editor.findViewById(R.id.dep_spinner)).getSelectedItem());
        assertEquals("212.00", text(editor, R.id.tv_money));

        // The unique note is set before the save so that it can be checked on the stored bill.
        String note = remark(editor, "复核");
        saveBill(editor);

        // The save goes back under the bill's existing id ZB-2 rather than a new one. It keeps
        // OrderNo ZB0002 and both lines, and its Status is "1".
        JsonObject bill = startServer().store().bill("ZB-2");
        assertEquals(note, Store.text(bill, "Note"));
        assertEquals("ZB0002", Store.text(bill, "OrderNo"));
        assertEquals("1", Store.text(bill, "Status"));
        assertEquals(2, bill.getAsJsonArray("Lines").size());
    }

    // From a purchase order, through the order list's drawer and date buttons
    @Test
    public void aBillIsStartedFromAPurchaseOrder() {
        DockPurchaseOrder orders = tapInto(newBillChoice(), R.id.rt_please_order);
        openDrawer(orders, R.id.btnRight);
        // Start and end both set two days back narrow the order list to one day, on which exactly
        // one order lies.
        pickDate(orders.findViewById(R.id.start_date), TODAY.minusDays(2));
        pickDate(orders.findViewById(R.id.end_date), TODAY.minusDays(2));
        confirm(orders);
        assertEquals(1, rows(orders).size());

        // The import icon on CG0001 copies its lines into a new bill, and the editor shows 3
        // items.
        click(row(orders, "CG0001").findViewById(R.id.iv_import));
        waitReply();
        MakePurchaseCrossDuckFree editor = nextScreen(orders);
        assertEquals("鲜丰蔬菜供应商", text(editor, R.id.ed_supplyer));
        assertEquals("3", text(editor, R.id.tv_number));
        String note = remark(editor, "订单直拨");
        saveBill(editor);

        // The stored bill links back to the purchase order through LinkId PO-1 and takes its
        // supplier SP9. The order list itself has finished after the save.
        JsonObject bill = savedBill(note);
        assertEquals("PO-1", Store.text(bill, "LinkId"));
        assertEquals("SP9", Store.text(bill, "SupplierId"));
        assertEquals(3, bill.getAsJsonArray("Lines").size());
        assertTrue(orders.isFinishing());
    }

    // Copied from a past cross-dock purchase bill
    @Test
    public void aBillIsCopiedFromAPastOne() {
        DockPurchaseHistoryOrder history = tapInto(newBillChoice(), R.id.rt_history);
        // The history list shows rows only after an explicit confirm.
        confirm(history);
        assertEquals("厨房", text(row(history, "ZB0001"), R.id.tv_dep));
        click(row(history, "ZB0001").findViewById(R.id.iv_import));
        waitReply();
        MakePurchaseCrossDuckFree editor = nextScreen(history);
        // The department shown on the history row, 厨房, is carried into the editor's department
        // spinner.
        assertEquals("厨房", ((Spinner) editor.findViewById(R.id.dep_spinner)).getSelectedItem());
        String note = remark(editor, "复制直拨");
        saveBill(editor);

        JsonObject bill = savedBill(note);
        // LinkId points at the source bill's id, ZB-1.
        assertEquals("ZB-1", Store.text(bill, "LinkId"));
        assertEquals(2, bill.getAsJsonArray("Lines").size());
        assertTrue(history.isFinishing());
    }

    // The header's checks in order, then discard
    @Test
    public void aFreeBillIsCheckedThenDiscarded() throws Exception {
        MakePurchaseCrossDuckFree editor = tapInto(newBillChoice(), R.id.rt_freedom);
        // The free editor stores a fresh bill id under the order_primary preference as soon as it
        // opens, and the picked draft line below is stamped with that same id.
        String billId = (String) PreferencesUtils.getObject("order_primary");
        assertEquals("请选择供货机构", ((TextView) editor.findViewById(R.id.ed_supplyer)).getHint());
        // First check: with no supplier and store chosen, the 请选择供应商和仓库 toast comes before any
        // goods check.
        click(editor.findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("请选择供应商和仓库"));

        chooseSupplier(editor, "鲜丰蔬菜供应商");
        // Second check, once a supplier is chosen: with no drafts the save is refused with
        // 您没有选择任何商品.
        click(editor.findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("您没有选择任何商品"));

        AddPurchaseDockFoods picker = goodsPicker(editor);
        click(row(picker, "白菜").findViewById(R.id.item));
        click(picker.findViewById(R.id.btnRight));
        assertEquals(billId, drafts().get(0).getPleaseMatchId());
        // Third check: a picked line left at quantity 0 is refused, and the toast names the good.
        click(editor.findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("您选择的白菜数量不能为0，请在“查看已选”处修改数量"));

        // Back with a draft open asks first. Button -2 is the dialog's negative button, which here
        // discards: the editor finishes, the drafts are deleted and order_primary becomes an empty
        // string.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-2));
        assertTrue(editor.isFinishing());
        assertTrue(drafts().isEmpty());
        assertEquals("", PreferencesUtils.getObject("order_primary"));
    }

    @Test
    public void goodsArePickedFromTheSuppliersCatalogue() throws Exception {
        MakePurchaseCrossDuckFree editor = tapInto(newBillChoice(), R.id.rt_freedom);
        chooseSupplier(editor, "海川食品供应商");
        AddPurchaseDockFoods picker = goodsPicker(editor);
        // The empty search inside goodsPicker loaded this supplier's whole catalogue: 12 rows
        // across 4 categories.
        assertEquals(12, rows(picker).size());

        ListView categories = picker.findViewById(R.id.lv_food_type);
        assertEquals(4, categories.getCount());
        // Position 3 is the last of the 4 categories. settle lets the selection callback run
        // before the drawer's confirm reloads the list, which leaves 6 rows.
        categories.performItemClick(null, 3, 3);
        settle(picker);
        confirm(picker);
        assertEquals(6, rows(picker).size());

        // Searching for 牛 narrows the list to the single good 牛肉. It is then picked, given
        // quantity 3 and price 40.5 on the keypad, and saved, which closes the picker.
        search(picker, "牛");
        assertEquals(1, rows(picker).size());
        click(row(picker, "牛肉").findViewById(R.id.item));
        keyIn(picker, row(picker, "牛肉").findViewById(R.id.ll_food_number), "3");
        keyIn(picker, row(picker, "牛肉").findViewById(R.id.ll_foodsprice), "40.5");
        click(picker.findViewById(R.id.btnRight));
        assertTrue(picker.isFinishing());

        // The resume is driven by hand so that the editor refreshes its totals from the drafts: 1
        // item and 3 × 40.5 = 121.50.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        assertEquals("1", text(editor, R.id.tv_number));
        assertEquals("121.50", text(editor, R.id.tv_money));
        String note = remark(editor, "自由直拨");
        saveBill(editor);
        JsonObject line = savedBill(note).getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals("G16", Store.text(line, "GoodsId"));
        assertEquals("3", Store.text(line, "Qty"));
        assertEquals("40.5", Store.text(line, "Price"));
        // A free bill has no source, so its LinkId is stored as an empty string.
        assertEquals("", Store.text(savedBill(note), "LinkId"));
    }

    @Test
    public void pickedGoodsAreRepricedRequantifiedAndDeleted() throws Exception {
        // Starts from a copy of ZB0001, whose two lines include 白菜 and 土豆.
        MakePurchaseCrossDuckFree editor = importPastBill("ZB0001");
        click(editor.findViewById(R.id.ll_lookFoods));
        LookPurchaseDockFoodsAlready look = nextScreen(editor);
        ListView lines = look.findViewById(R.id.lv_food_list);
        // Quantity 6 and price 2 are keyed in on 白菜's row. 土豆 is deleted once the positive button
        // (-1) confirms, which leaves one line.
        keyIn(look, row(lines, "白菜").findViewById(R.id.ll_food_number), "6");
        keyIn(look, row(lines, "白菜").findViewById(R.id.liear_price), "2");
        click(row(lines, "土豆").findViewById(R.id.tv_delete));
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1));
        assertEquals(1, lines.getAdapter().getCount());
        click(look.findViewById(R.id.btnRight));

        // After the resume the editor shows 1 item and 6 × 2 = 12.00, and the saved line carries
        // the same quantity and price.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        assertEquals("1", text(editor, R.id.tv_number));
        assertEquals("12.00", text(editor, R.id.tv_money));
        String note = remark(editor, "改量直拨");
        saveBill(editor);
        JsonObject line = savedBill(note).getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals("6", Store.text(line, "Qty"));
        assertEquals("2", Store.text(line, "Price"));
    }

    // The list pages by 15 rows from a 1-based start row; a pull-up appends the next page.
    @Test
    public void aPullUpAppendsTheNextPage() throws Exception {
        Store store = startServer().store();
        LocalDate day = TODAY.minusDays(40);
        // The store outlives a single test, so the 16 extra bills are added only once. The guard
        // checks for the first of them.
        if (store.bill("PAGE-1") == null) {
            for (int i = 1; i <= 16; i++) {
                // Each one is a deep copy of ZB-1 with a new BId and a date 40 days back, so a
                // one-day range holds exactly these 16.
                JsonObject bill = store.bill("ZB-1").deepCopy();
                bill.addProperty("BId", "PAGE-" + i);
                bill.addProperty("OccurDate", day.toString());
                store.saveBill(bill, "ZB");
            }
        }
        PurchaseCrossDocking list = openList();
        pickDate(list.findViewById(R.id.start_date), day);
        pickDate(list.findViewById(R.id.end_date), day);
        // Toasts are cleared so that the count below sees only what this confirm shows.
        ShadowToast.reset();
        confirm(list);
        // The first page holds 15 of the 16 rows and shows no toast. The pull-up then adds the
        // 16th, whose row number is 16 because numbering starts at 1.
        assertEquals(15, rows(list).size());
        assertEquals(0, ShadowToast.shownToastCount());

        pullUp(list);
        List<DockMainListResultData> rows = rows(list);
        assertEquals(16, rows.size());
        assertEquals(16, rows.get(15).getRowNum());
    }

    // An import asks for the order's lines from row 1, whatever page the order list is on.
    @Test
    public void anImportAfterAPullUpBringsAllTheOrdersLines() throws Exception {
        DockPurchaseOrder orders = tapInto(newBillChoice(), R.id.rt_please_order);
        confirm(orders);
        // The pull-up moves the order list past its first page before the import.
        pullUp(orders);
        click(row(orders, "CG0001").findViewById(R.id.iv_import));
        waitReply();
        nextScreen(orders);
        // All 3 lines of CG0001 become drafts even though the order list has moved to a later
        // page.
        assertEquals(3, drafts().size());
    }

    // The pickers' search slip: picks made before an earlier search survive a later one.
    @Test
    public void aSearchKeepsTheGoodsPickedBefore() throws Exception {
        MakePurchaseCrossDuckFree editor = tapInto(newBillChoice(), R.id.rt_freedom);
        chooseSupplier(editor, "鲜丰蔬菜供应商");
        AddPurchaseDockFoods picker = goodsPicker(editor);
        // 白菜 is picked first. A pull-up and an empty search then reload the catalogue, and only
        // after that is 土豆 searched for and picked.
        click(row(picker, "白菜").findViewById(R.id.item));
        pullUp(picker);
        search(picker, "");
        search(picker, "土豆");
        click(row(picker, "土豆").findViewById(R.id.item));
        click(picker.findViewById(R.id.btnRight));

        List<String> names = new ArrayList<>();
        for (ReSelectFood food : drafts()) {
            names.add(food.getFullName());
        }
        // Both goods end up as drafts, and nothing else does.
        assertTrue(names.containsAll(List.of("白菜", "土豆")));
        assertEquals(2, names.size());
    }

    // A bill approved while it was being edited is refused with the server's message; the picks stay.
    @Test
    public void aBillApprovedMeanwhileIsNotSavedAgain() {
        MakePurchaseCrossDuckFree editor = importPastBill("ZB0001");
        String note = remark(editor, "待批");
        // The copy is first saved as pending, then reopened from the main list by the OrderNo the
        // store gave it.
        saveBill(editor);
        JsonObject bill = savedBill(note);

        PurchaseCrossDocking list = openList();
        click(row(list, Store.text(bill, "OrderNo")).findViewById(R.id.ll_item));
        waitReply();
        MakePurchaseCrossDuckFree again = nextScreen(list);
        // Status "2" is set on the JsonObject that savedBill returned, after the editor has opened
        // and before the save.
        bill.addProperty("Status", "2");
        click(again.findViewById(R.id.btnRight));
        // The refusal toast carries the server's message. The editor stays open and the copy's 2
        // lines remain in the draft table.
        waitFor(() -> ShadowToast.showedToast("单据已审核，不能修改"));
        assertTrue(!again.isFinishing());
        assertEquals(2, drafts().size());
    }

    // ---- helpers: the user's steps ----

    private static PurchaseCrossDocking openList() {
        // Opens the list from the main screen as admin, then opens the filter drawer and confirms
        // it, which loads the first page under the default filter.
        PurchaseCrossDocking list = openModule("admin", "进货直播");
        openDrawer(list, R.id.btnRight);
        confirm(list);
        return list;
    }

    private static SelectPurchaseCrossDockType newBillChoice() {
        PurchaseCrossDocking list = openModule("admin", "进货直播");
        // The floating button opens the choice of how a new bill starts.
        click(list.findViewById(R.id.fab));
        return nextScreen(list);
    }

    private static <T extends Activity> T tapInto(Activity from, int cell) {
        // Taps a cell and returns whatever screen it started, typed as the caller expects.
        click(from.findViewById(cell));
        return nextScreen(from);
    }

    private static MakePurchaseCrossDuckFree importPastBill(String orderNo) {
        // Imports the history row with the given bill number into a new editor.
        DockPurchaseHistoryOrder history = tapInto(newBillChoice(), R.id.rt_history);
        confirm(history);
        click(row(history, orderNo).findViewById(R.id.iv_import));
        waitReply();
        return nextScreen(history);
    }

    private static void chooseSupplier(MakePurchaseCrossDuckFree editor, String name) {
        click(editor.findViewById(R.id.ed_supplyer));
        // The started intent is kept so that the supplier list's result can be fed back to the
        // editor with receiveResult. The editor must then show the chosen name.
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        SuppliersActivitys suppliers = nextScreen(editor);
        click(row(suppliers.findViewById(R.id.list_search), name));
        shadowOf(editor).receiveResult(request, shadowOf(suppliers).getResultCode(), shadowOf(suppliers).getResultIntent());
        assertEquals(name, text(editor, R.id.ed_supplyer));
    }

    /** The goods picker, its catalogue loaded by an empty search. */
    private static AddPurchaseDockFoods goodsPicker(MakePurchaseCrossDuckFree editor) {
        // Settling first lets the editor's spinners finish before the goods screen opens.
        settle(editor);
        click(editor.findViewById(R.id.ll_addFoods));
        AddPurchaseDockFoods picker = nextScreen(editor);
        // The 600 ms idle covers the picker's delayed first load. The wait then holds until
        // categories exist, and the empty search loads the full catalogue.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // the screen's own first load
        waitFor(() -> ((ListView) picker.findViewById(R.id.lv_food_type)).getCount() > 0);
        search(picker, "");
        return picker;
    }

    private static void search(AddPurchaseDockFoods picker, String text) {
        click(picker.findViewById(R.id.rl_search));
        ((EditText) picker.findViewById(R.id.ed_search)).setText(text);
        // The adapter in place before the tap is kept, and the wait ends only when a different
        // adapter object is set. The helper therefore depends on each search installing a new
        // adapter.
        Adapter before = listOf(picker).getAdapter();
        click(picker.findViewById(R.id.tv_make_sure));
        waitFor(() -> listOf(picker).getAdapter() != before);
    }

    private static String remark(MakePurchaseCrossDuckFree editor, String word) {
        // System.nanoTime makes each note differ from every other save's, so savedBill can find
        // the bill by its note alone.
        String note = word + System.nanoTime();
        ((EditText) editor.findViewById(R.id.tv_beizhu)).setText(note);
        return note;
    }

    private static void saveBill(MakePurchaseCrossDuckFree editor) {
        // Settling first means the spinner callbacks have set the store and department before the
        // save reads them. Success is the toast, the editor finishing and an empty draft table.
        settle(editor);
        click(editor.findViewById(R.id.btnRight));
        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        assertTrue(editor.isFinishing());
        assertTrue(drafts().isEmpty());
    }

    private static JsonObject savedBill(String note) {
        // Exactly one stored bill may carry the note, and it must have BillType "106".
        List<JsonObject> bills = startServer().store().bills(b -> note.equals(Store.text(b, "Note")));
        assertEquals(1, bills.size());
        assertEquals("106", Store.text(bills.get(0), "BillType"));
        return bills.get(0);
    }

    private static void openDrawer(Activity screen, int button) {
        click(screen.findViewById(button));
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        View menu = screen.findViewById(R.id.right_menu);
        // The drawer slides in by scroller. Each pass advances fake time by 20 ms and computes the
        // scroll, for at most 100 passes (2 seconds), before the assert.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(menu); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(menu));
    }

    /** The drawer's 确定: reloads the first page behind the progress dialog. */
    private static void confirm(Activity screen) {
        click(screen.findViewById(R.id.make_sure));
        waitReply();
    }

    private static void waitReply() {
        // Assumes the preceding action showed a dialog. It ends once the latest dialog is no
        // longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void pickDate(TextView field, LocalDate date) {
        click(field);
        // The date popup is the application's latest popup window. The year wheel is offset by 10
        // around the current year, so this year is item 10 and last year item 9. Months and days
        // are zero-based, so month 3 is item 2 and day 5 is item 4.
        View picker = shadowOf(MyApplication.instance).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(date.getYear() - TODAY.getYear() + 10);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(date.getMonthValue() - 1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(date.getDayOfMonth() - 1);
        click(picker.findViewById(R.id.btn_date_sure));
        // The field must end up showing the date in LocalDate's ISO form.
        assertEquals(date.toString(), field.getText().toString());
    }

    /** Types a value on the in-app keypad opened by tapping the field, then 确定. */
    private static void keyIn(Activity screen, View field, String value) throws Exception {
        click(field);
        // KeyboardView keeps its action listener behind a non-public getter. Reflection reaches it
        // so that keys go straight to the screen's listener, each char sent as its own key code.
        Method get = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        get.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys =
                (KeyboardView.OnKeyboardActionListener) get.invoke(screen.findViewById(R.id.keyboard_view));
        for (char key : value.toCharArray()) {
            keys.onKey(key, null);
        }
        // KEYCODE_DONE closes the keypad, and the screen shows this by hiding rl_keyboard.
        keys.onKey(Keyboard.KEYCODE_DONE, null);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_keyboard).getVisibility());
    }

    /** Lets the screen lay out (spinner and category callbacks run on layout). */
    private static void settle(Activity screen) {
        // 100 ms of main-looper time is enough for the layout callbacks to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // ---- helpers: what the screens show ----

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView listOf(Activity screen) {
        // The pull-to-refresh wrapper holds the rows in its inner ListView.
        return ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
    }

    private static Adapter adapterOf(ListView list) {
        Adapter adapter = list.getAdapter();
        // A list with header or footer views wraps its adapter, so the wrapper is removed and
        // positions and getItem refer to data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> rows(Activity screen) {
        Adapter adapter = adapterOf(listOf(screen));
        List<T> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add((T) adapter.getItem(i));
        }
        return rows;
    }

    private List<String> orderNos(PurchaseCrossDocking list) {
        List<String> orderNos = new ArrayList<>();
        for (DockMainListResultData row : this.<DockMainListResultData>rows(list)) {
            orderNos.add(row.getOrderNo());
        }
        return orderNos;
    }

    private static View row(Activity screen, String shown) {
        return row(listOf(screen), shown);
    }

    /** The bound row of the list that shows the text. */
    private static View row(ListView list, String shown) {
        // getView with no view to reuse binds a new view for each position, so rows that are off
        // screen are found too. The first match wins, and no match fails the test.
        Adapter adapter = adapterOf(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (shows(row, shown)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    private static boolean shows(View view, String shown) {
        // Searches depth-first for any TextView inside the row whose text matches exactly.
        if (view instanceof TextView) {
            return shown.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<ReSelectFood> drafts() {
        try {
            List<ReSelectFood> drafts = x.getDb(MyApplication.instance.getDaoConfig()).selector(ReSelectFood.class).findAll();
            // A null result is returned as an empty list, and a DbException is rethrown unchecked
            // so that callers need no throws clause.
            return drafts == null ? new ArrayList<>() : drafts;
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }
}
