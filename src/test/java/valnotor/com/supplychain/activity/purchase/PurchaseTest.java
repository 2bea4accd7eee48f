/*
 * Drives the purchase-in screens under Robolectric, from the main screen's entry through to the
 * bills the test server's Store ends up holding. Each test seeds bills straight into the Store
 * with bill(), walks the screens with the helpers below (openList, openBill, newFreeBill,
 * addGoods, save), then reads back either the Store or the ReSelectFood draft rows kept in the
 * app's xUtils database. A screen is reached by taking the Intent the previous activity started
 * and building that class with Robolectric, so results between screens are handed over through
 * onActivityResult by hand. Waits go through the main looper or waitFor rather than real time, and
 * setUp empties the draft table before every test.
 */
package valnotor.com.supplychain.activity.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import erpstub.Store;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.widget.WheelView;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * Purchase-in (进货) from the main screen's entry against the replacement server: one test per job, then the rules
 * they rest on (the save's checks, the supplier lock, the merge of picked goods).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Display name of supplier SP9, the supplier bill() puts on every seeded bill.
     * aFreeBillIsFilledInAndSaved picks this name and then finds SupplierId "SP9" in the saved
     * bill.
     */
    private static final String SUPPLIER = "鲜丰蔬菜供应商";
    /**
     * The ISO yyyy-MM-dd form of the current date, the same form the bill screen shows in
     * danju_time.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Runs before every test, so each test starts with the server up and no picked goods left
     * over.
     */
    @Before
    public void setUp() throws Exception {
        startServer();
        // Deletes every ReSelectFood row, the table drafts() reads, so assertions such as
        // drafts().isEmpty() or drafts().size() == 1 count only what the current test picked.
        x.getDb(MyApplication.instance.getDaoConfig()).delete(ReSelectFood.class);
    }

    @Test
    public void billsAreBrowsedByStatusAndDateRangePageByPage() throws Exception {
        // Every bill here is dated on this one day, and the date filter below is narrowed to it,
        // so the filtered lists hold only the bills seeded in this test.
        LocalDate day = LocalDate.now().minusDays(400);
        Set<String> pending = new HashSet<>();
        // 29 pending bills fill a first page of 15 and a second page of 14. The count goes 15 then
        // 29, and the "没有更多了" toast appears only after the second page.
        for (int i = 0; i < 29; i++) {
            pending.add(Store.text(bill("1", day.toString(), "G01:1"), "OrderNo"));
        }
        // One approved (status "2") and one rejected (status "4") bill on the same day give the ok
        // and no filters exactly one row each.
        String approved = Store.text(bill("2", day.toString(), "G01:1"), "OrderNo");
        String rejected = Store.text(bill("4", day.toString(), "G01:1"), "OrderNo");
        PurchaseStorageActivity list = openModule("admin", "进货");
        ListView rows = list(list);

        openDrawer(list, R.id.btnRight);
        pickDate(list, R.id.start_date, day);
        pickDate(list, R.id.end_date, day);
        // The wait status button followed by make_sure reloads the list showing only pending
        // bills.
        click(list.findViewById(R.id.wait));
        click(list.findViewById(R.id.make_sure));
        waitFor(() -> count(rows) == 15);
        // The badge of a pending row is drawn from please_not_reviewed; the resource id is read
        // back through the drawable's shadow.
        assertEquals(R.drawable.please_not_reviewed,
                shadowOf(row(rows, 0).findViewById(R.id.review).getBackground()).getCreatedFromResId());
        // A full first page must not yet report the end of the list.
        assertFalse(ShadowToast.showedToast("没有更多了"));
        // A pull that loads the next page, as the count rising from 15 to 29 shows.
        pull(list, false);
        waitFor(() -> count(rows) == 29);
        assertTrue(ShadowToast.showedToast("没有更多了"));
        // Row numbers continue across pages: index 15 is the first row of page two and shows 16.
        assertEquals("16", cell(rows, 15, R.id.tv_row_number));
        // The order numbers are compared as sets, so page order does not matter. 29 rows making a
        // set equal to the 29 seeded numbers means each pending bill appears exactly once.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 29; i++) {
            shown.add(cell(rows, i, R.id.tv_pl_write_number));
        }
        assertEquals(pending, shown);

        click(list.findViewById(R.id.ok));
        click(list.findViewById(R.id.make_sure));
        // The wait also checks the single row's order number, because the count alone would
        // already be 1 under the previous filter's layout.
        waitFor(() -> count(rows) == 1 && approved.equals(cell(rows, 0, R.id.tv_pl_write_number)));
        click(list.findViewById(R.id.no));
        click(list.findViewById(R.id.make_sure));
        waitFor(() -> count(rows) == 1 && rejected.equals(cell(rows, 0, R.id.tv_pl_write_number)));
        click(list.findViewById(R.id.all));
        click(list.findViewById(R.id.make_sure));
        // With the all filter the 31 bills come back as a first page of 15.
        waitFor(() -> count(rows) == 15);
    }

    @Test
    public void anApprovedBillOpensReadOnly() {
        // A status "2" (approved) bill with two lines: G01 ×2 and G02 ×4.
        JsonObject bill = bill("2", TODAY, "G01:2", "G02:4");

        // Tapping an approved bill's row opens PurchaseBillDetail rather than the editable bill
        // screen; the cast checks which screen was started.
        PurchaseBillDetail detail = (PurchaseBillDetail) openBill(openList(), bill).get();

        assertEquals(Store.text(bill, "OrderNo"), text(detail, R.id.tv_order_id));
        assertEquals(SUPPLIER, text(detail, R.id.tv_supply_org));
        assertEquals("主仓库", text(detail, R.id.tv_storage));
        assertEquals("厨房", text(detail, R.id.tv_department));
        assertEquals("张三", text(detail, R.id.tv_user_id));
        assertEquals(Store.text(bill, "Note"), text(detail, R.id.tv_remark));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.lv_review_list)).getChildCount());
        assertEquals("共计:2项", text(detail, R.id.tv_sum_number));
        // 17.00 follows from G01 at 2.5 (the price aFreeBillIsFilledInAndSaved stores) and G02 at
        // 3: 2×2.5 + 4×3 = 5 + 12 = 17.
        assertEquals("金额:17.00", text(detail, R.id.tv_sum_price));
    }

    @Test
    public void aRejectedBillIsCorrectedAndSavedAgainUnderItsId() {
        // A rejected bill opens in the editable screen, filled from the stored bill.
        JsonObject bill = bill("4", TODAY, "G01:2");
        String bid = Store.text(bill, "BId");

        MakePurchaseFreedom make = (MakePurchaseFreedom) openBill(openList(), bill).get();
        assertEquals(SUPPLIER, text(make, R.id.ed_supplyer));
        assertEquals("主仓库", ((Spinner) make.findViewById(R.id.store_spinner)).getSelectedItem());
        assertEquals(TODAY, text(make, R.id.danju_time));
        assertEquals(Store.text(bill, "Note"), text(make, R.id.tv_beizhu));
        ((EditText) make.findViewById(R.id.tv_beizhu)).setText("改过 " + bid);
        // btnRight on the bill screen is the save.
        click(make.findViewById(R.id.btnRight));

        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        // The bill is looked up by its original BId, so an edit must update that bill, not create
        // another.
        JsonObject saved = startServer().store().bill(bid);
        // Saving a corrected rejected bill puts it back to "1", the status of a pending bill.
        assertEquals("1", Store.text(saved, "Status"));
        assertEquals(Store.text(bill, "OrderNo"), Store.text(saved, "OrderNo"));
        assertEquals("改过 " + bid, Store.text(saved, "Note"));
        assertEquals(1, saved.getAsJsonArray("Lines").size());
        // Exactly one stored bill carries this BId, so the save did not add a copy under a new
        // record.
        assertEquals(1, startServer().store().bills(b -> bid.equals(Store.text(b, "BId"))).size());
        assertTrue(make.isFinishing());
    }

    @Test
    public void aNewBillTakesThePurchaseOrdersGoods() {
        PurchaseStorageActivity list = openModule("admin", "进货");
        click(list.findViewById(R.id.fab));
        // SelectPurchaseType offers the three ways to start a bill: rt_agreement (from an order),
        // rt_history (copy) and rt_freedom (free).
        SelectPurchaseType type = nextScreen(list);
        click(type.findViewById(R.id.rt_agreement));
        SelectPurchaseOrder orders = nextScreen(type);
        openDrawer(orders, R.id.btnRight);
        // Both ends of the range are set to two days back, the day on which the wait below finds
        // order CG0001 among the server's orders.
        pickDate(orders, R.id.start_date, LocalDate.now().minusDays(2));
        pickDate(orders, R.id.end_date, LocalDate.now().minusDays(2));
        click(orders.findViewById(R.id.make_sure));
        waitFor(() -> find(list(orders), R.id.tv_contract_number, "CG0001") >= 0);
        // iv_import on the order's row carries that order into a new bill screen.
        click(row(list(orders), find(list(orders), R.id.tv_contract_number, "CG0001")).findViewById(R.id.iv_import));

        MakePurchaseFreedom make = nextScreen(orders);
        assertEquals(SUPPLIER, text(make, R.id.ed_supplyer));
        assertEquals("主仓库", ((Spinner) make.findViewById(R.id.store_spinner)).getSelectedItem());
        assertEquals("蔬菜采购", text(make, R.id.tv_beizhu));
        // tv_number counts goods lines; the order brings three, matching the three lines saved
        // below.
        assertEquals("3", text(make, R.id.tv_number));
        JsonObject saved = save(make);
        // A bill made from an order keeps a link to it: LinkId is the order's id and LinkBillType
        // is "101".
        assertEquals("PO-1", Store.text(saved, "LinkId"));
        assertEquals("101", Store.text(saved, "LinkBillType"));
        assertEquals(3, saved.getAsJsonArray("Lines").size());
        // Importing closes the type and order screens as well as the bill screen after saving, so
        // going back lands on the list.
        assertTrue(type.isFinishing() && orders.isFinishing() && make.isFinishing());
    }

    @Test
    public void aNewBillCopiesAPastOne() {
        LocalDate day = LocalDate.now().minusDays(3);
        // An approved bill three days back with one line, G03 ×5, to be copied.
        JsonObject past = bill("2", day.toString(), "G03:5");
        PurchaseStorageActivity list = openModule("admin", "进货");
        click(list.findViewById(R.id.fab));
        SelectPurchaseType type = nextScreen(list);
        click(type.findViewById(R.id.rt_history));
        SelectPurchaseHistory history = nextScreen(type);
        openDrawer(history, R.id.btnRight);
        pickDate(history, R.id.start_date, day);
        pickDate(history, R.id.end_date, day);
        click(history.findViewById(R.id.make_sure));
        String orderNo = Store.text(past, "OrderNo");
        waitFor(() -> find(list(history), R.id.tv_contract_number, orderNo) >= 0);
        click(row(list(history), find(list(history), R.id.tv_contract_number, orderNo)).findViewById(R.id.iv_import));

        MakePurchaseFreedom make = nextScreen(history);
        assertEquals(SUPPLIER, text(make, R.id.ed_supplyer));
        assertEquals("1", text(make, R.id.tv_number));
        JsonObject saved = save(make);
        // A copied bill links to the past bill's BId with LinkBillType "102", the same BillType
        // bill() gives purchase-in bills.
        assertEquals(Store.text(past, "BId"), Store.text(saved, "LinkId"));
        assertEquals("102", Store.text(saved, "LinkBillType"));
        // The copy keeps the past bill's quantity of 5.
        assertEquals("5", Store.text(saved.getAsJsonArray("Lines").get(0).getAsJsonObject(), "Qty"));
    }

    @Test
    public void theSupplierIsPickedBySearchingItsInitials() {
        MakePurchaseFreedom make = newFreeBill().get();
        assertEquals("请选择供货机构", ((TextView) make.findViewById(R.id.ed_supplyer)).getHint());
        click(make.findViewById(R.id.ed_supplyer));
        SuppliersActivitys suppliers = nextScreen(make);
        ListView names = suppliers.findViewById(R.id.list_search);
        // The picker starts with the organisation's two suppliers.
        assertEquals(2, count(names));

        // rl_search shows the search field, which is hidden until it is tapped.
        click(suppliers.findViewById(R.id.rl_search));
        EditText search = suppliers.findViewById(R.id.ed_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Searching by the initials "hc" leaves only one of the two suppliers.
        search.setText("hc");
        waitFor(() -> count(names) == 1);
        click(row(names, 0));

        // The picker answers with result code 1 and the supplier's id in the "supplyID" extra.
        assertEquals(1, shadowOf(suppliers).getResultCode());
        Intent result = shadowOf(suppliers).getResultIntent();
        assertEquals("SP10", result.getStringExtra("supplyID"));
        // The two screens were built as separate controllers, so the picker's result is passed to
        // the bill screen by hand.
        make.onActivityResult(1, 1, result);
        assertEquals("海川食品供应商", text(make, R.id.ed_supplyer));
    }

    @Test
    public void goodsAreAddedFromTheSuppliersCatalogueByCategory() throws Exception {
        MakePurchaseFreedom make = newFreeBill().get();
        chooseSupplier(make, "海川食品供应商");
        AddPurchaseFood add = addGoods(make);
        ListView types = add.findViewById(R.id.lv_food_type);
        // The category list begins with the "全部" entry before the supplier's own categories.
        assertEquals("全部", ((TextView) row(types, 0)).getText().toString());

        openDrawer(add, R.id.fab);
        // Picks the category at position 3 (position, view and id all given as 3), then lets the
        // main looper run 50 ms so the click's posted work completes.
        types.performItemClick(row(types, 3), 3, 3);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        ListView goods = list(add);
        reload(add);
        // The chosen category holds 6 goods, and the pull-up below adds none, which shows the
        // first page already held all of them.
        assertEquals(6, count(goods));
        pullUp(add);
        assertEquals(6, count(goods));

        int pork = find(goods, R.id.tv_food_name, "猪肉");
        // Tapping a goods row selects it and reveals its rt_content part with the quantity field.
        click(row(goods, pork).findViewById(R.id.item));
        assertEquals(View.VISIBLE, row(goods, pork).findViewById(R.id.rt_content).getVisibility());
        // Tapping the quantity field opens the on-screen keypad in rl_keyboard instead of the
        // system keyboard.
        click(row(goods, pork).findViewById(R.id.ll_food_number));
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_keyboard).getVisibility());
        assertEquals("请输入数量", ((TextView) add.findViewById(R.id.et_amount)).getHint());
        keypad(add, "3");
        assertEquals("3", cell(goods, pork, R.id.tv_food_number));
        // btnRight saves the picks as draft rows and closes the picker.
        click(add.findViewById(R.id.btnRight));

        assertTrue(add.isFinishing());
        List<ReSelectFood> chosen = drafts();
        assertEquals(1, chosen.size());
        // The pork row is goods G15; its quantity is kept as the string "3".
        assertEquals("G15", chosen.get(0).getGoodsId());
        assertEquals("3", chosen.get(0).getQty());
    }

    @Test
    public void theChosenGoodsAreRepricedRecountedAndDeleted() throws Exception {
        // A pending bill with three lines: G01 ×10, G02 ×3, G03 ×1 (西红柿, as the delete question
        // shows).
        JsonObject bill = bill("1", TODAY, "G01:10", "G02:3", "G03:1");
        ActivityController<MakePurchaseFreedom> make = openBill(openList(), bill);
        click(make.get().findViewById(R.id.ll_lookFoods));
        LookPurchaseAlready look = nextScreen(make.get());
        ListView goods = look.findViewById(R.id.lv_food_list);

        // Row 0 (G01) is repriced to 2.8, giving 10×2.8 = 28.
        click(row(goods, 0).findViewById(R.id.liear_price));
        keypad(look, "2.8");
        // Row 1 (G02) is recounted to 7 at 3 each, giving 21.
        click(row(goods, 1).findViewById(R.id.ll_food_number));
        keypad(look, "7");
        // Deleting row 2 (G03) asks first, naming the goods; it is removed only after the positive
        // answer.
        click(row(goods, 2).findViewById(R.id.tv_delete));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除商品西红柿?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, count(goods));
        click(look.findViewById(R.id.btnRight));

        assertTrue(look.isFinishing());
        // The bill screen reads the totals again only when it resumes. With two lines left the
        // total is 28 + 21 = 49.00.
        make.pause().resume();
        assertEquals("2", text(make.get(), R.id.tv_number));
        assertEquals("49.00", text(make.get(), R.id.tv_money));
    }

    @Test
    public void aFreeBillIsFilledInAndSaved() throws Exception {
        ActivityController<MakePurchaseFreedom> controller = newFreeBill();
        MakePurchaseFreedom make = controller.get();
        chooseSupplier(make, SUPPLIER);
        ((Spinner) make.findViewById(R.id.store_spinner)).setSelection(1);
        // Lets the spinner's selection callback run before the date is picked.
        shadowOf(getMainLooper()).idle();
        LocalDate day = LocalDate.now().minusDays(1);
        pickDate(make, R.id.danju_time, day);
        AddPurchaseFood add = addGoods(make);
        reload(add);
        // Supplier SP9's catalogue has 8 goods, all on one page after the reload.
        assertEquals(8, count(list(add)));
        // Row 0 is G01 (白菜), priced 2.5; a quantity of 4 gives 4×2.5 = 10.00.
        click(row(list(add), 0).findViewById(R.id.item));
        click(row(list(add), 0).findViewById(R.id.ll_food_number));
        keypad(add, "4");
        click(add.findViewById(R.id.btnRight));
        // Resuming the bill screen makes it read the draft rows the picker wrote and refresh its
        // line count and amount.
        controller.pause().resume();
        assertEquals("1", text(make, R.id.tv_number));
        assertEquals("10.00", text(make, R.id.tv_money));

        JsonObject saved = save(make);
        assertEquals("SP9", Store.text(saved, "SupplierId"));
        assertEquals("S2", Store.text(saved, "StoreId"));
        assertEquals(day.toString(), Store.text(saved, "OccurDate"));
        // DepId and HandlerId come from the admin login, not from anything picked on screen.
        assertEquals("D1", Store.text(saved, "DepId"));
        assertEquals("U1", Store.text(saved, "HandlerId"));
        // A free bill has no source, so LinkId is saved empty.
        assertEquals("", Store.text(saved, "LinkId"));
        JsonObject line = saved.getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals("G01", Store.text(line, "GoodsId"));
        assertEquals("4", Store.text(line, "Qty"));
        assertEquals("2.5", Store.text(line, "Price"));
        // After a successful save both the "order_primary" preference and the draft rows are
        // cleared.
        assertEquals("", PreferencesUtils.getObject("order_primary"));
        assertTrue(drafts().isEmpty());
    }

    @Test
    public void leavingABillWithGoodsAsksAndCancelDiscardsTheDraft() {
        JsonObject bill = bill("1", TODAY, "G01:2");
        MakePurchaseFreedom make = (MakePurchaseFreedom) openBill(openList(), bill).get();

        // The back key on a bill with goods asks whether to save instead of leaving at once.
        make.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否保存入库单", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative answer leaves without saving: the screen finishes and the drafts and
        // "order_primary" are cleared.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));

        assertTrue(make.isFinishing());
        assertTrue(drafts().isEmpty());
        assertEquals("", PreferencesUtils.getObject("order_primary"));
        // The server still holds the bill as pending, so nothing was sent.
        assertEquals("1", Store.text(startServer().store().bill(Store.text(bill, "BId")), "Status"));
    }

    @Test
    public void saveRefusesABillWithoutSupplierGoodsOrQuantity() throws Exception {
        ActivityController<MakePurchaseFreedom> controller = newFreeBill();
        MakePurchaseFreedom make = controller.get();
        // With no supplier chosen the save stops at the first check and names supplier and store.
        click(make.findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("请选择供应商和仓库"));
        chooseSupplier(make, SUPPLIER);
        click(make.findViewById(R.id.btnRight));
        // With a supplier but no goods the save stops at the goods check.
        assertTrue(ShadowToast.showedToast("您没有选择任何商品"));

        AddPurchaseFood add = addGoods(make);
        reload(add);
        assertEquals(8, count(list(add)));
        // Selecting a row without entering a quantity leaves a picked good with quantity 0.
        click(row(list(add), 0).findViewById(R.id.item));
        click(add.findViewById(R.id.btnRight));
        controller.pause().resume();
        click(make.findViewById(R.id.btnRight));

        // The zero-quantity check names the goods (白菜) and points to 查看已选 to fix it; the screen
        // stays open.
        assertTrue(ShadowToast.showedToast("您选择的白菜数量不能为0，请在“查看已选”处修改数量"));
        assertFalse(make.isFinishing());
    }

    @Test
    public void aBillApprovedMeanwhileIsRefusedWithTheServersMessage() {
        JsonObject bill = bill("1", TODAY, "G01:2");
        MakePurchaseFreedom make = (MakePurchaseFreedom) openBill(openList(), bill).get();
        Store store = startServer().store();
        // The change is made under the Store's monitor, the same lock bill() takes while writing a
        // bill.
        synchronized (store) {
            // the review module approves it
            store.bill(Store.text(bill, "BId")).addProperty("Status", "2");
        }
        click(make.findViewById(R.id.btnRight));

        // The server refuses to change an approved bill, and the screen shows its message.
        waitFor(() -> ShadowToast.showedToast("单据已审核，不能修改"));
        assertFalse(make.isFinishing());
        // A refused save keeps the screen open and its single draft row in place.
        assertEquals(1, drafts().size());
    }

    @Test
    public void theSupplierIsLockedWhileGoodsAreChosenAndAChangeIsConfirmed() {
        JsonObject bill = bill("1", TODAY, "G01:2");
        ActivityController<MakePurchaseFreedom> controller = openBill(openList(), bill);
        MakePurchaseFreedom make = controller.get();
        TextView supplier = make.findViewById(R.id.ed_supplyer);
        // While the bill has goods the supplier field is drawn in gray_txt, and tapping it starts
        // no picker.
        assertEquals(make.getResources().getColor(R.color.gray_txt), supplier.getCurrentTextColor());
        click(supplier);
        assertNull(shadowOf(make).getNextStartedActivity());

        click(make.findViewById(R.id.ll_lookFoods));
        LookPurchaseAlready look = nextScreen(make);
        click(row(look.findViewById(R.id.lv_food_list), 0).findViewById(R.id.tv_delete));
        // Deleting the only line leaves the bill with no goods, which unlocks the supplier.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        look.finish();
        controller.pause().resume();
        // With no goods the field turns back to the back colour, and a tap asks before changing
        // the supplier.
        assertEquals(make.getResources().getColor(R.color.back), supplier.getCurrentTextColor());
        click(supplier);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否要更换供应商？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        SuppliersActivitys suppliers = nextScreen(make);
        // Leaving the picker without choosing returns a result that empties the supplier field.
        suppliers.onBackPressed();
        make.onActivityResult(1, shadowOf(suppliers).getResultCode(), shadowOf(suppliers).getResultIntent());
        assertEquals("", text(make, R.id.ed_supplyer));
    }

    @Test
    public void pickedGoodsSurviveSearchesAndAreNotOfferedAgain() throws Exception {
        ActivityController<MakePurchaseFreedom> controller = newFreeBill();
        MakePurchaseFreedom make = controller.get();
        chooseSupplier(make, "海川食品供应商");
        AddPurchaseFood add = addGoods(make);
        ListView goods = list(add);
        // The supplier's catalogue gives 12 rows before the pull-up and the searches.
        waitFor(() -> count(goods) == 12);
        pullUp(add);
        // search() waits for the "没有更多了" toast, so each search's results have loaded before a row
        // is tapped.
        search(add, "猪");
        click(row(goods, 0).findViewById(R.id.item));
        search(add, "");
        // After clearing the search, pork is still shown as selected, so picks survive a search.
        assertEquals(View.VISIBLE, row(goods, find(goods, R.id.tv_food_name, "猪肉")).findViewById(R.id.rt_content).getVisibility());
        search(add, "牛肉");
        click(row(goods, 0).findViewById(R.id.item));
        // make_sure reloads the catalogue; it is refused while there are unsaved picks.
        click(add.findViewById(R.id.make_sure));
        assertTrue(ShadowToast.showedToast("请先对已选商品保存"));
        click(add.findViewById(R.id.btnRight));

        Set<String> chosen = new HashSet<>();
        for (ReSelectFood food : drafts()) {
            chosen.add(food.getGoodsId());
        }
        // Both picks, pork (G15) and beef (G16), are saved as drafts despite the searches between
        // them.
        assertEquals(Set.of("G15", "G16"), chosen);
        controller.pause().resume();
        AddPurchaseFood again = addGoods(make);
        ShadowToast.reset();
        click(again.findViewById(R.id.make_sure));
        waitFor(() -> ShadowToast.showedToast("没有更多了"));
        // Opening the picker again leaves out goods already picked: 12 − 2 = 10 rows, and pork is
        // absent.
        assertEquals(10, count(list(again)));
        assertEquals(-1, find(list(again), R.id.tv_food_name, "猪肉"));
    }

    /** A purchase-in bill of the admin's organisation (supplier SP9, store S1), saved in the server's store. */
    private static JsonObject bill(String status, String date, String... goods) {
        // bill() both seeds and returns the bill. Tests read its OrderNo from this same object, so
        // saveBill fills that field in here.
        Store store = startServer().store();
        JsonObject bill = new JsonObject();
        String bid = UUID.randomUUID().toString();
        bill.addProperty("BId", bid);
        bill.addProperty("BillType", "102");
        bill.addProperty("OccurDate", date);
        bill.addProperty("SupplierId", "SP9");
        bill.addProperty("DepId", "D1");
        bill.addProperty("StoreId", "S1");
        bill.addProperty("HandlerId", "U1");
        bill.addProperty("Note", "备注 " + bid);
        bill.addProperty("OrgId", "O1");
        bill.addProperty("ChainOrgId", "C001");
        JsonArray lines = new JsonArray();
        for (String line : goods) {
            JsonObject item = new JsonObject();
            // Each argument "G01:2" splits at the colon into GoodsId G01 and Qty "2"; an argument
            // without a colon throws ArrayIndexOutOfBoundsException.
            item.addProperty("GoodsId", line.split(":")[0]);
            item.addProperty("Qty", line.split(":")[1]);
            lines.add(item);
        }
        bill.add("Lines", lines);
        // Status is set after saveBill and inside the same lock, so the given status replaces the
        // one the save sets.
        synchronized (store) {
            store.saveBill(bill, "JH");
            bill.addProperty("Status", status);
        }
        return bill;
    }

    /** The list from the main screen's entry, loaded by the drawer's 确定 with its defaults (today, all). */
    private static PurchaseStorageActivity openList() {
        PurchaseStorageActivity list = openModule("admin", "进货");
        // The drawer's make_sure loads with its defaults. The wait needs at least one row, so
        // callers seed a bill first.
        click(list.findViewById(R.id.make_sure));
        waitFor(() -> count(list(list)) > 0);
        return list;
    }

    /** Taps the bill's row in the list and returns the screen it opens. */
    private static <T extends Activity> ActivityController<T> openBill(PurchaseStorageActivity list, JsonObject bill) {
        // Finds the row by the bill's OrderNo and taps its ll_item; which screen opens depends on
        // the bill's status.
        click(row(list(list), find(list(list), R.id.tv_pl_write_number, Store.text(bill, "OrderNo")))
                .findViewById(R.id.ll_item));
        // The caller's cast, or the assignment's type, names the screen expected; a different
        // screen fails with ClassCastException.
        return started(list);
    }

    /** List → FAB → 自由进货. */
    private static ActivityController<MakePurchaseFreedom> newFreeBill() {
        PurchaseStorageActivity list = openModule("admin", "进货");
        click(list.findViewById(R.id.fab));
        SelectPurchaseType type = nextScreen(list);
        click(type.findViewById(R.id.rt_freedom));
        return started(type);
    }

    /** What the supplier picker hands back (its own job is tested above). */
    private static void chooseSupplier(MakePurchaseFreedom make, String name) {
        // Request and result code 1 match what the supplier picker returns; only the
        // "supplyername" extra is given.
        make.onActivityResult(1, 1, new Intent().putExtra("supplyername", name));
    }

    /** 添加商品, once the screen's first page and categories have loaded. */
    private static AddPurchaseFood addGoods(MakePurchaseFreedom make) {
        click(make.findViewById(R.id.ll_addFoods));
        AddPurchaseFood add = nextScreen(make);
        // Runs the picker's delayed first load before waiting for its category adapter.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)); // the screen's own first load
        waitFor(() -> ((ListView) add.findViewById(R.id.lv_food_type)).getAdapter() != null);
        return add;
    }

    /** 确定 in the picker's drawer, once its reload has come back. */
    private static void reload(AddPurchaseFood add) {
        click(add.findViewById(R.id.make_sure));
        // Waits until the most recent dialog, shown while the reload runs, has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void search(AddPurchaseFood add, String text) {
        click(add.findViewById(R.id.rl_search));
        ((EditText) add.findViewById(R.id.ed_search)).setText(text);
        // Clears earlier toasts so the wait below sees this search's "没有更多了", not one from before.
        ShadowToast.reset();
        click(add.findViewById(R.id.tv_make_sure));
        waitFor(() -> ShadowToast.showedToast("没有更多了"));
    }

    /** Saves with a remark of its own and returns the bill the server stored. */
    private static JsonObject save(MakePurchaseFreedom make) {
        // A random remark marks this save, so exactly one stored bill matches it even when the
        // Store holds many.
        String note = "进货 " + UUID.randomUUID();
        ((EditText) make.findViewById(R.id.tv_beizhu)).setText(note);
        click(make.findViewById(R.id.btnRight));
        waitFor(() -> ShadowToast.showedToast("保存单据成功"));
        List<JsonObject> saved = startServer().store().bills(b -> note.equals(Store.text(b, "Note")));
        assertEquals(1, saved.size());
        assertEquals("102", Store.text(saved.get(0), "BillType"));
        return saved.get(0);
    }

    private static List<ReSelectFood> drafts() {
        try {
            List<ReSelectFood> rows = x.getDb(MyApplication.instance.getDaoConfig()).selector(ReSelectFood.class).findAll();
            // A null result from findAll is treated as no drafts.
            return rows == null ? List.of() : rows;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> started(Activity from) {
        // A one-element array lets the lambda keep the Intent it polls for.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // Builds the class named in the Intent with that Intent and runs setup(), which
            // creates, starts and resumes it.
            return Robolectric.buildActivity((Class<T>) Class.forName(next[0].getComponent().getClassName()), next[0])
                    .setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void openDrawer(Activity screen, int button) {
        click(screen.findViewById(button));
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // The drawer slides open by animation, so each poll runs 20 ms of the main looper and
        // computeScroll until the END drawer reports open.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
    }

    private static void pickDate(Activity screen, int field, LocalDate date) {
        click(screen.findViewById(field));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(date.getYear() - LocalDate.now().getYear() + 10);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(date.getMonthValue() - 1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(date.getDayOfMonth() - 1);
        click(picker.findViewById(R.id.btn_date_sure));
        // The field must then show the date in ISO form.
        assertEquals(date.toString(), text(screen, field));
    }
    /** Presses the keypad's keys, then its 确定. */
    private static void keypad(Activity screen, String keys) throws Exception {
        // getOnKeyboardActionListener is protected on KeyboardView, so it is reached by
        // reflection.
        Method getListener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        getListener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keypad =
                (KeyboardView.OnKeyboardActionListener) getListener.invoke(screen.findViewById(R.id.keyboard_view));
        for (char key : keys.toCharArray()) {
            // Each character is sent as its own code, e.g. '2' as 50 and '.' as 46; KEYCODE_DONE
            // then confirms the entry.
            keypad.onKey(key, null);
        }
        keypad.onKey(Keyboard.KEYCODE_DONE, null);
        shadowOf(getMainLooper()).idle();
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
    }

    private static int count(ListView list) {
        // Pull-to-refresh adds header and footer views; they are subtracted so only data rows are
        // counted. No adapter counts as 0 rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int index) {
        // Offsets the index past the header views and builds a fresh view for that row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static String cell(ListView list, int index, int id) {
        return ((TextView) row(list, index).findViewById(id)).getText().toString();
    }

    /** The index of the row whose view `id` shows the text, or -1. */
    private static int find(ListView list, int id, String text) {
        // Compares the text exactly and returns the first matching row.
        for (int i = 0; i < count(list); i++) {
            if (text.equals(cell(list, i, id))) {
                return i;
            }
        }
        return -1;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
