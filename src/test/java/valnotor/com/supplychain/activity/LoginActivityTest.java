/*
 * Drives the login screen under Robolectric against the replacement ERP server that the shared
 * support code starts. Each test builds a fresh login screen and then checks one outcome. A good
 * login stores the login record and three cached lists and opens the main screen. An organisation
 * flagged to pay is stored as such, and a wrong password shows the server's own message and stores
 * nothing. An empty field is refused on the device with no loading dialog, and the version check
 * on launch announces a newer version.
 */
package valnotor.com.supplychain.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.common.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valnotor.com.supplychain.AppTestSupport.logIn;
import static valnotor.com.supplychain.AppTestSupport.startServer;
import static valnotor.com.supplychain.AppTestSupport.submitLogin;
import static valnotor.com.supplychain.AppTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        // The server has to be up, with its URLs in the system properties, before the screen first
        // reads the app's settings, so it is started before the screen is built.
        startServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void goodLoginStoresTheLoginAndOpensTheMainScreen() {
        // logIn builds its own login screen from the launcher, so the screen from setUp is left
        // untouched in this test.
        MainActivity main = logIn("admin");

        assertFalse(main.isFinishing());
        LoginInfo info = (LoginInfo) PreferencesUtils.getObject("login_info");
        assertEquals("C001", info.getChainOrgId());
        assertEquals("U1", info.getUserId());
        assertEquals("O1", info.getOrgId());
        assertFalse(info.isPayOpenStatus());
        // These counts are 4 suppliers, 2 departments and 2 stores, and they must match what the
        // server's default seed gives the admin account.
        assertEquals(4, ((List<?>) PreferencesUtils.getObject("supply_list")).size());
        assertEquals(2, ((List<?>) PreferencesUtils.getObject("department_list")).size());
        assertEquals(2, ((List<?>) PreferencesUtils.getObject("store_list")).size());
    }

    @Test
    public void anOrganisationThatMustPayIsStoredSo() {
        logIn("payer");

        assertTrue(((LoginInfo) PreferencesUtils.getObject("login_info")).isPayOpenStatus());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        submitLogin(login, "C001", "admin", "bad");

        // The toast text comes from the server's reply, so the test first runs the looper until it
        // shows, and only then checks that nothing was started or stored.
        waitFor(() -> ShadowToast.showedToast("账号或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(PreferencesUtils.getObject("login_info"));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        submitLogin(login, "C001", "admin", "");

        // No wait is needed here, because the check runs inside the click; a null latest dialog
        // shows that no loading dialog ever opened.
        assertTrue(ShadowToast.showedToast("请输入密码"));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionOnTheServerIsAnnounced() {
        // Only the launch of the setUp screen is needed: its version check against the server
        // produces this toast with the version that the server reports.
        waitFor(() -> ShadowToast.showedToast("发现新版本1.1，请及时更新"));
    }
}
