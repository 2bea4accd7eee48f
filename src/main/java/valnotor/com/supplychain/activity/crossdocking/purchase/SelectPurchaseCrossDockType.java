/*
 * Lets the user pick one of three kinds of cross-dock purchase order and opens the matching
 * screen. xUtils annotations bind the layout, the toolbar and three tile views, and send clicks on
 * the tiles to a single handler. Only the free-order path stores shared state: a new UUID under
 * "order_primary" in preferences before that screen starts.
 */
package valnotor.com.supplychain.activity.crossdocking.purchase;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 越库采购选择单据类型Activity
 */

@ContentView(R.layout.layout_select_dock_purchase_type)
public class SelectPurchaseCrossDockType extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.rt_please_order)
    private RelativeLayout rtPleaseOrder;

    @ViewInject(R.id.rt_history)
    private RelativeLayout rtHistory;

    @ViewInject(R.id.rt_freedom)
    private RelativeLayout rtFreedom;

    @Override
    protected void initViews() {
        // The toolbar must be registered first, or getSupportActionBar below would have no action
        // bar to return.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置导航按钮
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the up arrow enabled in initViews; it just closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * xUtils calls this private method from the annotation, so it has no direct callers.
     */
    @Event(value = {R.id.rt_please_order, R.id.rt_history, R.id.rt_freedom})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_please_order:
                Intent intentAgreement = new Intent(this, DockPurchaseOrder.class);
                startActivity(intentAgreement);
                break;
            case R.id.rt_history:
                Intent intentHistory = new Intent(this, DockPurchaseHistoryOrder.class);
                startActivity(intentHistory);
                break;
            case R.id.rt_freedom:
                // A new UUID overwrites any earlier "order_primary" value, so each free order
                // starts with a new key.
                PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                Intent intentFreedom = new Intent(this, MakePurchaseCrossDuckFree.class);
                intentFreedom.putExtra("activity_flag", "dock_purchase_freedom");
                startActivity(intentFreedom);
                break;
        }
    }
}
