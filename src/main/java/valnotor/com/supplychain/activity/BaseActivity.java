/*
 * Gives every screen a fixed start-up order: register with AppManager, inject the xUtils layout
 * and views, then run initViews before initData, so initData can rely on bound views. It also owns
 * one lazily built progress dialog, shared by showDialog and cancelDialog, and dismisses it when
 * the screen is destroyed.
 */
package valnotor.com.supplychain.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.xutils.x;

import valnotor.com.supplychain.common.AppManager;

/**
 * 所有界面的基类：注入布局和控件，再依次调用 initViews、initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        x.view().inject(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismiss first, so no dialog is still showing while the activity is being destroyed.
        cancelDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * 显示加载框，已显示时不再重复弹出
     */
    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void cancelDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
