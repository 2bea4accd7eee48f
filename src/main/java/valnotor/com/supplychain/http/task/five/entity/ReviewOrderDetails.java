/*
 * A read-only bill header with its goods rows, getters only, so values come from whatever fills
 * the fields directly. It implements Serializable with no declared serialVersionUID.
 */
package valnotor.com.supplychain.http.task.five.entity;

import java.io.Serializable;
import java.util.List;

import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

/**
 * 单据详情：表头和商品行
 */
public class ReviewOrderDetails implements Serializable {
    private String BId;//单据ID
    private String OrderNo;//单据编号
    private String SupplierName;//供货机构
    private String DepName;//部门
    private String StoreName;//仓库
    private String HandlerName;//经手人
    private String OccurDate;//单据日期
    private String AcceptDate;//送货日期
    private String Note;//备注
    /**
     * For Java serialization to succeed, the list implementation and ReSelectFood must be
     * serializable too. The field stays null if it is never filled.
     */
    private List<ReSelectFood> GoodsList;//商品

    public String getBId() {
        return BId;
    }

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

    public String getAcceptDate() {
        return AcceptDate;
    }

    public String getNote() {
        return Note;
    }

    public List<ReSelectFood> getGoodsList() {
        return GoodsList;
    }
}
