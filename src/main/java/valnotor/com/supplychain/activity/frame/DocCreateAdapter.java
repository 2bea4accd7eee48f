/*
 * Builds the request sent to create a purchase-request order, and reads the goods picked in the
 * local database as order lines. makeDocOrgEntity fills the header from login info, stored
 * preferences and form values. It shows a toast and returns null when login info is missing or the
 * department or supplier is empty. getGoodsList turns every stored ReSelectFood row into a Goods
 * entry. It returns an empty list as soon as any row has zero quantity.
 */
package valnotor.com.supplychain.activity.frame;

import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.http.task.one.entity.Goods;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.one.entity.SavePleaseOrderParam;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 *
 * 请购单实例
 */

public class DocCreateAdapter {
    public DocCreateAdapter() {
    }

    /**
     * Returns null after a toast if login info is null or either name is empty, so callers must
     * check for null before submitting. The goods list is attached empty here.
     */
    public SavePleaseOrderParam makeDocOrgEntity(LoginInfo loginInfo,String peisongTime,String tvBeizhu,String danjuTime
            ,String departmentName,String supplyName,String intentFlag,String linkId){
        List<Goods> list = new ArrayList<>();
        SavePleaseOrderParam pleaseOrderEntity;
        if (loginInfo != null){
            pleaseOrderEntity = new SavePleaseOrderParam();
            pleaseOrderEntity.setChainOrgId(loginInfo.getChainOrgId());
            // The order primary key comes from stored preferences. If nothing is stored under
            // "order_primary", String.valueOf turns null into the text "null".
            pleaseOrderEntity.setOrderBId(String.valueOf(PreferencesUtils.getObject("order_primary")));
            // String.valueOf sends a null date or note as the literal "null", not as an empty
            // value.
            pleaseOrderEntity.setAcceptDate(String.valueOf(peisongTime));
            pleaseOrderEntity.setAcceptorOrg(loginInfo.getOrgId());
            pleaseOrderEntity.setOperatorId(loginInfo.getUserId());
            pleaseOrderEntity.setSummary(String.valueOf(tvBeizhu));
            pleaseOrderEntity.setOcurrDate(String.valueOf(danjuTime));
            pleaseOrderEntity.setGoodsList(list);
        }else {
            MyToast.show("登录失效请重新登录");
            return null;
        }

        // The header is already built at this point, but it is dropped. The only result is the
        // toast and null.
        if (StringUtils.isEmpty(departmentName) || StringUtils.isEmpty(supplyName)){
            MyToast.show("请选择供货机构和部门");
            return null;
        }
        pleaseOrderEntity.setAcceptorOrgDep(departmentName);
        pleaseOrderEntity.setSupplierOrg(supplyName);
        // Only "history_order" gets a link bill type, 201. "contract_order" keeps the link id with
        // an empty type, and any other flag clears both.
        if ("history_order".equals(intentFlag)){
            pleaseOrderEntity.setLinkBillType("201");
            pleaseOrderEntity.setLinkId(linkId);
        }else if ("contract_order".equals(intentFlag)){
            pleaseOrderEntity.setLinkBillType("");
            pleaseOrderEntity.setLinkId(linkId);
        }else {
            pleaseOrderEntity.setLinkBillType("");
            pleaseOrderEntity.setLinkId("");
        }
        return pleaseOrderEntity;
    }

    /**
     * Reads all ReSelectFood rows. A zero quantity shows a toast naming the item and discards
     * every line collected so far. A quantity that is not a number makes Double.valueOf throw. A
     * DbException is only logged, and the lines gathered before it are returned.
     */
    public static List<Goods> getGoodsList(DbManager manager){
        List<Goods> list = new ArrayList<>();
        try {
            List<ReSelectFood> foodList = manager.selector(ReSelectFood.class).findAll();
            // A null or empty table gives an empty list, the same result as the zero-quantity
            // case, so callers cannot tell the two apart.
            if (foodList != null && foodList.size() > 0){
                for (ReSelectFood bean : foodList) {
                    if (0 == Double.valueOf(bean.getQty())) {
                        MyToast.show("您选择的" + bean.getFullName() + "数量不能为0，请在“查看已选”处修改数量");
                        return new ArrayList<>();
                    }
                    Goods good = new Goods();
                    good.setGoodsId(bean.getGoodsId());
                    good.setQty(bean.getQty());
                    good.setPrice(bean.getPrice());
                    good.setLinkBDId(bean.getLinkBDId());
                    good.setRate(bean.getRate());
                    good.setNote(bean.getNote());
                    list.add(good);
                }
            }else {
                return new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
