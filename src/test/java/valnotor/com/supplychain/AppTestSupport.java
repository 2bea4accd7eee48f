package valnotor.com.supplychain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import erpstub.ErpServer;
import erpstub.Store;
import valnotor.com.supplychain.activity.LoginActivity;
import valnotor.com.supplychain.activity.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the replacement ERP server once, points the app's server setting at it, and drives the app as a user
 * would: log in through the launcher, wait for replies on the main looper, follow started screens.
 */
public final class AppTestSupport {

    private static ErpServer server;
    private static long lastClickAt;

    private AppTestSupport() {
    }

    /** Must run before the app's Config is first read. */
    public static synchronized ErpServer startServer() {
        if (server == null) {
            try {
                server = new ErpServer(0, Store.DEFAULT_SEED);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("supplychain.base_url", server.baseUrl());
            System.setProperty("supplychain.plat_url", server.platUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (a server reply has arrived and been shown). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Taps a view. xUtils drops a click that comes within 300 ms of the last one, so taps are spaced out. */
    public static void click(View view) {
        long wait = lastClickAt + 350 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastClickAt = System.currentTimeMillis();
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The screen that the activity started last, created and resumed, once it has been started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextScreen(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<T> screen = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(screen, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills the login form and taps 登录. */
    public static void submitLogin(LoginActivity login, String chainOrgId, String account, String password) {
        ((EditText) login.findViewById(R.id.et_chain_org_id)).setText(chainOrgId);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
    }

    /** Logs in from the launcher with a seeded account and returns the main screen it opens. */
    public static MainActivity logIn(String account) {
        startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, "C001", account, "123456");
        MainActivity main = nextScreen(login);
        assertNotNull(main);
        return main;
    }

    /** Logs in with a seeded account and opens a module from the main screen by its entry's label. */
    public static <T extends Activity> T openModule(String account, String entry) {
        MainActivity main = logIn(account);
        ViewGroup menu = main.findViewById(R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button button = (Button) menu.getChildAt(i);
            if (entry.equals(button.getText().toString())) {
                click(button);
                return nextScreen(main);
            }
        }
        throw new AssertionError("no entry " + entry + " on the main screen");
    }

    /**
     * The user's pull on a list: its start sets the list's current mode to the pull's direction, as the library
     * does, and its end runs the listener: down reloads from the first row, up asks for the next page.
     */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshListView list, boolean down) {
        ReflectionHelpers.setField(list, "mCurrentMode",
                down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        if (down) {
            listener.onPullDownToRefresh(list);
        } else {
            listener.onPullUpToRefresh(list);
        }
    }

    /** The same on a screen's list. */
    public static void pull(Activity screen, boolean down) {
        pull((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_listview), down);
    }

    /** A pull-up on a screen's list whose next page is its last, waiting for the screen's "没有更多了". */
    public static void pullUp(Activity screen) {
        ShadowToast.reset();
        pull(screen, false);
        waitFor(() -> ShadowToast.showedToast("没有更多了"));
    }
}
