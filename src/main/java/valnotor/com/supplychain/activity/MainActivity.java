/*
 * Builds the home menu at run time. It adds one button per ENTRIES row to ll_menu, in table order,
 * and each button opens that row's activity.
 */
package valnotor.com.supplychain.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.crossdocking.delivery.DeliveryCrossDocking;
import valnotor.com.supplychain.activity.crossdocking.purchase.PurchaseCrossDocking;
import valnotor.com.supplychain.activity.delivery.DeliveryStorageActivity;
import valnotor.com.supplychain.activity.inventory.InventoryOrderListActivity;
import valnotor.com.supplychain.activity.one.PleaseOrderActivity;
import valnotor.com.supplychain.activity.purchase.PurchaseStorageActivity;
import valnotor.com.supplychain.activity.review.ReviewActivity;
import valnotor.com.supplychain.activity.review.ReviewDelivery;

/**
 * 主界面：各业务模块的入口
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    // 模块入口：名称和入口界面
    private static final Object[][] ENTRIES = {
            {"部门请货", PleaseOrderActivity.class},
            {"进货", PurchaseStorageActivity.class},
            {"配送", DeliveryStorageActivity.class},
            {"进货直播", PurchaseCrossDocking.class},
            {"出货直播", DeliveryCrossDocking.class},
            {"盘点", InventoryOrderListActivity.class},
            {"订单审核", ReviewActivity.class},
            {"审核出库", ReviewDelivery.class},
    };

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.ll_menu)
    private LinearLayout llMenu;

    @Override
    protected void initViews() {
        // initViews runs after injection, so toolbar and llMenu are already bound here.
        setSupportActionBar(toolbar);
        // Each row must hold a String label at index 0 and an activity Class at index 1, or the
        // casts below fail at run time. Adding a module means adding a row, and the row's position
        // sets where its button appears.
        for (final Object[] entry : ENTRIES) {
            Button button = new Button(this);
            button.setText((String) entry[0]);
            // The listener captures its own entry, so each button opens the class from its own
            // row.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, (Class<?>) entry[1]));
                }
            });
            llMenu.addView(button);
        }
    }

    @Override
    protected void initData() {
    }
}
