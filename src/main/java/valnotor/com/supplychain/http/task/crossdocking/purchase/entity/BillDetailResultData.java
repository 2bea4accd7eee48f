package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

import java.io.Serializable;
import java.util.List;

import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

/**
 * 直拨单详情：单据头和商品明细（GetOrdersInfo 的 ResultData），整单作为 extra 传给详情页
 */
public class BillDetailResultData implements Serializable {

    private String OrderNo;
    private String SupplierName;
    private String DepName;
    private String StoreName;
    private String HandlerName;
    private String OccurDate;
    private String Note;
    private List<ReSelectFood> GoodsList;

    public String getOrderNo() {
        return OrderNo;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public String getDepName() {
        return DepName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getHandlerName() {
        return HandlerName;
    }

    public String getOccurDate() {
        return OccurDate;
    }

    public String getNote() {
        return Note;
    }

    public List<ReSelectFood> getGoodsList() {
        return GoodsList;
    }
}
