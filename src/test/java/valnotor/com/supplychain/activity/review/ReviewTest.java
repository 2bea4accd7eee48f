/*
 * Drives the approval list screens behind the main screen's 订单审核 and 审核出库 entries, and the details
 * screen they open, against the test server. Bills are seeded straight into its Store, and each
 * test checks the Status the server holds after an approval. open() logs in, taps the entry's
 * button, builds the started screen and waits for its first adapter. Filters are applied by
 * writing the dates into the drawer's fields and tapping make_sure. approve() marks a bill
 * approved under the Store's lock to act as another user, which is how the refusal rules are
 * provoked. The payer login adds a payment step; ShadowPayTask answers it as paid only in the test
 * that declares it.
 */
package valnotor.com.supplychain.activity.review;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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

import java.time.Duration;
import java.util.UUID;

import erpstub.BaseInfoApi;
import erpstub.ErpServer;
import erpstub.Store;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.MainActivity;
import valnotor.com.supplychain.activity.one.ShadowPayTask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valnotor.com.supplychain.AppTestSupport.click;
import static valnotor.com.supplychain.AppTestSupport.logIn;
import static valnotor.com.supplychain.AppTestSupport.startServer;
import static valnotor.com.supplychain.AppTestSupport.waitFor;
import static valnotor.com.supplychain.AppTestSupport.pull;

/**
 * 订单审核 and 审核出库: the jobs from the main screen's entries against the replacement server, then the rules
 * they rest on (approve, an approved bill refused, pay before approve).
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * Taken from the server in setUp; bill() and approve() both lock on it while changing bills.
     */
    private Store store;

    @Before
    public void setUp() {
        store = startServer().store();
    }

    // ---- jobs ----

    @Test
    public void billsAreListedByCategoryStatusAndDateAndPaged() {
        for (int i = 1; i <= 16; i++) {
            // 16 delivery bills (type 203) dated 2002-01-01 to 2002-01-16, zero-padded into ISO
            // dates; only the third is seeded approved.
            bill("203", "2002-01-" + (i < 10 ? "0" + i : i), i == 3 ? "2" : null, "4");
        }
        // A requisition (type 201) in the same range, which category three must leave out.
        bill("201", "2002-01-05", null, "4");
        ReviewActivity screen = orders("admin");
        PullToRefreshListView list = screen.findViewById(R.id.pull_to_refresh_listview);
        // btnRight opens the filter drawer.
        click(screen.findViewById(R.id.btnRight));
        click(screen.findViewById(R.id.review_cate_three));
        dates(screen, "2002-01-01", "2002-01-31");

        applyFilter(screen, list);
        // The 16 bills, approved one included, come as a first page of 15, so the default status
        // shows every status.
        assertEquals(15, rows(list).getCount());
        assertEquals("配送入库单", text(row(list, 0), R.id.tv_order_type));
        // The newest date comes first.
        assertEquals("2002-01-16", text(row(list, 0), R.id.tv_order_time));
        assertEquals("共计1项", text(row(list, 0), R.id.tv_order_number));
        // One line of 4 at 2.5 gives 10.0.
        assertEquals("金额:10.0", text(row(list, 0), R.id.tv_order_price));
        assertFalse(ShadowToast.showedToast("没有更多了"));
        pull(list, false);
        waitFor(() -> rows(list).getCount() == 16);
        assertTrue(ShadowToast.showedToast("没有更多了"));

        // The ok status narrows the list to the one approved bill, dated the 3rd.
        click(screen.findViewById(R.id.ok));
        applyFilter(screen, list);
        assertEquals(1, rows(list).getCount());
        assertEquals("2002-01-03", text(row(list, 0), R.id.tv_order_time));
        assertEquals("已审核", text(row(list, 0), R.id.tv_status));
    }

    @Test
    public void aPendingBillIsApprovedFromItsBadgeAfterAPullUpAndTheListReloadsShowingItApproved() {
        // The first of 16 pending requisitions, all on one day, so the approval below follows a
        // pull-up to page two.
        String bid = bill("201", "2002-02-01", null, "4");
        for (int i = 0; i < 15; i++) {
            bill("201", "2002-02-01", null, "4");
        }
        ReviewActivity screen = orders("admin");
        PullToRefreshListView list = screen.findViewById(R.id.pull_to_refresh_listview);
        dates(screen, "2002-02-01", "2002-02-01");
        applyFilter(screen, list);
        pull(list, false);
        waitFor(() -> rows(list).getCount() == 16);
        String orderNo = text(row(list, 0), R.id.tv_order_id);
        assertEquals("待审核", text(row(list, 0), R.id.tv_status));

        // Tapping a pending row's status badge asks to approve it, quoting its order number.
        click(row(list, 0).findViewById(R.id.tv_status));
        ListAdapter before = rows(list);
        answer("是否对请货单" + orderNo + "进行审核?");
        // The screen sets a new adapter when it reloads, so waiting for a different adapter waits
        // for the reload.
        waitFor(() -> rows(list) != before);
        assertTrue(ShadowToast.showedToast("审核成功"));
        assertEquals("2", Store.text(store.bill(bid), "Status"));
        // The reload goes back to a first page of 15 of the 16 bills.
        assertEquals(15, rows(list).getCount());
        assertEquals("已审核", text(row(list, 0), R.id.tv_status));

        click(row(list, 0).findViewById(R.id.tv_status));
        // A second tap on an approved badge is refused on the device with a toast.
        assertTrue(ShadowToast.showedToast("该单据已审核"));
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aRequisitionIsPaidBeforeItIsApprovedWhenTheLoginMustPay() {
        String bid = bill("201", "2002-03-01", null, "4");
        ReviewActivity screen = orders("payer");
        PullToRefreshListView list = screen.findViewById(R.id.pull_to_refresh_listview);
        dates(screen, "2002-03-01", "2002-03-01");
        applyFilter(screen, list);

        click(row(list, 0).findViewById(R.id.tv_status));
        // The question is not checked; the positive answer starts the payment, which ShadowPayTask
        // reports as paid, and approval follows.
        answer(null);
        waitFor(() -> ShadowToast.showedToast("审核成功"));
        assertEquals("2", Store.text(store.bill(bid), "Status"));
    }

    @Test
    public void oneOrderIsShownWithItsLinesAndApprovedFromItsDetails() {
        // Two lines of 4 and 2: 2 items and (4 + 2)×2.5 = 15.00.
        String bid = bill("201", "2002-04-01", null, "4", "2");
        ReviewActivity screen = orders("admin");
        PullToRefreshListView list = screen.findViewById(R.id.pull_to_refresh_listview);
        dates(screen, "2002-04-01", "2002-04-01");
        applyFilter(screen, list);
        String orderNo = text(row(list, 0), R.id.tv_order_id);
        click(row(list, 0).findViewById(R.id.ll_item));
        // The explicit type argument tells started() which screen the row opened.
        ReviewDetailsActivity details = ReviewTest.<ReviewDetailsActivity>started(screen).get();

        assertEquals(orderNo, text(details, R.id.tv_order_id));
        assertEquals("厨房", text(details, R.id.tv_department));
        assertEquals("中央配送中心", text(details, R.id.tv_supply_org));
        assertEquals("张三", text(details, R.id.tv_user_id));
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.lv_review_list)).getChildCount());
        assertEquals("共计:2项", text(details, R.id.tv_sum_number));
        assertEquals("金额:15.00", text(details, R.id.tv_sum_price));
        click(details.findViewById(R.id.btnRight));
        answer("是否对" + orderNo + "进行审核?");
        // Approving from the details closes that screen.
        waitFor(details::isFinishing);
        assertTrue(ShadowToast.showedToast("审核成功"));
        assertEquals("2", Store.text(store.bill(bid), "Status"));
    }

    @Test
    public void aDeliveryDocumentOpensInTheDetailsAndIsApprovedThere() {
        String bid = bill("203", "2002-05-01", null, "4");
        bill("201", "2002-05-01", null, "4");
        ActivityController<ReviewDelivery> delivery = open("admin", "审核出库");
        PullToRefreshListView list = delivery.get().findViewById(R.id.pull_to_refresh_listview);
        dates(delivery.get(), "2002-05-01", "2002-05-01");
        applyFilter(delivery.get(), list);
        // 审核出库 lists only the delivery bill (203), not the requisition of the same day.
        assertEquals(1, rows(list).getCount());
        assertEquals("配送入库单", text(row(list, 0), R.id.tv_order_type));

        // In this screen the status badge opens the details instead of approving in place.
        click(row(list, 0).findViewById(R.id.tv_status));
        ReviewDetailsActivity details = ReviewTest.<ReviewDetailsActivity>started(delivery.get()).get();
        assertEquals(text(row(list, 0), R.id.tv_order_id), text(details, R.id.tv_order_id));
        click(details.findViewById(R.id.btnRight));
        answer(null);
        waitFor(details::isFinishing);
        assertEquals("2", Store.text(store.bill(bid), "Status"));

        ListAdapter before = rows(list);
        // Pause and resume make the list reload; the 600 ms idle runs its delayed load.
        delivery.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> rows(list) != before);
        assertEquals("已审核", text(row(list, 0), R.id.tv_status));
    }

    // ---- rules ----

    @Test
    public void aBillApprovedMeanwhileIsRefusedByTheServerAndAnApprovedOneOffersNoApproval() {
        String listed = bill("201", "2002-06-01", null, "4");
        ReviewActivity screen = orders("admin");
        PullToRefreshListView list = screen.findViewById(R.id.pull_to_refresh_listview);
        dates(screen, "2002-06-01", "2002-06-01");
        applyFilter(screen, list);
        // The bill is approved after it is listed, so the row still offers approval.
        approve(listed);
        click(row(list, 0).findViewById(R.id.tv_status));
        answer(null);
        // The server refuses the approval and its message is shown.
        waitFor(() -> ShadowToast.showedToast("该单据已审核，不能审核"));

        String opened = bill("201", "2002-06-02", null, "4");
        dates(screen, "2002-06-02", "2002-06-02");
        applyFilter(screen, list);
        click(row(list, 0).findViewById(R.id.ll_item));
        ReviewDetailsActivity details = ReviewTest.<ReviewDetailsActivity>started(screen).get();
        // Approved after the details opened, so the details still show btnRight.
        approve(opened);
        click(details.findViewById(R.id.btnRight));
        answer(null);
        waitFor(() -> ShadowToast.showedToast("审核失败"));
        // A refused approval leaves the details open.
        assertFalse(details.isFinishing());

        // A pull from the top reloads the first page, which now shows the bill approved.
        pull(list, true);
        waitFor(() -> "已审核".equals(text(row(list, 0), R.id.tv_status)));
        click(row(list, 0).findViewById(R.id.ll_item));
        details = ReviewTest.<ReviewDetailsActivity>started(screen).get();
        // Details of an approved bill hide the approve button.
        assertEquals(View.GONE, details.findViewById(R.id.btnRight).getVisibility());
    }

    @Test
    public void detailsAnsweredWithoutTheirBillCloseWithAFailureInsteadOfCrashing() {
        bill("201", "2002-06-03", null, "4");
        ReviewActivity screen = orders("admin");
        PullToRefreshListView list = screen.findViewById(R.id.pull_to_refresh_listview);
        dates(screen, "2002-06-03", "2002-06-03");
        applyFilter(screen, list);
        ErpServer server = startServer();
        // Replaces the details route with an ok reply that carries no bill.
        server.route("GetOrdersInfo", req -> ErpServer.ok(null));
        try {
            click(row(list, 0).findViewById(R.id.ll_item));
            ReviewDetailsActivity details = ReviewTest.<ReviewDetailsActivity>started(screen).get();
            assertTrue(details.isFinishing());
            assertTrue(ShadowToast.showedToast("查看详情失败"));
        } finally {
            // Runs in finally, so BaseInfoApi is registered on the server again even when an
            // assertion fails.
            BaseInfoApi.register(server);
        }
    }

    @Test
    public void whenTheLoginMustPayAnUnpaidOrZeroRequisitionStaysPendingAndOtherBillsAreApprovedWithoutPay() {
        String unpaid = bill("201", "2002-07-01", null, "4");
        // A requisition whose only line has quantity 0, so its amount is 0.
        String zero = bill("201", "2002-07-02", null, "0");
        // A purchase-in bill (102), which the payer login approves without paying.
        String purchaseIn = bill("102", "2002-07-01", null, "4");
        ReviewActivity screen = orders("payer");
        PullToRefreshListView list = screen.findViewById(R.id.pull_to_refresh_listview);
        dates(screen, "2002-07-01", "2002-07-02");
        applyFilter(screen, list);

        // Both requisitions are listed; the row is located by date, not by position.
        click(row(list, indexOf(list, "2002-07-01")).findViewById(R.id.tv_status));
        answer(null);
        // Without the pay shadow the unpaid requisition is not approved and stays at status "1".
        waitFor(() -> ShadowToast.showedToast("订单异常,请重试"));
        assertEquals("1", Store.text(store.bill(unpaid), "Status"));
        click(row(list, indexOf(list, "2002-07-02")).findViewById(R.id.tv_status));
        answer(null);
        waitFor(() -> ShadowToast.showedToast("账单金额为0,无法进行支付"));
        assertEquals("1", Store.text(store.bill(zero), "Status"));

        // review_cate_two switches to the category that holds the purchase-in bill.
        click(screen.findViewById(R.id.review_cate_two));
        applyFilter(screen, list);
        click(row(list, 0).findViewById(R.id.tv_status));
        answer(null);
        waitFor(() -> ShadowToast.showedToast("审核成功"));
        assertEquals("2", Store.text(store.bill(purchaseIn), "Status"));
    }

    // ---- helpers ----

    /** A bill of organisation O1 stored on the server (pending unless a status is given): lines of 白菜 at 2.5. */
    private String bill(String billType, String date, String status, String... quantities) {
        // Every line is G01 at 2.5; no quantities means no lines.
        JsonObject bill = new JsonObject();
        String bid = UUID.randomUUID().toString();
        bill.addProperty("BId", bid);
        bill.addProperty("BillType", billType);
        bill.addProperty("OccurDate", date);
        bill.addProperty("AcceptDate", date);
        bill.addProperty("SupplierId", "SP1");
        bill.addProperty("DepId", "D1");
        bill.addProperty("StoreId", "S1");
        bill.addProperty("HandlerId", "U1");
        bill.addProperty("Note", "审核");
        bill.addProperty("OrgId", "O1");
        bill.addProperty("ChainOrgId", "C001");
        JsonArray lines = new JsonArray();
        for (String quantity : quantities) {
            JsonObject line = new JsonObject();
            line.addProperty("GoodsId", "G01");
            line.addProperty("Qty", quantity);
            line.addProperty("Price", "2.5");
            lines.add(line);
        }
        bill.add("Lines", lines);
        synchronized (store) {
            // Status is set only after saveBill and inside the same lock; with a null status the
            // bill keeps what the save gave it, "1" as the tests read back.
            store.saveBill(bill, "SH");
            if (status != null) {
                bill.addProperty("Status", status);
            }
        }
        return bid;
    }

    /** Another user approves the bill meanwhile. */
    private void approve(String bid) {
        synchronized (store) {
            store.bill(bid).addProperty("Status", "2");
        }
    }

    private static ReviewActivity orders(String account) {
        return ReviewTest.<ReviewActivity>open(account, "订单审核").get();
    }

    /** Logs in, taps the main screen's entry and returns the list screen once its own first load has shown. */
    private static <T extends Activity> ActivityController<T> open(String account, String entry) {
        // Logs in as the given account and looks for the entry among ll_menu's buttons by their
        // text.
        MainActivity main = logIn(account);
        ViewGroup menu = main.findViewById(R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (entry.equals(((Button) menu.getChildAt(i)).getText().toString())) {
                click(menu.getChildAt(i));
                ActivityController<T> screen = started(main);
                PullToRefreshListView list = screen.get().findViewById(R.id.pull_to_refresh_listview);
                // Returns only once the list has its first adapter.
                waitFor(() -> rows(list) != null);
                return screen;
            }
        }
        // No button with that text fails the test.
        throw new AssertionError("no entry " + entry + " on the main screen");
    }

    /** The screen the activity started last, created and resumed, its delayed first steps run. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<T> screen = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(screen, next[0]).setup();
            // Runs 600 ms of the main looper so the screen's delayed first steps have run before
            // it is used.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 确定 on the dialog shown last, after checking its question when one is given. */
    private static void answer(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (message != null) {
            // A null message skips the check and only answers.
            assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Writes the dates straight into the drawer's fields, without the date picker.
     */
    private static void dates(Activity screen, String begin, String end) {
        ((TextView) screen.findViewById(R.id.start_date)).setText(begin);
        ((TextView) screen.findViewById(R.id.end_date)).setText(end);
    }

    /** 确定 in the filter drawer, waiting for the list it reloads. */
    private static void applyFilter(Activity screen, PullToRefreshListView list) {
        // Keeps the current adapter so the wait can see the reload's new one.
        ListAdapter before = rows(list);
        click(screen.findViewById(R.id.make_sure));
        waitFor(() -> rows(list) != before);
        // Clears toasts so later checks see only those shown after this load.
        ShadowToast.reset();
    }
    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // Unwraps HeaderViewListAdapter, so counts and indexes skip the pull-to-refresh header and
        // footer, and identity checks compare the screen's own adapter.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(PullToRefreshListView list, int index) {
        // Builds a fresh view for the row from the unwrapped adapter, so the index needs no header
        // offset.
        return rows(list).getView(index, null, list.getRefreshableView());
    }

    private static int indexOf(PullToRefreshListView list, String date) {
        // Returns the first row with that date and fails the test when no row has it.
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (date.equals(text(row(list, i), R.id.tv_order_time))) {
                return i;
            }
        }
        throw new AssertionError("no row of " + date);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
