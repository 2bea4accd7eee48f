/*
 * Shows the inventory categories as a vertical list of rows and sends each tap to the right entry
 * screen. The category data comes from the "inventory_category_transfor" extra when it is present,
 * otherwise from a server request keyed by the chain org id; both paths end in updateUI. Category
 * id 0 opens free entry in InventoryOrderAddActivity. Any other id fetches that category's goods
 * and, when there are some, passes them to InventoryFixationActivity under "inventory_custom_add".
 */
package valnotor.com.supplychain.activity.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.inventory.view.InventoryOrderCategoryView;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.http.task.inventorytask.InventoryCategoryTask;
import valnotor.com.supplychain.http.task.inventorytask.InventorySingleCateoryTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryCategoryBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryCategoryParams;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventorySingleCategoryBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventorySingleCategoryParams;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 固定盘点类别
 *
 */
@ContentView(R.layout.activity_inventory_order_category)
public class InventoryOrderCategoryActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    Toolbar mToolbar;
    @ViewInject(R.id.ll_inventory_container)
    LinearLayout mCatetoryContainerLl;
    /**
     * Created lazily by getAddLinearLayoutParams and shared by every category row.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    private InventoryCategoryBean mInventoryCategoryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        InventoryCategoryBean categoryBean = null;
        if(intent !=null){
            Bundle bundle = intent.getExtras();
            if(bundle !=null){
                categoryBean = (InventoryCategoryBean)bundle.getSerializable("inventory_category_transfor");
            }
        }
        // A passed-in result skips the network, but it still goes through updateUI, so its
        // codeReturn is checked the same way.
        if(categoryBean !=null){
            updateUI(categoryBean);
        }else {
            getWebData();
        }
    }

    private void getWebData() {
        LoginInfo loginInfo= (LoginInfo) PreferencesUtils.getObject("login_info");
        // Without login info no request is sent and the list stays empty, with no message shown.
        if(loginInfo == null){
            return;
        }
        showDialog();
        InventoryCategoryParams params = new InventoryCategoryParams();
        params.setChainOrgId(loginInfo.getChainOrgId());
        new InventoryCategoryTask().startInventoryCategoryTask(new InventoryCategoryTask.InventoryCategoryBackListener() {
            @Override
            public void onDataBack(InventoryCategoryBean data) {
                cancelDialog();
                updateUI(data);
            }
        }, params);
    }

    /**
     * Null means the request failed; codeReturn 0 builds the rows; any other code shows the
     * server's message.
     */
    private void updateUI(InventoryCategoryBean data) {
        if(data !=null){
            int codeReturn = data.getCodeReturn();
            if(codeReturn == 0){
                List<InventoryCategoryBean.ResultDataBean> resultData = data.getResultData();
                addCategoryView(resultData);
            }else {
                MyToast.show(data.getMessage());
            }
        }else {
            MyToast.show("请求失败");
        }
    }

    /**
     * 添加盘点类别view
     * @param resultData
     */
    private void addCategoryView(List<InventoryCategoryBean.ResultDataBean> resultData) {
        // A null or empty result adds no rows and shows no message.
        if(resultData == null || resultData.size() <= 0){
            return;
        }
        for (int i = 0; i < resultData.size(); i++) {
            InventoryOrderCategoryView categoryView = new InventoryOrderCategoryView(this);
            InventoryCategoryBean.ResultDataBean resultDataBean = resultData.get(i);
            categoryView.setName(resultDataBean.getName());
            categoryView.setCid(resultDataBean.getId());
            // Each row's tag holds its bean, so the shared click logic reads the category back
            // from the clicked view.
            categoryView.setTag(resultDataBean);
            mCatetoryContainerLl.addView(categoryView,getAddLinearLayoutParams());
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InventoryCategoryBean.ResultDataBean data = (InventoryCategoryBean.ResultDataBean)v.getTag();
                    if(data == null){
                        return;
                    }
                    // Id 0 is the free-count category, sent on upload as InventoryId "0" by
                    // InventoryOrderAddActivity.
                    if(data.getId() == 0 ){
                        // 类别 id 为 0 时进入自由盘点录单
                        startActivity(new Intent(InventoryOrderCategoryActivity.this,InventoryOrderAddActivity.class));
                        return;
                    }
                    // 获取单种盘点类别结果集
                    getSingleCategoryData(data);

                }
            });
        }
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 获取单种类型的盘点商品
     * @param data
     */
    private void  getSingleCategoryData(final InventoryCategoryBean.ResultDataBean data){
        // Unlike the category load, this request shows no progress dialog, and it reports missing
        // login info with a toast.
        final LoginInfo loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        if(loginInfo == null ){
            MyToast.show("登录信息出错");
            return;
        }
        InventorySingleCategoryParams params = new InventorySingleCategoryParams();
        params.ChainOrgId = loginInfo.getChainOrgId();
        params.ContactId = loginInfo.getContactId();
        params.OrgId = loginInfo.getOrgId();
        // The id is sent as a decimal string; for example, id 12 becomes "12".
        params.InventoryId = ""+data.getId();
        new InventorySingleCateoryTask().startInventorySingleCategoryTask(new InventorySingleCateoryTask.InventoryCategoryBackListener() {
            @Override
            public void onDataBack(InventorySingleCategoryBean singleCategoryBean) {
                if(singleCategoryBean == null){
                    MyToast.show("请求失败");
                    return;
                }
                // A category with no goods shows a toast instead of opening an empty screen.
                if(singleCategoryBean.getResultData() == null || singleCategoryBean.getResultData().size() < 1){
                    MyToast.show("该盘点类型未添加商品");
                    return;
                }
                // The id and name are copied onto the result so the next screen knows which
                // category is being counted.
                singleCategoryBean.setInventoryId(data.getId());
                singleCategoryBean.setInventoryName(data.getName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("inventory_custom_add",singleCategoryBean);
                Intent intent = new Intent(InventoryOrderCategoryActivity.this,InventoryFixationActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        },params);

    }

    /**
     * Returns the same instance on every call after the first.
     */
    public LinearLayout.LayoutParams getAddLinearLayoutParams(){
        if(mLayoutParams == null){
            mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return mLayoutParams;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button just closes this screen, with no check of any state.
        if(item.getItemId() == android.R.id.home){

            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
