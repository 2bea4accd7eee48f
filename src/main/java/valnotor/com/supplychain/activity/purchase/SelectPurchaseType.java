/*
 * Offers three ways to start a purchase: browse history, import from an existing purchase order,
 * or start a free-form purchase. Only the free-form path stores a new id under "order_primary"
 * before opening MakePurchaseFreedom with activity_flag "purchase_freedom". The order path leaves
 * that to SelectPurchaseOrder, which stores an id for each imported order.
 */
package valnotor.com.supplychain.activity.purchase;

import android.content.Intent;
import android.os.Bundle;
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

@ContentView(R.layout.layout_select_purchase_type)
public class SelectPurchaseType extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.rt_history)
    private RelativeLayout rtHistory;

    @ViewInject(R.id.rt_agreement)
    private RelativeLayout rtAgreement;

    @ViewInject(R.id.rt_freedom)
    private RelativeLayout rtFreedom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(value = {R.id.rt_history, R.id.rt_agreement, R.id.rt_freedom})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_history:
                Intent intentHistory = new Intent(this, SelectPurchaseHistory.class);
                startActivity(intentHistory);
                break;
            case R.id.rt_agreement:
                Intent intentAgreement = new Intent(this, SelectPurchaseOrder.class);
                startActivity(intentAgreement);
                break;
            case R.id.rt_freedom:
                // Each free-form purchase gets a fresh id, stored before the screen that uses it
                // starts.
                PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                Intent intentFreedom = new Intent(this, MakePurchaseFreedom.class);
                intentFreedom.putExtra("activity_flag","purchase_freedom");
                startActivity(intentFreedom);
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        // The up arrow shown here is handled in onOptionsItemSelected, which finishes this screen.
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
