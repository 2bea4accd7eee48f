package valnotor.com.supplychain.activity.delivery;

import android.app.Activity;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

import erpstub.ErpServer;
import erpstub.Store;
import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.common.PreferencesUtils;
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

/**
 * Dispatch-in (配送) from the main screen's entry against the replacement server: one test per job of the module,
 * then the rules those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    private Store store;

    @Before
    public void setUp() {
        store = startServer().store();
    }

    // ---- the jobs ----

    @Test
    public void browsesBillsByStatusAndDateRangeAndPage() {
        LocalDate day = LocalDate.now().minusDays(40);
        JsonObject approved = bill("2", day, "浏览");
        JsonObject pending = bill("1", day, "浏览");
        DeliveryStorageActivity list = openList();
        assertNull(row(list, approved.get("OrderNo").getAsString()));

        pickDate(list, R.id.start_date, day);
        pickDate(list, R.id.end_date, day);
        click(list.findViewById(R.id.ok));
        click(list.findViewById(R.id.make_sure));
        waitFor(() -> row(list, approved.get("OrderNo").getAsString()) != null);
        assertNull(row(list, pending.get("OrderNo").getAsString()));

        for (int i = 0; i < 15; i++) {
            bill("1", day, "翻页");
        }
        click(list.findViewById(R.id.all));
        click(list.findViewById(R.id.make_sure));
        waitFor(() -> rows(list) == 15);
        pull(list, true);
        waitFor(() -> rows(list) == 17);
        assertNotNull(row(list, "17"));
        assertNotNull(row(list, pending.get("OrderNo").getAsString()));
    }

    @Test
    public void anApprovedBillOpensReadOnly() {
        JsonObject approved = bill("2", LocalDate.now(), "只读");
        DeliveryStorageActivity list = openList();
        waitFor(() -> row(list, approved.get("OrderNo").getAsString()) != null);

        click(row(list, approved.get("OrderNo").getAsString()));
        DeliveryBillDetail detail = nextScreen(list);

        assertEquals(approved.get("OrderNo").getAsString(), text(detail, R.id.tv_order_id));
        assertEquals("中央配送中心", text(detail, R.id.tv_supply_org));
        assertEquals("主仓库", text(detail, R.id.tv_storage));
        assertEquals("张三", text(detail, R.id.tv_user_id));
        assertEquals("只读", text(detail, R.id.tv_remark));
        assertEquals("共计:2项", text(detail, R.id.tv_sum_number));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.lv_review_list)).getChildCount());
    }

    // ---- helpers ----

    /**
     * A dispatch-in bill of O1 from 中央配送中心 into 主仓库, as a save leaves it, then given the status. Its date
     * carries the time, so it comes first among the day's bills.
     */
    private JsonObject bill(String status, LocalDate day, String note) {
        JsonObject bill = JsonParser.parseString("{BillType:'203',SupplierId:'SP1',DepId:'D1',StoreId:'S1',"
                + "HandlerId:'U1',OrgId:'O1',ChainOrgId:'C001',Lines:[{GoodsId:'G01',Qty:'2',Price:'2.5',Rate:'1'},"
                + "{GoodsId:'G09',Qty:'1',Price:'55.0',Rate:'1'}]}").getAsJsonObject();
        bill.addProperty("BId", UUID.randomUUID().toString());
        bill.addProperty("OccurDate", day + " " + LocalTime.now());
        bill.addProperty("Note", note);
        synchronized (store) {
            JsonObject saved = store.saveBill(bill, "PS");
            saved.addProperty("Status", status);
            return saved;
        }
    }

    /** The dispatch-in list as the main screen's entry opens it, once its first page has shown. */
    private static DeliveryStorageActivity openList() {
        DeliveryStorageActivity list = openModule("admin", "配送");
        settle();
        pull(list, false);
        waitFor(() -> list(list).getAdapter() != null);
        return list;
    }

    /** Lets the screens' 500 ms delayed first load start. */
    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
    }

    /** The number of data rows the list shows (its header and footer aside). */
    private static int rows(Activity screen) {
        ListView list = list(screen);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    /** The row of the list that shows the text, or null. */
    private static View row(Activity screen, String text) {
        ListView list = list(screen);
        ListAdapter adapter = list.getAdapter();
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

    /**
     * Pulls the list down (reload) or up (next page): what the library calls at the end of the gesture. The
     * library's setRefreshing(), which the screens call when they open, shows the spinner but loads nothing.
     */
    @SuppressWarnings("unchecked")
    private static void pull(Activity screen, boolean up) {
        PullToRefreshListView view = screen.findViewById(R.id.pull_to_refresh_listview);
        try {
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view);
            if (up) {
                listener.onPullUpToRefresh(view);
            } else {
                listener.onPullDownToRefresh(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a date field, turns the popup's wheels to the day and confirms. */
    private static void pickDate(Activity screen, int field, LocalDate day) {
        click(screen.findViewById(field));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((valnotor.com.supplychain.common.widget.WheelView) popup.findViewById(R.id.year))
                .setCurrentItem(10 + day.getYear() - LocalDate.now().getYear());
        ((valnotor.com.supplychain.common.widget.WheelView) popup.findViewById(R.id.month)).setCurrentItem(day.getMonthValue() - 1);
        ((valnotor.com.supplychain.common.widget.WheelView) popup.findViewById(R.id.day)).setCurrentItem(day.getDayOfMonth() - 1);
        click(popup.findViewById(R.id.btn_date_sure));
    }

    /** Types on the screen's keypad, then its OK key. */
    private static void type(Activity screen, String keys) throws Exception {
        Field field = KeyboardView.class.getDeclaredField("mKeyboardActionListener");
        field.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keypad =
                (KeyboardView.OnKeyboardActionListener) field.get(screen.findViewById(R.id.keyboard_view));
        for (char key : keys.toCharArray()) {
            keypad.onKey(key, null);
        }
        keypad.onKey(Keyboard.KEYCODE_DONE, null);
    }

    /** The goods lines of the bill being made (the local draft table). */
    private static List<ReSelectFood> draft() throws Exception {
        return x.getDb(MyApplication.instance.getDaoConfig()).selector(ReSelectFood.class).findAll();
    }
}
