/*
 * Lets the user pick a supplier and returns the choice to the calling screen. initData reads the
 * cached supplier list from preferences, keeps only suppliers whose flag is "1", and gives their
 * names to an adapter that can filter. Each edit of the search field is passed to that adapter's
 * filter. Tapping a name sends back its name and id with result code 1 and finishes. Leaving by
 * the home button or the back key also uses result code 1, but sends an empty name and no id.
 */
package valnotor.com.supplychain.activity.purchase;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.adapter.Adapter;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.http.task.two.entity.SupplyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_select_suppliers)
public class SuppliersActivitys extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.btnRight)
    private Button btnRight;

    @ViewInject(R.id.ed_search)
    private EditText edSerach;

    @ViewInject(R.id.list_search)
    private ListView listSreach;

    @ViewInject(R.id.ll_search)
    private LinearLayout llSearch;

    private List<SupplyList> supplyLists = null;

    private ArrayList<String> supplier1;

    private Adapter myAdapter = null;

    /**
     * Maps supplier name to supplier id and is used to find the id of the tapped name. When a name
     * repeats, the later entry's id wins.
     */
    private Map<String, String> supplyMap = null;

    /**
     * Keyed by each supplier's name-and-spell text, with the supplier name as the value; it is
     * handed to the adapter for filtering.
     */
    private Map<String, String> pinyinMap = null;

    /**
     * Of the events bound here, only a tap on rl_search does anything.
     */
    @Event(value = {2131230950, 2131230880, 2131230800})
    private void onClick(View view) {
        if (view.getId() == R.id.rl_search) {
            // 8 is the value of View.GONE. While the search field is hidden, a tap hides the
            // placeholder row and shows the field; focus and the keyboard then go to the field.
            if (8 == edSerach.getVisibility()) {
                llSearch.setVisibility(View.GONE);
                edSerach.setVisibility(View.VISIBLE);
            }
            edSerach.requestFocus();
            InputMethodManager imm = (InputMethodManager) edSerach.getContext().getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    protected void initData() {
        supplyLists = (List<SupplyList>) PreferencesUtils.getObject("supply_list");
        supplier1 = new ArrayList<>();
        supplyMap = new HashMap<>();
        pinyinMap = new HashMap<>();
        for (SupplyList supplyList : supplyLists) {
            // Suppliers not flagged "1" are left out of the list and both maps.
            if ("1".equals(supplyList.getSupplierFlag())) {
                supplier1.add(supplyList.getSupplierName());
                supplyMap.put(supplyList.getSupplierName(), supplyList.getSupplierId());
                pinyinMap.put(supplyList.getNameAndSpell(), supplyList.getSupplierName());
            }
        }


        myAdapter = new Adapter<String>(supplier1, R.layout.layout_search_list_item, pinyinMap) {


            @Override
            public void bindView(ViewHolder holder, String obj, int position, final ArrayList<String> data) {
                holder.setText(R.id.tv_supplyer_name, obj);
                holder.setOnClickListener(R.id.tv_supplyer_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name comes from the data list handed to bindView, at this row's
                        // position. Its id is then looked up by name in supplyMap.
                        String passMes = data.get(position).toString();
                        if (passMes != null) {
                            Intent supplierIntent = new Intent();
                            supplierIntent.putExtra("supplyername", passMes);
                            String supplyID = supplyMap.get(passMes);
                            supplierIntent.putExtra("supplyID",supplyID);
                            // Picks and cancels share result code 1, so the caller tells them
                            // apart by whether the name is empty.
                            setResult(1, supplierIntent);
                            finish();
                        } else {
                            MyToast.show("异常");

                        }
                    }
                });

            }
        };
        listSreach.setAdapter(myAdapter);
        edSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs the adapter's filter again with the full current text.
                myAdapter.getFilter().filter(s);
            }
        });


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
            Intent mIntent = new Intent();
            mIntent.putExtra("supplyername", "");
            setResult(1, mIntent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key sends the same empty result as the home button and finishes the screen
        // without calling super.
        Intent mIntent = new Intent();
        mIntent.putExtra("supplyername", "");
        setResult(1, mIntent);
        finish();
    }
}
