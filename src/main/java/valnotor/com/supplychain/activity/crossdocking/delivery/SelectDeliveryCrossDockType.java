/*
 * Menu where a cross-dock delivery bill is started. Three entries open list screens for the
 * requisition, out-of-storage and history source bills. The free entry opens
 * MakeDeliveryCrossDockFree directly with the "dock_delivery_freedom" flag, after storing a fresh
 * bill id under "order_primary". That screen reads the id as the bill key and clears it when the
 * bill is saved or discarded.
 */
package valnotor.com.supplychain.activity.crossdocking.delivery;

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
 * 描述：配送选择采购类型
 */

@ContentView(R.layout.layout_select_dock_delivery_type)
public class SelectDeliveryCrossDockType extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.rt_pleaseorder)
    private RelativeLayout rtPleaseOrder;
    @ViewInject(R.id.rt_outstorage)
    private RelativeLayout rtOutStorage;
    @ViewInject(R.id.rt_history)
    private RelativeLayout rtHistory;
    @ViewInject(R.id.rt_freedom)
    private RelativeLayout rtFreedom;

    @Override
    protected void initData() {

    }

    @Event({R.id.rt_freedom, R.id.rt_history, R.id.rt_outstorage, R.id.rt_pleaseorder})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt_pleaseorder://配送要货单
                Intent pleaseIntent = new Intent(SelectDeliveryCrossDockType.this, DockPleaseOrder.class);
                startActivity(pleaseIntent);
                break;
            case R.id.rt_outstorage://仓库出仓单
                Intent outstorageIntent = new Intent(SelectDeliveryCrossDockType.this, DockOutStorageOrder.class);
                startActivity(outstorageIntent);
                break;
            case R.id.rt_history://历史配送单
                Intent historyIntent = new Intent(SelectDeliveryCrossDockType.this, DockDeliveryHistoryOrder.class);
                startActivity(historyIntent);
                break;
            case R.id.rt_freedom://配送直拨单
                // The UUID must be stored before the screen starts, because that screen reads it
                // back when it saves, and a successful save finishes this menu too.
                PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                Intent freedomIntent = new Intent(SelectDeliveryCrossDockType.this, MakeDeliveryCrossDockFree.class);
                freedomIntent.putExtra("activity_flag", "dock_delivery_freedom");
                startActivity(freedomIntent);
                break;
        }
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
