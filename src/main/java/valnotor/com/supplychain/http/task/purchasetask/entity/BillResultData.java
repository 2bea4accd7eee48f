package valnotor.com.supplychain.http.task.purchasetask.entity;

import java.io.Serializable;
import java.util.List;

import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

/**
 * 进货单详情：单据头和商品明细
 */
public class BillResultData implements Serializable {

    private String BId;
    private String OrderNo;
    private String OccurDate;
    private String SupplierName;
    private String StoreName;
    private String DepName;
    private String HandlerName;
    private String Note;
    private List<ReSelectFood> GoodsList;

    public String getBId() {
        return BId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getOccurDate() {
        return OccurDate;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getDepName() {
        return DepName;
    }

    public String getHandlerName() {
        return HandlerName;
    }

    public String getNote() {
        return Note;
    }

    public List<ReSelectFood> getGoodsList() {
        return GoodsList;
    }
}
