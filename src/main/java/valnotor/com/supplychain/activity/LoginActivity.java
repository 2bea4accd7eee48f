/*
 * Runs the login screen. On entry it asks the server for the latest version and shows a hint if
 * that version is newer than the installed one. The login button checks that the company number,
 * account and password are non-blank after trimming. It then sends them through LoginTask with the
 * progress dialog shown. When the server returns the success code "0", it stores the session and
 * the reference lists in preferences, opens MainActivity and finishes itself.
 */
package valnotor.com.supplychain.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.http.task.VersionUpdateTask;
import valnotor.com.supplychain.http.task.one.entity.VersionUpdateEntity;
import valnotor.com.supplychain.http.task.two.LoginTask;
import valnotor.com.supplychain.http.task.two.entity.LoginParam;
import valnotor.com.supplychain.http.task.two.entity.ReLoginEntity;
import valnotor.com.supplychain.http.task.two.entity.ResultData;

/**
 * 登录
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.et_chain_org_id)
    private EditText etChainOrgId;//公司编号
    @ViewInject(R.id.et_account)
    private EditText etAccount;//账号
    @ViewInject(R.id.et_password)
    private EditText etPassword;//密码

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        checkVersion();
    }

    /**
     * 服务器上的版本比当前版本新时提示更新
     */
    private void checkVersion() {
        new VersionUpdateTask().startVersionUpdateTask(new VersionUpdateTask.VersionUpdateBackListener() {
            @Override
            public void getWebDataBack(VersionUpdateEntity versionUpdateEntity) {
                // A missing response or missing info block skips the check; the toast appears only
                // when the server version code is strictly greater.
                if (versionUpdateEntity == null || versionUpdateEntity.getInfo() == null) {
                    return;
                }
                if (versionUpdateEntity.getInfo().getVersionCode() > getVersionCode()) {
                    MyToast.show("发现新版本" + versionUpdateEntity.getInfo().getVersionName() + "，请及时更新");
                }
            }
        });
    }

    /**
     * Falls back to 0 when the package cannot be found, so any positive server version code then
     * counts as newer.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Event(R.id.btn_login)
    private void onClick(View v) {
        // chainOrgId is final because the login callback reads it later and stores it; the stored
        // value comes from this field, not from the response.
        final String chainOrgId = etChainOrgId.getText().toString().trim();
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Fields are checked in screen order and only the first empty one is reported; the request
        // goes out only when all three are filled.
        if (StringUtils.isEmpty(chainOrgId)) {
            MyToast.show("请输入公司编号");
            return;
        }
        if (StringUtils.isEmpty(account)) {
            MyToast.show("请输入账号");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            MyToast.show("请输入密码");
            return;
        }
        LoginParam loginParam = new LoginParam();
        loginParam.setChainOrgId(chainOrgId);
        loginParam.setErpAccount(account);
        loginParam.setErpPwd(password);
        showDialog();
        new LoginTask().startLoginTask(new LoginTask.LoginBackListener() {
            @Override
            public void getWebDataBack(ReLoginEntity entity) {
                // The dialog is closed before any early return, so a null or failed response still
                // frees the screen.
                cancelDialog();
                if (entity == null) {
                    return;
                }
                // Any code other than "0" is a failure; the server's message is shown as is and
                // the user stays on this screen.
                if (!"0".equals(entity.getCodeReturn())) {
                    MyToast.show(entity.getMessage());
                    return;
                }
                // Saved before MainActivity starts, so the next screens can read it; finish
                // removes the login screen from the back stack.
                saveLogin(chainOrgId, entity.getResultData());
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        }, loginParam);
    }

    /**
     * 保存其他界面要读取的登录信息和供应商、部门、仓库列表
     */
    private void saveLogin(String chainOrgId, ResultData resultData) {
        // loginOrgId starts equal to orgId; payOpenStatus is true only when isOrgNeedPay is
        // exactly 1.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setChainOrgId(chainOrgId);
        loginInfo.setContactId(resultData.getContactId());
        loginInfo.setOrgId(resultData.getOrgId());
        loginInfo.setLoginOrgId(resultData.getOrgId());
        loginInfo.setUserId(resultData.getUserId());
        loginInfo.setDepId(resultData.getDepId());
        loginInfo.setOrgName(resultData.getOrgName());
        loginInfo.setPayOpenStatus(resultData.getIsOrgNeedPay() == 1);
        // Other screens load these four keys, for example login_info in
        // DockPurchaseHistoryOrder.initData; each list is copied into a new ArrayList before it is
        // saved.
        PreferencesUtils.saveObject("login_info", loginInfo);
        PreferencesUtils.saveObject("supply_list", new ArrayList<>(resultData.getSupplierList()));
        PreferencesUtils.saveObject("department_list", new ArrayList<>(resultData.getDepartmentList()));
        PreferencesUtils.saveObject("store_list", new ArrayList<>(resultData.getStoreList()));
    }
}
