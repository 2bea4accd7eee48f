/*
 * Robolectric tests that drive the inventory-count screens against a stub ERP server and check
 * both what the screens show and what the server stored. Each screen test starts at the count
 * list, opened as user "admin", and moves forward by clicking and taking the next started
 * activity. Loads run asynchronously, so `pump` advances the main looper until a screen reaches
 * the expected state. Some bills are seeded by posting `SaveDepCheckOrder` straight to the stub,
 * the same way the app saves them. The goods picks of a free count live in the xUtils draft table
 * of `ReSelectFood` rows, which several screens read and write in turn.
 */
package valnotor.com.supplychain.activity.inventory;

import android.app.Activity;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import erpstub.ErpServer;
import erpstub.Store;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.widget.WheelView;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryListBean;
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
import static valnotor.com.supplychain.AppTestSupport.pull;
import static valnotor.com.supplychain.AppTestSupport.startServer;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    /**
     * JUnit builds a new instance for each test method, so this initializer runs once per test;
     * `saveCount`, `post` and the bill lookups all go through this server.
     */
    private final ErpServer server = startServer();

    /** xUtils keeps its database open from test to test: each starts with an empty draft table. */
    @Before
    public void emptyTheDraft() throws Exception {
        // Deletes every `ReSelectFood` row, so picks saved by an earlier test cannot appear in
        // this test's picker or totals.
        x.getDb(MyApplication.instance.getDaoConfig()).delete(ReSelectFood.class);
    }

    // ---- the jobs, through the screens ----

    @Test
    public void browseFiltersByDateAndTypeAndLabelsEachRowWithItsType() {
        // The bill is seeded 30 days back with type id 2. The next assertion shows that the list's
        // default date range leaves it out, and only the year-back start date set by `filter`
        // brings it in.
        String orderNo = orderNo(saveCount(LocalDate.now().minusDays(30), 2, "饮料盘点", "", "G09:1"));
        InventoryOrderListActivity list = openList();
        assertFalse(orderNos(list).contains(orderNo));

        filter(list, 3);
        assertTrue(orderNos(list).contains(orderNo));
        ListView view = listView(list);
        // Items that are not `ResultDataBean` are skipped, so a list row of another kind, if there
        // is one, is not checked for a tag.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            if (view.getAdapter().getItem(i) instanceof InventoryListBean.ResultDataBean) {
                assertEquals("饮料盘点", ((TextView) row.findViewById(R.id.clv_tag)).getText().toString());
            }
        }
    }

    /**
     * The totals come from the seeded lines. The price of G01 is 2.50, from the 5 × 2.50 = 12.50
     * case below, and G02 is 3.00, from 2 × 2.50 + 1 × 3.00 = 8.00. That gives 2 × 2.50 + 1.5 ×
     * 3.00 = 9.50 and two lines.
     */
    @Test
    public void aRowOpensTheBillWithItsLinesCountAndAmount() {
        String orderNo = orderNo(saveCount(LocalDate.now(), 1, "蔬菜盘点", "详情备注", "G01:2", "G02:1.5"));
        InventoryOrderListActivity list = openList();

        View row = rowOf(list, orderNo);
        click(row.findViewById(R.id.ll_item));
        InventoryOrderDetailActivity detail = nextScreen(list);

        // Opening the detail shows a dialog while the bill loads. By the time the fields are read,
        // that latest dialog must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(orderNo, text(detail, R.id.tv_order_id));
        assertEquals("厨房", text(detail, R.id.tv_department));
        assertEquals("详情备注", text(detail, R.id.tv_remark));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.lv_review_list)).getChildCount());
        assertEquals("共计2项", text(detail, R.id.tv_sum_number));
        assertEquals("金额9.50元", text(detail, R.id.tv_sum_price));
    }

    @Test
    public void theFabStartsACountOfTheChosenType() {
        InventoryOrderCategoryActivity types = startCount();
        ViewGroup rows = types.findViewById(R.id.ll_inventory_container);
        // Four type rows are expected. Three of them are used by name in this file: 蔬菜盘点 and 肉类盘点
        // open a fixed count, and 自由盘点 opens the free count.
        assertEquals(4, rows.getChildCount());

        click(typeRow(types, "蔬菜盘点"));
        InventoryFixationActivity fixation = nextScreen(types);
        assertEquals("蔬菜盘点单据", text(fixation, R.id.tv_title));
        // The type screen stays open behind the fixed count, so its rows can still be tapped to
        // start the free count as well.
        click(typeRow(types, "自由盘点"));
        assertTrue(nextScreen(types) instanceof InventoryOrderAddActivity);
    }

    @Test
    public void aFixedCountIsSavedOnceEveryGoodsIsCounted() {
        InventoryOrderCategoryActivity types = startCount();
        click(typeRow(types, "蔬菜盘点"));
        InventoryFixationActivity fixation = nextScreen(types);
        ListView goods = fixation.findViewById(R.id.lv_inventory_fixation);
        // The fixation list holds one extra item at position 0, so three goods are expected, and
        // `countFixed` adds one to reach goods row n.
        assertEquals(3, goods.getAdapter().getCount() - 1);
        ((TextView) fixation.findViewById(R.id.tv_beizhu)).setText("固定盘点测试");

        countFixed(fixation, 0, "2");
        countFixed(fixation, 1, "1");
        // Saving with the third goods still uncounted is refused with a toast, and nothing is
        // sent.
        click(fixation.findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("您尚有商品未盘点，请盘点之后上传"));
        countFixed(fixation, 2, "4");
        assertEquals("3", text(fixation, R.id.select_total_count_tv));
        assertEquals("26.00", text(fixation, R.id.select_total_price_tv));

        click(fixation.findViewById(R.id.btnRight));
        pump(() -> ShadowToast.showedToast("保存成功"));
        // A successful save closes the fixation screen and also the type screen under it.
        assertTrue(fixation.isFinishing() && types.isFinishing());
        JsonObject bill = billByNote("固定盘点测试");
        // A fixed count carries its type id, 1 for 蔬菜盘点, while a free count sends 0. The lines
        // keep their counting order, so index 2 is the goods counted with 4.
        assertEquals("1", Store.text(bill, "InventoryId"));
        assertEquals("D1", Store.text(bill, "DepId"));
        assertEquals("4", Store.text(bill.getAsJsonArray("Lines").get(2).getAsJsonObject(), "Qty"));
    }

    @Test
    public void aFreeCountIsSavedFromTheDraftTable() {
        InventoryOrderAddActivity add = startFreeCount();
        // With an empty draft, saving is refused before anything is sent.
        click(add.findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("您没有选择任何商品"));

        InventoryGoodsAddActivity picker = openPicker(add);
        pick(picker, "G01", "2");
        pick(picker, "G02", "1");
        click(picker.findViewById(R.id.btnRight));
        // The add screen shows the draft totals after a resume. The picker closing does not drive
        // that resume here, so the test calls it by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(add);
        assertEquals("2", text(add, R.id.tv_number));
        // 2 × 2.50 for G01 plus 1 × 3.00 for G02 gives 8.00.
        assertEquals("8.00", text(add, R.id.tv_money));

        ((TextView) add.findViewById(R.id.tv_beizhu)).setText("自由盘点测试");
        click(add.findViewById(R.id.btnRight));
        pump(() -> ShadowToast.showedToast("保存成功"));
        // A successful save empties the draft table that held the picks.
        assertTrue(draft().isEmpty());
        JsonObject bill = billByNote("自由盘点测试");
        assertEquals("0", Store.text(bill, "InventoryId"));
        assertEquals("自由盘点", Store.text(bill, "InventoryName"));
        assertEquals(2, bill.getAsJsonArray("Lines").size());
    }

    @Test
    public void thePickerBrowsesCategoriesSearchesAndPagesAndSavesPicksToTheDraft() {
        InventoryGoodsAddActivity picker = openPicker(startFreeCount());
        // The first page holds 15 goods. Pulling up loads the next page, and the list then holds
        // 20.
        assertEquals(15, goods(picker).size());
        pull(picker, false);
        pump(() -> goods(picker).size() == 20);

        click(picker.findViewById(R.id.fab));
        ListView categories = picker.findViewById(R.id.lv_food_type);
        // Picks the category at position 2. The single idle pass lets the click be handled before
        // 确定 reloads the list, which then holds 6 goods.
        categories.performItemClick(null, 2, 2);
        pump(() -> true);
        click(picker.findViewById(R.id.make_sure));
        pump(() -> goods(picker).size() == 6);

        search(picker, "可乐");
        assertEquals(1, goods(picker).size());
        pick(picker, "G10", "3");
        // The right button stores the picks in the draft. Each row carries its count, the goods
        // type `type_inventory` and the id stored under the `order_primary` preference.
        click(picker.findViewById(R.id.btnRight));

        List<ReSelectFood> draft = draft();
        assertEquals(1, draft.size());
        assertEquals("3", draft.get(0).getQty());
        assertEquals("type_inventory", draft.get(0).getGoodsType());
        assertEquals(PreferencesUtils.getObject("order_primary"), draft.get(0).getPleaseMatchId());
    }

    @Test
    public void picksAreReviewedCountedAndDeletedBeforeTheFreeCountIsSaved() {
        InventoryOrderAddActivity add = startFreeCount();
        InventoryGoodsAddActivity picker = openPicker(add);
        // Both goods are selected with no count entered, so the free count's save names the first
        // uncounted goods, 白菜, in its toast.
        pick(picker, "G01", null);
        pick(picker, "G02", null);
        click(picker.findViewById(R.id.btnRight));
        click(add.findViewById(R.id.btnRight));
        assertTrue(ShadowToast.showedToast("您选择的白菜未盘点，请在“查看已选”处修改数量"));

        click(add.findViewById(R.id.look_already_ll));
        InventoryAlreadySelectActivity review = nextScreen(add);
        ListView rows = review.findViewById(R.id.lv_food_list);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 0 gets the count 5. Row 1 is deleted through its confirm dialog, whose positive
        // button has to be clicked before the draft loses the row.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_food_number).performClick();
        type(review, "5");
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(review.findViewById(R.id.btnRight));

        List<ReSelectFood> draft = draft();
        assertEquals(1, draft.size());
        assertEquals("5", draft.get(0).getQty());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(add);
        // Only G01 is left, at 5 × 2.50 = 12.50.
        assertEquals("12.50", text(add, R.id.tv_money));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void confirmingAFilterAfterPagingStartsAgainFromTheFirstRow() {
        // Seventeen bills share one date 200 days back: sixteen of type 1 and one of type 2. That
        // overflows the 15-row first page, and all of them fall after the year-back start date
        // that `filter` sets.
        String date = LocalDate.now().minusDays(200).toString();
        for (int i = 0; i < 16; i++) {
            saveCount(LocalDate.parse(date), 1, "蔬菜盘点", "", "G01:1");
        }
        String orderNo = orderNo(saveCount(LocalDate.parse(date), 2, "饮料盘点", "", "G09:1"));
        InventoryOrderListActivity list = openList();
        filter(list, 0);
        pull(list, false);
        pump(() -> rows(list).size() > 15);
        // After a pull-up loads page two, the sixteenth row must carry row number 16. This shows
        // that paging has moved past row 15.
        assertEquals(16, rows(list).get(15).getRowNum());

        filter(list, 3);

        // Confirming a new filter must reload from row number 1 and not go on from the paged
        // position. Spinner position 3 is the type that lists the 饮料盘点 bill.
        assertEquals(1, rows(list).get(0).getRowNum());
        assertTrue(orderNos(list).contains(orderNo));
    }

    @Test
    public void aSearchKeepsGoodsPickedBeforeAnEarlierSearch() {
        InventoryGoodsAddActivity picker = openPicker(startFreeCount());
        pick(picker, "G01", "2");
        pull(picker, false);
        pump(() -> goods(picker).size() == 20);
        // Searching, clearing and searching again must not drop the G01 pick, made before the
        // earlier search, when the right button stores the picks.
        search(picker, "土豆");
        search(picker, "");
        search(picker, "土豆");
        pick(picker, "G02", "1");
        click(picker.findViewById(R.id.btnRight));

        assertEquals(2, draft().size());
    }

    @Test
    public void goodsAlreadyInTheDraftAreNotOfferedAgain() {
        InventoryOrderAddActivity add = startFreeCount();
        InventoryGoodsAddActivity picker = openPicker(add);
        pick(picker, "G01", "2");
        click(picker.findViewById(R.id.btnRight));

        List<String> offered = new ArrayList<>();
        // A second picker opened from the same add screen reads the draft, and only goods not
        // already in it are offered.
        for (ReSelectFood food : goods(openPicker(add))) {
            offered.add(food.getGoodsId());
        }
        assertFalse(offered.contains("G01"));
        assertTrue(offered.contains("G02"));
    }

    @Test
    public void aTypeWithoutGoodsCannotBeCounted() {
        InventoryOrderCategoryActivity types = startCount();
        click(typeRow(types, "肉类盘点"));
        pump(() -> ShadowToast.showedToast("该盘点类型未添加商品"));
        // Tapping a type that has no goods shows a toast, and no screen is started.
        assertNull(shadowOf(types).getNextStartedActivity());
    }

    @Test
    public void theStartDateCannotFollowTheEndDate() {
        InventoryOrderListActivity list = openList();
        openDrawer(list);
        // Moving the end date a year back puts it before the start date. The pick is refused and
        // the end date keeps showing today.
        pickYearBefore(list, R.id.tv_end_time);
        assertTrue(ShadowToast.showedToast("开始时间不能大于结束时间"));
        assertEquals(LocalDate.now().toString(), text(list, R.id.tv_end_time));
    }

    @Test
    public void theServerRefusesABadCountAndTakesARetriedSaveOnce() {
        String bid = saveCount(LocalDate.now(), 1, "蔬菜盘点", "重发", "G01:1");
        // Resends the same BId with a new count. The server answers with success, keeps a single
        // bill with that note and replaces its line count, 1 becoming 3.
        JsonObject again = countBody(bid, LocalDate.now(), 1, "蔬菜盘点", "重发", "G01:3");
        assertEquals("0", Store.text(post("SaveDepCheckOrder", again), "CodeReturn"));
        assertEquals(1, server.store().bills(b -> "重发".equals(Store.text(b, "Note"))).size());
        assertEquals("3", Store.text(server.store().bill(bid).getAsJsonArray("Lines").get(0).getAsJsonObject(), "Qty"));

        // A count that is not a number is refused with a message naming the goods. An empty goods
        // list is refused too, and so is an unknown department.
        JsonObject uncounted = countBody(UUID.randomUUID().toString(), LocalDate.now(), 1, "蔬菜盘点", "", "G01:未盘点");
        assertEquals("盘点数量有误: 白菜", Store.text(post("SaveDepCheckOrder", uncounted), "Message"));
        JsonObject empty = countBody(UUID.randomUUID().toString(), LocalDate.now(), 1, "蔬菜盘点", "");
        assertEquals("没有盘点商品", Store.text(post("SaveDepCheckOrder", empty), "Message"));
        again.addProperty("DepId", "D9");
        assertEquals("部门不存在", Store.text(post("SaveDepCheckOrder", again), "Message"));
    }

    // ---- helpers ----

    private static InventoryOrderListActivity openList() {
        InventoryOrderListActivity list = openModule("admin", "盘点");
        // The list is ready only when its adapter is set, the pull-to-refresh load has finished
        // and the type spinner has its adapter.
        pump(() -> listView(list).getAdapter() != null && !((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).isRefreshing()
                && ((Spinner) list.findViewById(R.id.inventory_cate_spinner)).getAdapter() != null);
        return list;
    }

    private static InventoryOrderCategoryActivity startCount() {
        InventoryOrderListActivity list = openList();
        click(list.findViewById(R.id.fab));
        return nextScreen(list);
    }

    private static InventoryOrderAddActivity startFreeCount() {
        InventoryOrderCategoryActivity types = startCount();
        click(typeRow(types, "自由盘点"));
        return nextScreen(types);
    }

    private static InventoryGoodsAddActivity openPicker(InventoryOrderAddActivity add) {
        click(add.findViewById(R.id.ll_addFoods));
        InventoryGoodsAddActivity picker = nextScreen(add);
        // Waits until the picker shows at least one goods and its category list has an adapter, so
        // picks and category taps find their views.
        pump(() -> !goods(picker).isEmpty() && ((ListView) picker.findViewById(R.id.lv_food_type)).getAdapter() != null);
        return picker;
    }

    private static void openDrawer(InventoryOrderListActivity list) {
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        click(list.findViewById(R.id.btnRight));
        // The drawer slides open through a scroller, so each pass calls `computeScroll` to move
        // the animation on before checking that the right menu is open.
        pump(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(list.findViewById(R.id.right_menu));
        });
    }

    /** In the drawer: start date a year back, the type at that spinner position, 确定. */
    private static void filter(InventoryOrderListActivity list, int typePosition) {
        openDrawer(list);
        pickYearBefore(list, R.id.tv_start_time);
        ((Spinner) list.findViewById(R.id.inventory_cate_spinner)).setSelection(typePosition);
        // One idle pass lets the spinner's selection be handled before 确定 is tapped.
        pump(() -> true);
        // The old adapter is kept, because a finished reload shows up as a different adapter
        // instance on the list.
        ListAdapter shown = listView(list).getAdapter();
        click(list.findViewById(R.id.make_sure));
        pump(() -> listView(list).getAdapter() != shown);
    }

    /** Taps a date, turns the year wheel one year back and confirms. */
    private static void pickYearBefore(Activity screen, int dateView) {
        click(screen.findViewById(dateView));
        // The date pop-up is the latest popup window that Robolectric recorded for the
        // application, and its wheel and confirm button are found inside it.
        View popup = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        WheelView year = popup.findViewById(R.id.year);
        year.setCurrentItem(year.getCurrentItem() - 1);
        popup.findViewById(R.id.btn_date_sure).performClick();
    }

    /** Pulls the list up past its end, as a finger would, and waits for the page. */
    private static void search(InventoryGoodsAddActivity picker, String text) {
        // Opens the search bar, enters the text and confirms, then waits until the picker's
        // pull-to-refresh list is no longer refreshing. An empty text is used to clear a search.
        click(picker.findViewById(R.id.rl_search));
        ((TextView) picker.findViewById(R.id.ed_search)).setText(text);
        click(picker.findViewById(R.id.tv_make_sure));
        pump(() -> !((PullToRefreshListView) picker.findViewById(R.id.pull_to_refresh_listview)).isRefreshing());
    }

    /** Taps a goods of the picker to select it and, when given, enters its count. */
    private static void pick(InventoryGoodsAddActivity picker, String goodsId, String qty) {
        ListView view = ((PullToRefreshListView) picker.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ReSelectFood && goodsId.equals(((ReSelectFood) adapter.getItem(i)).getGoodsId())) {
                // `getView` with no recycled view builds a fresh row bound to this item, and
                // clicking views in it fires the listeners that the adapter set up. The count
                // entry opens the keypad, which `type` then operates.
                adapter.getView(i, null, view).findViewById(R.id.item).performClick();
                if (qty != null) {
                    adapter.getView(i, null, view).findViewById(R.id.ll_food_number).performClick();
                    type(picker, qty);
                }
                return;
            }
        }
        // Only goods in the loaded list can be picked. A goods on a page not yet loaded, or hidden
        // by a search, fails the test.
        throw new AssertionError("goods not shown: " + goodsId);
    }

    private static void countFixed(InventoryFixationActivity fixation, int row, String qty) {
        ListView goods = fixation.findViewById(R.id.lv_inventory_fixation);
        goods.getAdapter().getView(row + 1, null, goods).findViewById(R.id.item_goods_actual_count_tv).performClick();
        type(fixation, qty);
    }

    /** Types on the app's keypad and taps its 确定. */
    private static void type(Activity screen, String text) {
        KeyboardView keyboard = screen.findViewById(R.id.keyboard_view);
        // `getOnKeyboardActionListener` is not public, so it is called by reflection. Each
        // character is sent as its char value used as a key code, for example '5' as 53, and
        // `KEYCODE_DONE` ends the entry.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        for (char c : text.toCharArray()) {
            keys.onKey(c, null);
        }
        keys.onKey(Keyboard.KEYCODE_DONE, null);
    }

    private static View typeRow(InventoryOrderCategoryActivity types, String name) {
        ViewGroup rows = types.findViewById(R.id.ll_inventory_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_inventory_category_name)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        // Rows are matched on their displayed type name, and a missing name fails the test.
        throw new AssertionError("no type " + name);
    }

    private static ListView listView(InventoryOrderListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
    }

    private static List<InventoryListBean.ResultDataBean> rows(InventoryOrderListActivity list) {
        ListAdapter adapter = listView(list).getAdapter();
        List<InventoryListBean.ResultDataBean> rows = new ArrayList<>();
        // A list with no adapter yet gives an empty result instead of failing. Items of other
        // kinds in the adapter are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof InventoryListBean.ResultDataBean) {
                rows.add((InventoryListBean.ResultDataBean) adapter.getItem(i));
            }
        }
        return rows;
    }

    private static List<String> orderNos(InventoryOrderListActivity list) {
        List<String> orderNos = new ArrayList<>();
        for (InventoryListBean.ResultDataBean row : rows(list)) {
            orderNos.add(row.getOrderNo());
        }
        return orderNos;
    }

    private static View rowOf(InventoryOrderListActivity list, String orderNo) {
        ListView view = listView(list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item instanceof InventoryListBean.ResultDataBean && orderNo.equals(((InventoryListBean.ResultDataBean) item).getOrderNo())) {
                // Returns a freshly bound row view, so clicks on it reach the adapter's listeners
                // for that bill.
                return view.getAdapter().getView(i, null, view);
            }
        }
        throw new AssertionError("no row " + orderNo);
    }

    private static List<ReSelectFood> goods(InventoryGoodsAddActivity picker) {
        ListAdapter adapter = ((PullToRefreshListView) picker.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView().getAdapter();
        List<ReSelectFood> goods = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ReSelectFood) {
                goods.add((ReSelectFood) adapter.getItem(i));
            }
        }
        return goods;
    }

    private static List<ReSelectFood> draft() {
        try {
            List<ReSelectFood> rows = x.getDb(MyApplication.instance.getDaoConfig()).selector(ReSelectFood.class).findAll();
            // A null result from `findAll` becomes an empty list, so callers can check the size
            // directly.
            return rows == null ? new ArrayList<>() : rows;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper with its clock moving until the condition holds. */
    private static void pump(BooleanSupplier condition) {
        // The deadline uses wall-clock time, allowing about ten seconds. Each pass moves the
        // looper clock on by 100 ms and sleeps 10 ms so that work off the main thread can finish.
        long deadline = System.currentTimeMillis() + 10000;
        do {
            // On timeout the message carries the latest toast text, because refusals in these
            // screens show up as toasts.
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (!condition.getAsBoolean());
    }

    private JsonObject billByNote(String note) {
        // Takes the first bill whose note matches. Each note is used by one save in its test, and
        // if no bill matches, `get(0)` throws.
        return server.store().bills(b -> note.equals(Store.text(b, "Note"))).get(0);
    }

    private String orderNo(String bid) {
        // The BId is chosen by the test, while the order number is assigned by the server, so it
        // is read back from the stored bill.
        return Store.text(server.store().bill(bid), "OrderNo");
    }

    /** Saves a count bill on the server as the app does; goods as "GoodsId:count". */
    private String saveCount(LocalDate date, int typeId, String typeName, String note, String... goods) {
        String bid = UUID.randomUUID().toString();
        // A `CodeReturn` of "0" marks success, so a refused seed fails the calling test at this
        // point.
        assertEquals("0", Store.text(post("SaveDepCheckOrder", countBody(bid, date, typeId, typeName, note, goods)), "CodeReturn"));
        return bid;
    }

    private JsonObject countBody(String bid, LocalDate date, int typeId, String typeName, String note, String... goods) {
        JsonArray lines = new JsonArray();
        // Each goods is written as "GoodsId:count", such as "G01:1.5". The count is sent
        // unchecked, so a value like "未盘点" reaches the server, and the price comes from the stub's
        // own goods data.
        for (String g : goods) {
            JsonObject line = new JsonObject();
            line.addProperty("GoodsId", g.split(":")[0]);
            line.addProperty("Price", Store.text(server.store().goods(g.split(":")[0]), "Price"));
            line.addProperty("CheckQty", g.split(":")[1]);
            line.addProperty("Rate", "1.0");
            lines.add(line);
        }
        JsonObject body = new JsonObject();
        body.addProperty("ChainOrgId", "C001");
        body.addProperty("BillTypeId", "803");
        body.addProperty("BId", bid);
        body.addProperty("OcurrDate", date.toString());
        body.addProperty("OrgId", "O1");
        body.addProperty("DepId", "D1");
        body.addProperty("UserId", "U1");
        body.addProperty("InventoryId", String.valueOf(typeId));
        body.addProperty("InventoryName", typeName);
        body.addProperty("Summary", note);
        // The lines go in as a JSON text inside a string field, not as a nested array. Passing no
        // goods sends "[]".
        body.addProperty("GoodsList", lines.toString());
        return body;
    }

    private JsonObject post(String method, JsonObject body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "SuppBusiness/" + method).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The reply body is parsed as one JSON object. An error status makes `getInputStream`
            // throw an `IOException`, which is rethrown as `IllegalStateException`.
            return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
