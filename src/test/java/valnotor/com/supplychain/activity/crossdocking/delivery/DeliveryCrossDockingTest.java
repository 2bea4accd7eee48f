/*
 * Exercises the 出货直播 module end to end under Robolectric. Each test logs in as admin, opens the
 * module from the main screen and works its list, detail, editor, goods picker and picked-goods
 * screens against the replacement server. Bills are planted straight into the server's store and
 * read back from it after a save, so the assertions compare what the screens show or send with the
 * planted data. Helpers act as the user would: dates are set on the wheel popup, loads wait for
 * the progress dialog to close, and saves wait for the success toast.
 */
package valnotor.com.supplychain.activity.crossdocking.delivery;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import erpstub.Store;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.widget.WheelView;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DeliveryHistoryListResultData;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.MainListResultData;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static valnotor.com.supplychain.AppTestSupport.click;
import static valnotor.com.supplychain.AppTestSupport.nextScreen;
import static valnotor.com.supplychain.AppTestSupport.openModule;
import static valnotor.com.supplychain.AppTestSupport.startServer;
import static valnotor.com.supplychain.AppTestSupport.waitFor;
import static valnotor.com.supplychain.AppTestSupport.pull;
import static valnotor.com.supplychain.AppTestSupport.pullUp;

/** 出货直播 from the main screen: its jobs against the replacement server, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryCrossDockingTest {

    /**
     * The server's bill store. One instance is shared by every test, because the server starts
     * only once; writes made here hold its monitor.
     */
    private Store store;
    /**
     * Opened with the app's own DAO config, so the test reads the same tables that the screens
     * write.
     */
    private DbManager db;

    @Before
    public void setUp() throws Exception {
        // startServer returns the one running server and starts it only on the first call, so
        // bills planted by earlier tests stay in this store.
        store = startServer().store();
        db = x.getDb(MyApplication.instance.getDaoConfig());
        // Goods picked in an earlier test would show up as already chosen, so the local pick table
        // is emptied first.
        db.delete(ReSelectFood.class);
    }

    @Test
    public void browsesBillsByStatusAndDateRangePageByPage() {
        // Each test plants its bills on its own date and filters the list to that day, so bills
        // from other tests sharing the store never show up.
        LocalDate day = LocalDate.now().minusYears(2);
        // Status 1 shows as 待审核, 2 as 已审核 and 4 as 未通过, as the tab loop below checks: 16 pending,
        // 1 approved and 1 rejected make 18 bills.
        for (int i = 0; i < 16; i++) {
            bill(day, "1", "浏览", "G01:1");
        }
        bill(day, "2", "浏览", "G01:1");
        bill(day, "4", "浏览", "G01:1");
        DeliveryCrossDocking list = listFrom(day);
        PullToRefreshListView rows = list.findViewById(R.id.pull_to_refresh_listview);
        // A page holds 15 rows, so 18 bills fill the first page and leave 3 for the pull-up.
        assertEquals(15, rows(rows).getCount());

        pull(rows, false);
        waitFor(() -> rows(rows).getCount() == 18);
        assertTrue(ShadowToast.showedToast("没有更多了"));
        // RowNum keeps counting across pages: the 18th row carries 18, not 3.
        assertEquals(18, ((MainListResultData) rows(rows).getItem(17)).getRowNum());

        int[] tabs = {R.id.ok, R.id.no, R.id.wait};
        String[] shown = {"已审核", "未通过", "待审核"};
        // The pending tab shows 15, not 16, because the reload after a tab brings back only the
        // first page.
        int[] counts = {1, 1, 15};
        for (int i = 0; i < tabs.length; i++) {
            // Each tab is followed by 确定, which reloads the list for that status within the
            // drawer's day.
            click(list.findViewById(tabs[i]));
            load(list, R.id.make_sure);
            assertEquals(counts[i], rows(rows).getCount());
            assertEquals(shown[i], ((MainListResultData) rows(rows).getItem(0)).getStatus());
        }
    }

    @Test
    public void anApprovedBillOpensReadOnlyAndOneWithoutGoodsIsRefused() {
        LocalDate day = LocalDate.now().minusYears(2).minusDays(10);
        String bid = bill(day, "2", "只读", "G09:2", "G10:1");
        // A bill with no goods lines: tapping its row must be refused with a toast, not open a
        // screen.
        String empty = bill(day, "2", "空单");
        DeliveryCrossDocking list = listFrom(day);

        tapRow(list, empty);
        waitFor(() -> ShadowToast.showedToast("该单据没有商品"));
        tapRow(list, bid);
        // Status 2 (approved) opens the read-only detail screen, not the editor.
        DeliveryCrossDockDetail detail = nextScreen(list);

        assertEquals(orderNo(bid), text(detail, R.id.tv_order_id));
        assertEquals("中央配送中心", text(detail, R.id.tv_supply_org));
        assertEquals("只读", text(detail, R.id.tv_remark));
        // 共计 counts goods lines, so G09 and G10 give 2; the amount is their quantities at the
        // server's seeded prices.
        assertEquals("共计:2项", text(detail, R.id.tv_sum_number));
        assertEquals("金额:146.00", text(detail, R.id.tv_sum_price));
        // The detail lays out one child view per goods line in a LinearLayout, hence 2.
        assertEquals(2, ((android.widget.LinearLayout) detail.findViewById(R.id.lv_review_list)).getChildCount());
    }

    @Test
    public void aPendingBillReopensAndIsSavedAgainUnderItsId() {
        LocalDate day = LocalDate.now().minusYears(2).minusDays(20);
        // Status 1 (pending) makes the row open the editor instead of the detail.
        String bid = bill(day, "1", "重存", "G01:4");
        String orderNo = orderNo(bid);
        DeliveryCrossDocking list = listFrom(day);
        tapRow(list, bid);
        MakeDeliveryCrossDockFree editor = nextScreen(list);
        assertEquals(day.toString(), text(editor, R.id.danju_time));
        // tv_number counts lines, not quantities: the single line G01 with quantity 4 gives 1.
        assertEquals("1", text(editor, R.id.tv_number));

        save(editor);

        // A reopened bill must be updated in place: exactly one bill still has this id, and it
        // keeps its order number, status and header fields.
        List<JsonObject> saved = store.bills(b -> bid.equals(Store.text(b, "BId")));
        assertEquals(1, saved.size());
        JsonObject bill = saved.get(0);
        assertEquals(orderNo, Store.text(bill, "OrderNo"));
        assertEquals("1", Store.text(bill, "Status"));
        assertEquals("S2", Store.text(bill, "StoreId"));
        assertEquals("D2", Store.text(bill, "DepId"));
        // DO-2 is the link that the bill helper planted; saving again must keep it.
        assertEquals("DO-2", Store.text(bill, "LinkId"));
        assertEquals("重存", Store.text(bill, "Note"));
    }

    @Test
    public void aBillMadeFromAPleaseOrderIsLinkedToIt() {
        // Importing the seeded request QH0001 fills the editor with its two lines and its
        // supplier.
        MakeDeliveryCrossDockFree editor = importFrom(R.id.rt_pleaseorder, "QH0001");
        assertEquals("2", text(editor, R.id.tv_number));
        assertEquals("中央配送中心", ((Spinner) editor.findViewById(R.id.supplyer_spinner)).getSelectedItem());

        JsonObject bill = store.bill(save(editor));
        // The saved bill's link and note are the seeded request's values, so an import carries its
        // source with it.
        assertEquals("RQ-1", Store.text(bill, "LinkId"));
        assertEquals("早市请货", Store.text(bill, "Note"));
        assertEquals(2, bill.getAsJsonArray("Lines").size());
    }

    @Test
    public void aBillMadeFromADispatchOutBillIsLinkedToIt() {
        // The dispatch-out bill CK0002 comes from a different supplier than the request, and the
        // saved bill takes over its supplier and store.
        MakeDeliveryCrossDockFree editor = importFrom(R.id.rt_outstorage, "CK0002");
        assertEquals("城东配送中心", ((Spinner) editor.findViewById(R.id.supplyer_spinner)).getSelectedItem());

        JsonObject bill = store.bill(save(editor));
        assertEquals("DO-2", Store.text(bill, "LinkId"));
        assertEquals("SP2", Store.text(bill, "SupplierId"));
        assertEquals("S2", Store.text(bill, "StoreId"));
    }

    @Test
    public void aPastBillFromTheListsSecondPageIsCopiedWhole() {
        // Sixteen approved bills twenty days back are found without setting any dates, and 16 is
        // more than one 15-row page.
        for (int i = 0; i < 16; i++) {
            bill(LocalDate.now().minusDays(20), "2", "历史", "G15:1", "G16:2");
        }
        DockDeliveryHistoryOrder history = selectType(R.id.rt_history);
        load(history, R.id.make_sure);
        PullToRefreshListView rows = history.findViewById(R.id.pull_to_refresh_listview);
        pull(rows, false);
        // Only a count above 15 proves that the second page has arrived; the last row then belongs
        // to that page.
        waitFor(() -> rows(rows).getCount() > 15);
        int last = rows(rows).getCount() - 1;
        // The source bill's id is what the new bill must carry as its LinkId.
        String bid = ((DeliveryHistoryListResultData) rows(rows).getItem(last)).getDepDirectDispatchBId();
        click(rows(rows).getView(last, null, rows.getRefreshableView()).findViewById(R.id.iv_import));
        MakeDeliveryCrossDockFree editor = nextScreen(history);
        assertEquals("2", text(editor, R.id.tv_number));
        // 吧台 is the name of D2, the department that the planted bills carry, as the DepId
        // assertion below confirms.
        assertEquals("吧台", ((Spinner) editor.findViewById(R.id.dep_spinner)).getSelectedItem());

        JsonObject bill = store.bill(save(editor));
        assertEquals(bid, Store.text(bill, "LinkId"));
        assertEquals("D2", Store.text(bill, "DepId"));
    }

    @Test
    public void aPastBillOfMoreThanAPageOfGoodsIsCopiedWhole() {
        LocalDate day = LocalDate.now().minusYears(3);
        String[] lines = new String[17];
        for (int i = 0; i < lines.length; i++) {
            // String.format pads the number, giving goods G01 through G17, one of each: more lines
            // than a 15-row page, so the copy has to bring all of them.
            lines[i] = String.format("G%02d:1", i + 1);
        }
        bill(day, "2", "整单", lines);
        DockDeliveryHistoryOrder history = selectType(R.id.rt_history);
        // The bill is three years back, so the drawer sets both ends of the range to that day; it
        // is the only bill planted on that date, which makes row 0 the one.
        click(history.findViewById(R.id.btnRight));
        pickDate(history.findViewById(R.id.start_date), day);
        pickDate(history.findViewById(R.id.end_date), day);
        load(history, R.id.make_sure);
        PullToRefreshListView rows = history.findViewById(R.id.pull_to_refresh_listview);
        click(rows(rows).getView(0, null, rows.getRefreshableView()).findViewById(R.id.iv_import));
        MakeDeliveryCrossDockFree editor = nextScreen(history);
        assertEquals("17", text(editor, R.id.tv_number));

        assertEquals(17, store.bill(save(editor)).getAsJsonArray("Lines").size());
    }

    @Test
    public void aFreeBillTakesItsHeaderAndPickedGoodsThroughTheNumberedButtons() throws Exception {
        // rt_freedom opens the editor empty, with no source bill behind it.
        MakeDeliveryCrossDockFree editor = selectType(R.id.rt_freedom);
        // Saving with no goods is refused on the spot with a toast and no request.
        click(editor.findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("您没有选择任何商品"));
        LocalDate day = LocalDate.now().minusDays(3);
        pickDate(editor.findViewById(R.id.danju_time), day);
        assertEquals(day.toString(), text(editor, R.id.danju_time));
        ((Spinner) editor.findViewById(R.id.store_spinner)).setSelection(1);
        ((TextView) editor.findViewById(R.id.tv_beizhu)).setText("自由单");

        // Picks 白菜, types quantity 3 on its row's keypad, then confirms, which closes the picker.
        AddDeliveryDockFoods picker = picker(editor);
        tapGoods(picker, "白菜");
        click(goodsRow(picker, "白菜").findViewById(R.id.ll_food_number));
        type(picker, "3");
        click(picker.findViewById(R.id.btnRight));
        assertTrue(picker.isFinishing());
        // The editor was built separately from the picker, so nothing resumes it when the picker
        // closes; resuming it by hand makes it reread the picks.
        getInstrumentation().callActivityOnResume(editor);
        assertEquals("1", text(editor, R.id.tv_number));
        // One line of 3 白菜 at 2.50 each gives 7.50.
        assertEquals("7.50", text(editor, R.id.tv_money));
        click(editor.findViewById(R.id.ll_lookFoods));
        assertTrue(nextScreen(editor) instanceof LookDeliveryDockFoodsAlready);

        JsonObject bill = store.bill(save(editor));
        assertEquals(day.toString(), Store.text(bill, "OccurDate"));
        assertEquals("S2", Store.text(bill, "StoreId"));
        // The department spinner keeps its first entry, D1, while store index 1 picked S2.
        assertEquals("D1", Store.text(bill, "DepId"));
        assertEquals("自由单", Store.text(bill, "Note"));
        // A free bill has no source, so its LinkId is empty.
        assertEquals("", Store.text(bill, "LinkId"));
        // The line carries the quantity typed on the keypad.
        assertEquals("3", Store.text(bill.getAsJsonArray("Lines").get(0).getAsJsonObject(), "Qty"));
    }

    @Test
    public void pickedGoodsSurviveSearchesAndAreLeftOutOfTheNextPick() throws Exception {
        MakeDeliveryCrossDockFree editor = selectType(R.id.rt_freedom);
        AddDeliveryDockFoods picker = picker(editor);
        ListView categories = picker.findViewById(R.id.lv_food_type);
        waitFor(() -> categories.getAdapter() != null);
        // The category list has 4 entries; after the fab tap, the one at position 2 is chosen.
        assertEquals(4, categories.getAdapter().getCount());
        click(picker.findViewById(R.id.fab));
        categories.performItemClick(null, 2, 2);
        // Advances the looper clock by 100 ms so that work posted with a delay runs before 确定 is
        // tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        load(picker, R.id.make_sure);
        assertEquals(6, goods(picker).size());
        tapGoods(picker, "红牛");
        // The pull-up must end with 没有更多了, so this category's 6 goods fit on one page.
        pullUp(picker);

        search(picker, "可乐");
        // A search narrows the list to 可乐; an empty search brings the full list back with 红牛 still
        // marked as picked.
        assertEquals(List.of("可乐"), names(goods(picker)));
        search(picker, "");
        assertTrue(goods(picker).stream().anyMatch(f -> "红牛".equals(f.getFullName()) && f.isSelect()));
        search(picker, "可乐");
        tapGoods(picker, "可乐");
        click(picker.findViewById(R.id.btnRight));
        // Confirming stores both picks in the local ReSelectFood table that the editor reads from.
        assertEquals(Set.of("红牛", "可乐"), new HashSet<>(names(db.selector(ReSelectFood.class).findAll())));

        AddDeliveryDockFoods again = picker(editor);
        List<String> offered = names(goods(again));
        // A second picker leaves out the goods already picked: 15 rows on its first load, with
        // neither 红牛 nor 可乐 among them.
        assertEquals(15, offered.size());
        assertFalse(offered.contains("红牛") || offered.contains("可乐"));
    }

    @Test
    public void pickedGoodsAreEditedAndDeletedAndAZeroQuantityIsRefused() throws Exception {
        MakeDeliveryCrossDockFree editor = importFrom(R.id.rt_pleaseorder, "QH0001");
        click(editor.findViewById(R.id.ll_lookFoods));
        LookDeliveryDockFoodsAlready look = nextScreen(editor);
        ListView lines = look.findViewById(R.id.lv_food_list);
        // Row 0 is 白菜: its quantity is set to 0, and then row 1 is deleted through the confirm
        // dialog.
        click(lines.getAdapter().getView(0, null, lines).findViewById(R.id.ll_food_number));
        type(look, "0");
        click(lines.getAdapter().getView(1, null, lines).findViewById(R.id.tv_delete));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming closes the screen and keeps the edits.
        click(look.findViewById(R.id.btnRight));
        assertTrue(look.isFinishing());

        getInstrumentation().callActivityOnResume(editor);
        // One line is left after the delete, and saving names the goods whose quantity is 0.
        assertEquals("1", text(editor, R.id.tv_number));
        click(editor.findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("您选择的白菜数量不能为0，请在“查看已选”处修改数量"));
    }

    @Test
    public void leavingWithGoodsAsksToSaveAndCancelDropsTheDraft() throws Exception {
        MakeDeliveryCrossDockFree editor = importFrom(R.id.rt_outstorage, "CK0001");
        // Going back with goods picked asks whether to save; the negative button leaves without
        // saving.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));

        assertTrue(editor.isFinishing());
        // Leaving this way clears the picked goods and resets order_primary to an empty string.
        assertTrue(db.selector(ReSelectFood.class).findAll().isEmpty());
        assertEquals("", PreferencesUtils.getObject("order_primary"));
    }

    @Test
    public void aBillApprovedMeanwhileIsRefusedWithTheServersMessageAndKept() throws Exception {
        LocalDate day = LocalDate.now().minusYears(2).minusDays(30);
        // Planted as pending so that the editor opens; its status is then changed to approved
        // behind the app's back.
        String bid = bill(day, "1", "已被审核", "G01:4");
        DeliveryCrossDocking list = listFrom(day);
        tapRow(list, bid);
        MakeDeliveryCrossDockFree editor = nextScreen(list);
        // The server also reads the store, so the change is made holding its monitor, as the bill
        // helper does.
        synchronized (store) {
            store.bill(bid).addProperty("Status", "2");
        }
        click(editor.findViewById(R.id.btnRight));

        // The server refuses the save; the editor stays open and keeps its one picked line in the
        // local table.
        waitFor(() -> ShadowToast.showedToast("单据已审核，不能修改"));
        assertFalse(editor.isFinishing());
        assertEquals(1, db.selector(ReSelectFood.class).findAll().size());
    }

    /** A cross-dock delivery bill in the server's store (the review module approves or rejects it). */
    private String bill(LocalDate day, String status, String note, String... goodsQty) {
        JsonObject bill = new JsonObject();
        // A random id keeps each test's bills apart in the one shared store.
        String bid = "T-" + UUID.randomUUID();
        bill.addProperty("BId", bid);
        bill.addProperty("BillType", "206");
        bill.addProperty("OccurDate", day.toString());
        bill.addProperty("SupplierId", "SP1");
        bill.addProperty("DepId", "D2");
        bill.addProperty("StoreId", "S2");
        bill.addProperty("HandlerId", "U1");
        bill.addProperty("Note", note);
        // Every planted bill links to DO-2, which the re-save test checks is kept.
        bill.addProperty("LinkId", "DO-2");
        bill.addProperty("OrgId", "O1");
        bill.addProperty("ChainOrgId", "C001");
        JsonArray lines = new JsonArray();
        // Each argument is "goodsId:qty": "G09:2" gives GoodsId G09 and Qty 2, and no arguments
        // give a bill with no lines.
        for (String line : goodsQty) {
            JsonObject item = new JsonObject();
            item.addProperty("GoodsId", line.split(":")[0]);
            item.addProperty("Qty", line.split(":")[1]);
            lines.add(item);
        }
        bill.add("Lines", lines);
        synchronized (store) {
            // The returned bill's Status is overwritten with the wanted one; OrderNo is not set
            // here, so orderNo reads the value the store assigns.
            store.saveBill(bill, "PZ").addProperty("Status", status);
        }
        return bid;
    }

    private String orderNo(String bid) {
        return Store.text(store.bill(bid), "OrderNo");
    }

    /** The list of bills of one day, loaded through the drawer's dates and 确定. */
    private DeliveryCrossDocking listFrom(LocalDate day) {
        DeliveryCrossDocking list = openModule("admin", "出货直播");
        // btnRight opens the drawer; setting both ends to one day limits the list to that day's
        // bills.
        click(list.findViewById(R.id.btnRight));
        pickDate(list.findViewById(R.id.start_date), day);
        pickDate(list.findViewById(R.id.end_date), day);
        load(list, R.id.make_sure);
        return list;
    }

    private void tapRow(DeliveryCrossDocking list, String bid) {
        PullToRefreshListView rows = list.findViewById(R.id.pull_to_refresh_listview);
        for (int i = 0; i < rows(rows).getCount(); i++) {
            // Rows are matched by bill id, because the planted bills share everything else.
            if (bid.equals(((MainListResultData) rows(rows).getItem(i)).getDepDirectDispatchBId())) {
                click(rows(rows).getView(i, null, rows.getRefreshableView()).findViewById(R.id.ll_item));
                return;
            }
        }
        throw new AssertionError("no row " + bid);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T selectType(int cell) {
        DeliveryCrossDocking list = openModule("admin", "出货直播");
        // The fab opens the type screen, and each cell leads to a different screen, so the caller
        // chooses the return type.
        click(list.findViewById(R.id.fab));
        SelectDeliveryCrossDockType select = nextScreen(list);
        click(select.findViewById(cell));
        return (T) nextScreen(select);
    }

    /** Opens a source-bill list from the type screen, loads it and imports the bill with that order number. */
    private MakeDeliveryCrossDockFree importFrom(int cell, String orderNo) {
        Activity sources = selectType(cell);
        load(sources, R.id.make_sure);
        PullToRefreshListView rows = sources.findViewById(R.id.pull_to_refresh_listview);
        for (int i = 0; i < rows(rows).getCount(); i++) {
            View row = rows(rows).getView(i, null, rows.getRefreshableView());
            // Source rows are matched by the order number shown in the row, as a user would read
            // it.
            if (orderNo.equals(((TextView) row.findViewById(R.id.tv_contract_number)).getText().toString())) {
                click(row.findViewById(R.id.iv_import));
                return nextScreen(sources);
            }
        }
        throw new AssertionError("no source bill " + orderNo);
    }

    /** Saves the bill in the editor and returns its id once the server has taken it. */
    private String save(MakeDeliveryCrossDockFree editor) {
        // The id is read before the tap, while the editor still holds it for the bill being
        // edited.
        String bid = (String) PreferencesUtils.getObject("order_primary");
        click(editor.findViewById(R.id.btnRight));
        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        // The editor closes once the server has accepted the bill.
        assertTrue(editor.isFinishing());
        return bid;
    }

    private AddDeliveryDockFoods picker(MakeDeliveryCrossDockFree editor) {
        click(editor.findViewById(R.id.ll_addFoods));
        AddDeliveryDockFoods picker = nextScreen(editor);
        // Advancing the clock lets that delayed start-up load run before 确定 loads the list.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // the screen's own first load
        load(picker, R.id.make_sure);
        return picker;
    }

    private void search(AddDeliveryDockFoods picker, String text) {
        click(picker.findViewById(R.id.rl_search));
        ((TextView) picker.findViewById(R.id.ed_search)).setText(text);
        PullToRefreshListView rows = picker.findViewById(R.id.pull_to_refresh_listview);
        // Each search reply puts a new adapter object on the list, so a changed instance shows
        // that the reply has arrived.
        ListAdapter before = rows(rows);
        click(picker.findViewById(R.id.tv_make_sure));
        waitFor(() -> rows(rows) != before);
    }

    @SuppressWarnings("unchecked")
    private List<ReSelectFood> goods(AddDeliveryDockFoods picker) {
        // Collects the picker's rows as ReSelectFood items, in list order.
        ListAdapter rows = rows(picker.findViewById(R.id.pull_to_refresh_listview));
        List<ReSelectFood> goods = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            goods.add((ReSelectFood) rows.getItem(i));
        }
        return goods;
    }

    private View goodsRow(AddDeliveryDockFoods picker, String name) {
        PullToRefreshListView rows = picker.findViewById(R.id.pull_to_refresh_listview);
        List<ReSelectFood> goods = goods(picker);
        for (int i = 0; i < goods.size(); i++) {
            if (name.equals(goods.get(i).getFullName())) {
                // Builds the row view for that position from the adapter, the same view the list
                // would show.
                return rows(rows).getView(i, null, rows.getRefreshableView());
            }
        }
        throw new AssertionError("no goods " + name);
    }

    private void tapGoods(AddDeliveryDockFoods picker, String name) {
        click(goodsRow(picker, name).findViewById(R.id.item));
    }

    private static List<String> names(List<ReSelectFood> goods) {
        List<String> names = new ArrayList<>();
        for (ReSelectFood food : goods) {
            names.add(food.getFullName());
        }
        return names;
    }

    /** Types on the screen's number keypad, then its OK key. */
    private static void type(Activity screen, String digits) throws Exception {
        KeyboardView keys = screen.findViewById(R.id.keyboard_view);
        // The keypad's action listener is a private field of KeyboardView, so reflection reads it
        // and feeds it each character as its own key code, '3' being 51.
        Field field = KeyboardView.class.getDeclaredField("mKeyboardActionListener");
        field.setAccessible(true);
        KeyboardView.OnKeyboardActionListener listener = (KeyboardView.OnKeyboardActionListener) field.get(keys);
        for (char digit : digits.toCharArray()) {
            listener.onKey(digit, null);
        }
        // KEYCODE_DONE then confirms the typed number.
        listener.onKey(android.inputmethodservice.Keyboard.KEYCODE_DONE, null);
    }

    /** Taps a date button and picks the date on the wheels of its popup. */
    private static void pickDate(View button, LocalDate day) {
        click(button);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The year wheel starts ten years before this year, so two years back gives index 8; month
        // and day are zero-based, so June is 5 and the 1st is 0.
        View wheels = popup.getContentView();
        ((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(day.getYear() - LocalDate.now().getYear() + 10);
        ((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(day.getMonthValue() - 1);
        ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(day.getDayOfMonth() - 1);
        click(wheels.findViewById(R.id.btn_date_sure));
    }

    /** Taps a button that loads with the progress dialog up, and waits for the reply. */
    private static void load(Activity screen, int button) {
        click(screen.findViewById(button));
        // Needs a button that opens a dialog: the latest dialog is the progress one the click
        // showed, and its closing means the reply has been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
    private static ListAdapter rows(PullToRefreshListView rows) {
        ListAdapter adapter = rows.getRefreshableView().getAdapter();
        // A list with headers or footers wraps its adapter in a HeaderViewListAdapter; unwrapping
        // gives counts and items without the header and footer rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(Activity screen, int id) {
        // Reads a TextView's current text as a plain string.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
