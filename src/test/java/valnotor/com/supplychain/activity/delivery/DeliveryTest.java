/*
 * Drives the dispatch-in module (配送) through Robolectric as a user would. Tests seed the shared
 * in-process store with bills and request orders, then tap through the list, chooser, source
 * lists, editor, goods picker and selected-goods screens. They check the screens, the local draft
 * table and the stored bills. Bills are seeded by saving through the store and then setting a
 * status, so each test controls what the lists offer. Screen changes go through nextScreen, and
 * async loads are awaited by polling the rows the lists show with waitFor. The draft table is
 * emptied before each test.
 */
package valnotor.com.supplychain.activity.delivery;

import android.app.Activity;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.UUID;

import erpstub.Store;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valnotor.com.supplychain.AppTestSupport.click;
import static valnotor.com.supplychain.AppTestSupport.nextScreen;
import static valnotor.com.supplychain.AppTestSupport.openModule;
import static valnotor.com.supplychain.AppTestSupport.startServer;
import static valnotor.com.supplychain.AppTestSupport.waitFor;
import static valnotor.com.supplychain.AppTestSupport.pull;
import static valnotor.com.supplychain.AppTestSupport.pullUp;

/**
 * Dispatch-in (配送) from the main screen's entry against the replacement server: one test per job of the module,
 * then the rules those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    /**
     * Held in a field so that the helpers can seed bills and the tests can read saves back by BId.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = startServer().store();
        // xUtils keeps its database open across tests: start with no draft lines.
        x.getDb(MyApplication.instance.getDaoConfig()).delete(ReSelectFood.class);
    }

    // ---- the jobs ----

    @Test
    public void browsesBillsByStatusAndDateRangeAndPage() {
        // Two bills dated 40 days back, one approved and one pending. The default list does not
        // show the approved one.
        LocalDate day = LocalDate.now().minusDays(40);
        JsonObject approved = bill("2", day, "浏览");
        JsonObject pending = bill("1", day, "浏览");
        DeliveryStorageActivity list = openList();
        assertNull(row(list, approved.get("OrderNo").getAsString()));

        // The drawer sets a one-day range on that day and ok selects approved. After make_sure the
        // approved bill appears and the pending one does not.
        click(list.findViewById(R.id.btnRight));
        pickDate(list, R.id.start_date, day);
        pickDate(list, R.id.end_date, day);
        click(list.findViewById(R.id.ok));
        click(list.findViewById(R.id.make_sure));
        waitFor(() -> row(list, approved.get("OrderNo").getAsString()) != null);
        assertNull(row(list, pending.get("OrderNo").getAsString()));

        // Fifteen more pending bills on the same day make 17 in all. Under all, the first page
        // shows 15 and a pull-up adds the other 2, including the row numbered 17 and the earlier
        // pending bill.
        for (int i = 0; i < 15; i++) {
            bill("1", day, "翻页");
        }
        click(list.findViewById(R.id.all));
        click(list.findViewById(R.id.make_sure));
        waitFor(() -> rows(list) == 15);
        pull(list, false);
        waitFor(() -> rows(list) == 17);
        assertNotNull(row(list, "17"));
        assertNotNull(row(list, pending.get("OrderNo").getAsString()));
    }

    @Test
    public void anApprovedBillOpensReadOnly() {
        JsonObject approved = bill("2", LocalDate.now(), "只读");
        DeliveryStorageActivity list = openList();
        // A bill dated today appears once the first page has shown.
        waitFor(() -> row(list, approved.get("OrderNo").getAsString()) != null);

        click(row(list, approved.get("OrderNo").getAsString()));
        DeliveryBillDetail detail = nextScreen(list);

        assertEquals(approved.get("OrderNo").getAsString(), text(detail, R.id.tv_order_id));
        assertEquals("中央配送中心", text(detail, R.id.tv_supply_org));
        assertEquals("主仓库", text(detail, R.id.tv_storage));
        assertEquals("张三", text(detail, R.id.tv_user_id));
        assertEquals("只读", text(detail, R.id.tv_remark));
        assertEquals("共计:2项", text(detail, R.id.tv_sum_number));
        // The totals come from the two seeded lines: 2 × 2.5 + 1 × 55.0 = 60.00, counted as 2
        // items.
        assertEquals("金额:60.00", text(detail, R.id.tv_sum_price));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.lv_review_list)).getChildCount());
    }

    @Test
    public void aRejectedBillIsSavedAgainUnderItsId() {
        // A bill with status "4" reopens in the editor with its date, note and 2 lines refilled.
        JsonObject rejected = bill("4", LocalDate.now(), "重开");
        DeliveryStorageActivity list = openList();
        waitFor(() -> row(list, rejected.get("OrderNo").getAsString()) != null);

        click(row(list, rejected.get("OrderNo").getAsString()));
        MakeDeliveryFreedom make = nextScreen(list);
        assertEquals(rejected.get("OccurDate").getAsString(), text(make, R.id.danju_time));
        assertEquals("重开", text(make, R.id.tv_beizhu));
        assertEquals("2", text(make, R.id.tv_number));
        ((EditText) make.findViewById(R.id.tv_beizhu)).setText("重开后改");
        click(make.findViewById(R.id.btnRight));

        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        // The save goes back under the same BId with the new note, Status "1" and the same
        // OrderNo.
        JsonObject saved = store.bill(rejected.get("BId").getAsString());
        assertEquals("重开后改", saved.get("Note").getAsString());
        assertEquals("1", saved.get("Status").getAsString());
        assertEquals(rejected.get("OrderNo"), saved.get("OrderNo"));
        assertTrue(make.isFinishing());
    }

    @Test
    public void aRequestOrderIsReceivedAsANewBill() {
        SelectDeliveryType type = startBill();
        click(type.findViewById(R.id.rt_pleaseorder));
        DeliveryPleaseOrder please = nextScreen(type);
        // The request-order list loads on a pull down.
        pull(please, true);
        waitFor(() -> row(please, "QH0001") != null);

        click(row(please, "QH0001").findViewById(R.id.iv_import));
        MakeDeliveryFreedom make = nextScreen(please);
        // The new bill's id is read from order_primary right after the import, so the stored bill
        // can be found by it.
        String bid = (String) PreferencesUtils.getObject("order_primary");
        assertEquals("中央配送中心", ((Spinner) make.findViewById(R.id.supplyer_spinner)).getSelectedItem());
        assertEquals("早市请货", text(make, R.id.tv_beizhu));
        assertEquals("125.00", text(make, R.id.tv_money));
        click(make.findViewById(R.id.btnRight));

        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        JsonObject saved = store.bill(bid);
        // The saved bill links to request order RQ-1, takes supplier SP1 and gives its first line
        // quantity 6. The request list and the chooser have both finished.
        assertEquals("RQ-1", saved.get("LinkId").getAsString());
        assertEquals("SP1", saved.get("SupplierId").getAsString());
        assertEquals("6", saved.getAsJsonArray("Lines").get(0).getAsJsonObject().get("Qty").getAsString());
        assertTrue(please.isFinishing() && type.isFinishing());
    }

    @Test
    public void goodsAreAddedFromTheCentresCatalogue() throws Exception {
        MakeDeliveryFreedom make = freeBill();
        click(make.findViewById(R.id.ll_addFoods));
        AddDeliveryFood add = nextScreen(make);
        // The picker receives the editor's supplier through the supplyId extra, which for a new
        // free bill is SP1.
        assertEquals("SP1", add.getIntent().getStringExtra("supplyId"));
        waitFor(() -> ((ListView) add.findViewById(R.id.lv_food_type)).getAdapter() != null);
        // A pull down loads the first 15 catalogue rows, and a pull up adds 5 more, 20 in all.
        pull(add, true);
        waitFor(() -> rows(add) == 15);
        pull(add, false);
        waitFor(() -> rows(add) == 20);

        View cabbage = row(add, "白菜");
        click(cabbage.findViewById(R.id.item));
        // row() binds a fresh view each time, so the row is fetched again after the pick before
        // its quantity field is tapped.
        click(row(add, "白菜").findViewById(R.id.ll_food_number));
        type(add, "3");
        click(add.findViewById(R.id.btnRight));

        assertTrue(add.isFinishing());
        // The saved pick becomes a single draft line, G01 with quantity 3.
        List<ReSelectFood> draft = draft();
        assertEquals(1, draft.size());
        assertEquals("G01", draft.get(0).getGoodsId());
        assertEquals("3", draft.get(0).getQty());
    }

    @Test
    public void theSelectedGoodsAreReviewedAndAdjusted() throws Exception {
        // Starts from dispatch-out bill CK0001, whose 2 lines include 可乐 and 红牛.
        MakeDeliveryFreedom make = importBill(R.id.rt_outstorage, "CK0001");
        click(make.findViewById(R.id.ll_lookFoods));
        LookDeliveryAlready look = nextScreen(make);
        assertEquals(2, list(look).getAdapter().getCount());

        // 可乐 is deleted once the positive button confirms. 红牛 then gets quantity 8 and price 50,
        // each keyed after tapping its field.
        click(row(look, "可乐").findViewById(R.id.tv_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(row(look, "红牛").findViewById(R.id.ll_food_number));
        type(look, "8");
        click(row(look, "红牛").findViewById(R.id.tv_food_price));
        type(look, "50");
        click(look.findViewById(R.id.btnRight));

        List<ReSelectFood> draft = draft();
        assertEquals(1, draft.size());
        assertEquals("8", draft.get(0).getQty());
        assertEquals("50", draft.get(0).getPrice());
    }

    @Test
    public void theHeaderIsFilledAndTheBillSaved() {
        MakeDeliveryFreedom make = importBill(R.id.rt_outstorage, "CK0002");
        String bid = (String) PreferencesUtils.getObject("order_primary");
        LocalDate day = LocalDate.now().minusDays(3);
        // The header is filled with a date three days back, the first store in the spinner and a
        // note.
        pickDate(make, R.id.danju_time, day);
        ((Spinner) make.findViewById(R.id.store_spinner)).setSelection(0);
        ((EditText) make.findViewById(R.id.tv_beizhu)).setText("城东到货");
        // Idling lets the spinner's selection callback run before the save reads it.
        shadowOf(getMainLooper()).idle();
        click(make.findViewById(R.id.btnRight));

        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        JsonObject saved = store.bill(bid);
        assertEquals(day.toString(), saved.get("OccurDate").getAsString());
        // Supplier SP2 and LinkId DO-2 come from the imported bill, and StoreId S1 from the
        // spinner's first entry.
        assertEquals("SP2", saved.get("SupplierId").getAsString());
        assertEquals("S1", saved.get("StoreId").getAsString());
        assertEquals("城东到货", saved.get("Note").getAsString());
        assertEquals("DO-2", saved.get("LinkId").getAsString());
        assertEquals("U1", saved.get("HandlerId").getAsString());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void saveIsRefusedWithoutGoodsOrWithAZeroQuantity() {
        MakeDeliveryFreedom make = freeBill();
        // With no lines at all, the save is refused first.
        click(make.findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("您没有选择任何商品"));

        click(make.findViewById(R.id.ll_addFoods));
        AddDeliveryFood add = nextScreen(make);
        pull(add, true);
        waitFor(() -> row(add, "白菜") != null);
        // A pick with no quantity keyed in becomes a zero line. The next save refuses it, naming
        // the good, and the editor stays open.
        click(row(add, "白菜").findViewById(R.id.item));
        click(add.findViewById(R.id.btnRight));
        click(make.findViewById(R.id.btnRight));

        assertTrue(ShadowToast.showedToast("您选择的白菜数量不能为0，请在“查看已选”处修改数量"));
        assertFalse(make.isFinishing());
    }

    @Test
    public void aBillApprovedWhileItIsEditedIsRefusedWithTheServersMessage() throws Exception {
        JsonObject pending = bill("1", LocalDate.now(), "审核中");
        DeliveryStorageActivity list = openList();
        waitFor(() -> row(list, pending.get("OrderNo").getAsString()) != null);
        click(row(list, pending.get("OrderNo").getAsString()));
        MakeDeliveryFreedom make = nextScreen(list);

        // The pending bill's editor is open when the seeded bill object is marked approved, just
        // before the save.
        pending.addProperty("Status", "2");
        click(make.findViewById(R.id.btnRight));

        // The server's message is shown, the bill's 2 lines stay as drafts and the editor stays
        // open.
        waitFor(() -> ShadowToast.showedToast("单据已审核，不能修改"));
        assertEquals(2, draft().size());
        assertFalse(make.isFinishing());
    }

    @Test
    public void leavingWithGoodsAsksAndCancelDiscardsTheDraft() throws Exception {
        MakeDeliveryFreedom make = importBill(R.id.rt_outstorage, "CK0001");
        // Back with drafts present asks first. The negative button discards the drafts, clears
        // order_primary and closes the editor.
        make.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));

        assertTrue(draft().isEmpty());
        assertEquals("", PreferencesUtils.getObject("order_primary"));
        assertTrue(make.isFinishing());
    }

    @Test
    public void requestOrdersOfferedAreApprovedOnesToADistributionCentre() {
        // Three request orders are seeded: approved to SP2, pending to SP1 and approved to SP9.
        // Only the SP2 one shows, alongside QH0001; the pending one and the SP9 one are left out.
        String approved = request("2", "SP2");
        String pending = request("1", "SP1");
        String toVendor = request("2", "SP9");
        SelectDeliveryType type = startBill();
        click(type.findViewById(R.id.rt_pleaseorder));
        DeliveryPleaseOrder please = nextScreen(type);
        pull(please, true);

        waitFor(() -> row(please, approved) != null);
        assertNotNull(row(please, "QH0001"));
        assertNull(row(please, pending));
        assertNull(row(please, toVendor));
    }

    @Test
    public void dispatchOutBillsPageByTheirOwnKeyAndImportWholeAfterAPullUp() {
        SelectDeliveryType type = startBill();
        click(type.findViewById(R.id.rt_outstorage));
        DeliveryOutStorage out = nextScreen(type);
        pull(out, true);
        // The first page shows both dispatch-out bills.
        waitFor(() -> rows(out) == 2);
        // The toast count is taken before the pull up, so the wait ends on the toast the pull up
        // brings. The row count stays at 2.
        int toasts = ShadowToast.shownToastCount();
        pull(out, false);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(2, rows(out));

        // Importing CK0001 after the pull up still brings both of its lines.
        click(row(out, "CK0001").findViewById(R.id.iv_import));
        MakeDeliveryFreedom make = nextScreen(out);
        assertEquals("2", text(make, R.id.tv_number));
    }

    @Test
    public void aPastBillIsCopiedAndTheCopyLinksToIt() {
        // A bill from two days back is copied through history. The copy keeps the note but gets
        // today's date.
        JsonObject past = bill("2", LocalDate.now().minusDays(2), "上次配送");
        MakeDeliveryFreedom make = importBill(R.id.rt_history, past.get("OrderNo").getAsString());
        String bid = (String) PreferencesUtils.getObject("order_primary");
        assertEquals("上次配送", text(make, R.id.tv_beizhu));
        assertEquals(LocalDate.now().toString(), text(make, R.id.danju_time));
        click(make.findViewById(R.id.btnRight));

        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        JsonObject copy = store.bill(bid);
        // The copy's LinkId is the past bill's BId, and its lines equal the past bill's lines.
        assertEquals(past.get("BId"), copy.get("LinkId"));
        assertEquals(past.get("Lines"), copy.get("Lines"));
    }

    @Test
    public void theCatalogueFiltersByCategoryAndSearchKeepsPickedGoodsAndLeavesOutThoseInTheBill() throws Exception {
        MakeDeliveryFreedom make = freeBill();
        click(make.findViewById(R.id.ll_addFoods));
        AddDeliveryFood add = nextScreen(make);
        // settle covers the delayed first load before the wait for categories.
        settle();
        ListView categories = add.findViewById(R.id.lv_food_type);
        waitFor(() -> categories.getAdapter() != null);
        // The fab opens the filter. Category position 2 with make_sure gives 6 rows, and a pull up
        // follows.
        click(add.findViewById(R.id.fab));
        categories.performItemClick(null, 2, 0);
        shadowOf(getMainLooper()).idle();
        click(add.findViewById(R.id.make_sure));
        waitFor(() -> rows(add) == 6);
        pullUp(add);

        // 红牛 is picked with quantity 2. Another filter confirm is then refused with 请先对已选商品保存
        // while that pick is unsaved.
        click(row(add, "红牛").findViewById(R.id.item));
        click(row(add, "红牛").findViewById(R.id.ll_food_number));
        type(add, "2");
        click(add.findViewById(R.id.make_sure));
        assertTrue(ShadowToast.showedToast("请先对已选商品保存"));
        // Searching for 红牛 and then 可乐 keeps the earlier pick. 可乐 is picked with quantity 1, and
        // both are saved.
        search(add, "红牛");
        search(add, "可乐");
        click(row(add, "可乐").findViewById(R.id.item));
        click(row(add, "可乐").findViewById(R.id.ll_food_number));
        type(add, "1");
        click(add.findViewById(R.id.btnRight));

        List<ReSelectFood> draft = draft();
        assertEquals(2, draft.size());
        // The order of draft lines is not assumed: whichever line is G09 must carry quantity 2.
        assertEquals("2", draft.get(0).getGoodsId().equals("G09") ? draft.get(0).getQty() : draft.get(1).getQty());
        click(make.findViewById(R.id.ll_addFoods));
        AddDeliveryFood again = nextScreen(make);
        pull(again, true);
        // The reopened picker lists the catalogue without 红牛, which is already in the bill.
        waitFor(() -> row(again, "雪碧") != null);
        assertNull(row(again, "红牛"));
    }

    // ---- helpers ----

    /**
     * A dispatch-in bill of O1 from 中央配送中心 into 主仓库, as a save leaves it, then given the status. Its date
     * carries the time, so it comes first among the day's bills.
     */
    private JsonObject bill(String status, LocalDate day, String note) {
        // Two lines, G01 at 2 × 2.5 and G09 at 1 × 55.0, for 60.00 in all.
        JsonObject bill = JsonParser.parseString("{BillType:'203',SupplierId:'SP1',DepId:'D1',StoreId:'S1',"
                + "HandlerId:'U1',OrgId:'O1',ChainOrgId:'C001',Lines:[{GoodsId:'G01',Qty:'2',Price:'2.5',"
                + "Rate:'1',LinkBDId:'3401',Note:''},{GoodsId:'G09',Qty:'1',Price:'55.0',Rate:'1',LinkBDId:'3409',Note:''}]}").getAsJsonObject();
        // Each call gets a random BId, so repeated calls never overwrite each other.
        bill.addProperty("BId", UUID.randomUUID().toString());
        bill.addProperty("OccurDate", day + " " + LocalTime.now());
        bill.addProperty("Note", note);
        // The lock is held across the save and the status change, so other code locking the same
        // store sees the bill only once its status is set.
        synchronized (store) {
            // saveBill returns the stored object with its assigned OrderNo, which the callers look
            // rows up by.
            JsonObject saved = store.saveBill(bill, "PS");
            saved.addProperty("Status", status);
            return saved;
        }
    }

    /** The dispatch-in list as the main screen's entry opens it, once its first page has shown. */
    private static DeliveryStorageActivity openList() {
        DeliveryStorageActivity list = openModule("admin", "配送");
        // settle lets the delayed first load start. The pull down then loads the list, which is
        // ready once it has an adapter.
        settle();
        pull(list, true);
        waitFor(() -> list(list).getAdapter() != null);
        return list;
    }

    /** An approved or pending request order (201) of O1 to the supplier, as the requisition module saves it. */
    private String request(String status, String supplierId) {
        // One line of G02, quantity 4 at 3.0, dated today.
        JsonObject bill = JsonParser.parseString("{BillType:'201',DepId:'D1',StoreId:'S1',HandlerId:'U1',OrgId:'O1',"
                + "ChainOrgId:'C001',Note:'',Lines:[{GoodsId:'G02',Qty:'4',Price:'3.0',Rate:'1'}]}").getAsJsonObject();
        bill.addProperty("BId", UUID.randomUUID().toString());
        bill.addProperty("SupplierId", supplierId);
        bill.addProperty("OccurDate", LocalDate.now().toString());
        synchronized (store) {
            JsonObject saved = store.saveBill(bill, "QT");
            saved.addProperty("Status", status);
            // Only the bill number is returned, because the tests look rows up by it.
            return saved.get("OrderNo").getAsString();
        }
    }

    /** Opens the add-goods screen's search bar, types the words and taps 搜索. */
    private static void search(AddDeliveryFood add, String words) {
        click(add.findViewById(R.id.rl_search));
        ((EditText) add.findViewById(R.id.ed_search)).setText(words);
        click(add.findViewById(R.id.tv_make_sure));
        // The wait ends when exactly one row shows the words, so the words must match one good's
        // shown text exactly.
        waitFor(() -> rows(add) == 1 && row(add, words) != null);
    }

    /** Opens the list and taps its FAB: the choice of how the new bill starts. */
    private static SelectDeliveryType startBill() {
        DeliveryStorageActivity list = openList();
        // The list's fab opens the chooser of how a new bill starts.
        click(list.findViewById(R.id.fab));
        return nextScreen(list);
    }

    /** A new free bill: its centre and store are the first of the login's lists. */
    private static MakeDeliveryFreedom freeBill() {
        SelectDeliveryType type = startBill();
        click(type.findViewById(R.id.rt_freedom));
        MakeDeliveryFreedom make = nextScreen(type);
        // Idling lets the editor fill its spinners from the first entries.
        shadowOf(getMainLooper()).idle();
        return make;
    }

    /** A new bill imported from the source list that the chooser's row opens, by the source's bill number. */
    private static MakeDeliveryFreedom importBill(int source, String orderNo) {
        SelectDeliveryType type = startBill();
        // source is the chooser cell to tap; in these tests it is rt_outstorage or rt_history.
        click(type.findViewById(source));
        Activity sources = nextScreen(type);
        pull(sources, true);
        waitFor(() -> row(sources, orderNo) != null);
        click(row(sources, orderNo).findViewById(R.id.iv_import));
        MakeDeliveryFreedom make = nextScreen(sources);
        shadowOf(getMainLooper()).idle();
        return make;
    }

    /** Lets the screens' 500 ms delayed first load start. */
    private static void settle() {
        // 600 ms passes the 500 ms delay with room to spare.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static ListView list(Activity screen) {
        View pulled = screen.findViewById(R.id.pull_to_refresh_listview);
        // Screens without a pull-to-refresh list, such as the selected-goods screen, are read
        // through lv_food_list.
        return pulled == null ? screen.findViewById(R.id.lv_food_list) : ((PullToRefreshListView) pulled).getRefreshableView();
    }

    /** The number of data rows the list shows (its header and footer aside). */
    private static int rows(Activity screen) {
        ListView list = list(screen);
        // For example, 17 adapter items with 1 header and 1 footer give 15 data rows. No adapter
        // counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    /** The row of the list that shows the text, or null. */
    private static View row(Activity screen, String text) {
        ListView list = list(screen);
        ListAdapter adapter = list.getAdapter();
        // Header and footer positions are skipped, and each data row is bound fresh through
        // getView. Returns null when no row matches, which the tests use to assert that a row is
        // absent.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        // Searches depth-first for any TextView inside the view whose text matches exactly.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    /** Taps a date field, turns the popup's wheels to the day and confirms. */
    private static void pickDate(Activity screen, int field, LocalDate day) {
        click(screen.findViewById(field));
        // Wheel items follow the current year: the year wheel is 10 plus the year difference, so a
        // date in this year sets item 10. Month and day are zero-based. Unlike a field check,
        // nothing here asserts the text shown afterwards.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((valnotor.com.supplychain.common.widget.WheelView) popup.findViewById(R.id.year))
                .setCurrentItem(10 + day.getYear() - LocalDate.now().getYear());
        ((valnotor.com.supplychain.common.widget.WheelView) popup.findViewById(R.id.month)).setCurrentItem(day.getMonthValue() - 1);
        ((valnotor.com.supplychain.common.widget.WheelView) popup.findViewById(R.id.day)).setCurrentItem(day.getDayOfMonth() - 1);
        click(popup.findViewById(R.id.btn_date_sure));
    }

    /** Types on the screen's keypad, then its OK key. */
    private static void type(Activity screen, String keys) throws Exception {
        // The listener is read from KeyboardView's private field. The caller must already have
        // tapped the field so that the keypad is bound to it.
        Field field = KeyboardView.class.getDeclaredField("mKeyboardActionListener");
        field.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keypad =
                (KeyboardView.OnKeyboardActionListener) field.get(screen.findViewById(R.id.keyboard_view));
        for (char key : keys.toCharArray()) {
            keypad.onKey(key, null);
        }
        // KEYCODE_DONE ends the entry after each char has been sent as its own key code.
        keypad.onKey(Keyboard.KEYCODE_DONE, null);
    }

    /** The goods lines of the bill being made (the local draft table). */
    private static List<ReSelectFood> draft() throws Exception {
        // Reads every row of the draft table, that is, the lines of the bill being made.
        return x.getDb(MyApplication.instance.getDaoConfig()).selector(ReSelectFood.class).findAll();
    }
}
