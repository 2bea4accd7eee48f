/*
 * Entry menu with three ways to start an order: pick a contract, start an empty free order, or
 * copy a history order. Only the free-order path writes state first, storing a new key under
 * order_primary, the same preference key SelectHistory sets after importing a history order.
 */
package valnotor.com.supplychain.activity.one;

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

/*
* 查询合同及自由单首页
*/


@ContentView(R.layout.activity_select_type)
public class SelectTypeActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.rt_agreement)
    private RelativeLayout rtAgreement;
    @ViewInject(R.id.rt_freedom)
    private RelativeLayout rtFreedom;
    @ViewInject(R.id.rt_history)
    private RelativeLayout rtHistory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        //设置toolbar
        setSupportActionBar(toolbar);
        setTitle("");
        // Shows the up arrow; onOptionsItemSelected finishes the activity when it is tapped.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Event({R.id.rt_agreement, R.id.rt_freedom, R.id.rt_history})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_agreement:
                Intent intentAgreement = new Intent(SelectTypeActivity.this, SelectContract.class);
                startActivity(intentAgreement);
                break;

            case R.id.rt_freedom:
                // The fresh key is stored before MakePleaseOrder starts, so that screen begins
                // under a new order_primary and not one left by an earlier order or history
                // import.
                PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                Intent intentFreedom = new Intent(SelectTypeActivity.this, MakePleaseOrder.class);
                // "freedom_order" separates this entry from the "history_order" flag that
                // SelectHistory sends to the same screen.
                intentFreedom.putExtra("activity_flag", "freedom_order");
                startActivity(intentFreedom);
                break;

            case R.id.rt_history:
                // No key is written here; SelectHistory sets order_primary itself, one per
                // imported order.
                Intent intentHistory = new Intent(SelectTypeActivity.this, SelectHistory.class);
                startActivity(intentHistory);
                break;
            default:
                break;
        }
    }

    //toolbar的点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
