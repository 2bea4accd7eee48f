/*
 * Entry menu for delivery bills, where each of four rows opens a different delivery screen. Only
 * the free-form row starts a new bill: it stores a fresh UUID under "order_primary" and opens
 * MakeDeliveryFreedom with flag "delivery_freedom". The other three rows open their own screens
 * with no extras. MakeDeliveryFreedom later finishes this screen, matched by class name, once a
 * bill is saved successfully.
 */
package valnotor.com.supplychain.activity.delivery;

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

@ContentView(R.layout.layout_select_delivery_type)
public class SelectDeliveryType extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.rt_freedom)
    private RelativeLayout rtFreedom;
    @ViewInject(R.id.rt_outstorage)
    private RelativeLayout rtOutStorage;
    @ViewInject(R.id.rt_pleaseorder)
    private RelativeLayout rtPleaseOrder;
    @ViewInject(R.id.rt_history)
    private RelativeLayout rtHistory;

    @Event({R.id.rt_freedom, R.id.rt_outstorage, R.id.rt_pleaseorder, R.id.rt_history})
    private void onClick(View v) {
        Intent intentFreedom;
        switch (v.getId()) {
            case R.id.rt_freedom:
                // The UUID must be stored before the bill screen starts, since that screen sends
                // it as the bill id and clears it on save, discard or leaving.
                PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                intentFreedom = new Intent(this, MakeDeliveryFreedom.class);
                intentFreedom.putExtra("activity_flag", "delivery_freedom");
                startActivity(intentFreedom);
                break;
            case R.id.rt_outstorage:
                intentFreedom = new Intent(this, DeliveryOutStorage.class);
                startActivity(intentFreedom);
                break;
            case R.id.rt_pleaseorder:
                intentFreedom = new Intent(this, DeliveryPleaseOrder.class);
                startActivity(intentFreedom);
                break;
            case R.id.rt_history:
                intentFreedom = new Intent(this, DeliveryHistoryOrder.class);
                startActivity(intentFreedom);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");    // 主标题
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //  是否显示返回键
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button simply closes this menu; the menu keeps no state that would need
        // clearing.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
