/*
 * Carries the arguments for saving an order: ids and organisations, dates, an operator, a summary,
 * link fields and the goods, which are held in two separate forms. GoodsList holds a String, while
 * mGoodsList holds a List of Goods. The two are set through overloads of setGoodsList, and
 * getGoodsList returns only the list. The class implements Serializable, so Java serialization of
 * an instance also writes mGoodsList and the objects it contains.
 */
package valnotor.com.supplychain.http.task.one.entity;

import java.io.Serializable;
import java.util.List;

public class SavePleaseOrderParam implements Serializable {
    private String OrderBId;
    private String ChainOrgId;
    private String OcurrDate;
    private String AcceptorOrg;
    private String AcceptorOrgDep;
    private String SupplierOrg;
    private String AcceptDate;
    private String OperatorId;
    private String Summary;
    private String LinkId;
    private String LinkBillType;
    /**
     * This text form of the goods has a setter but no getter here. It is not derived from
     * mGoodsList, and mGoodsList is not derived from it, so the two can disagree.
     */
    private String GoodsList;

    //列表
    private List<Goods> mGoodsList;

    /**
     * Passing a String selects this overload and passing a List selects the other one. A bare null
     * literal matches both, so the call does not compile unless the null is cast to one of the two
     * types.
     */
    public void setGoodsList(String goodsList) {
        GoodsList = goodsList;
    }

    public String getLinkBillType() {
        return LinkBillType;
    }

    public void setLinkBillType(String linkBillType) {
        LinkBillType = linkBillType;
    }

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String ChainOrgId) {
        this.ChainOrgId = ChainOrgId;
    }

    public String getOrderBId() {
        return OrderBId;
    }

    public void setOrderBId(String OrderBId) {
        this.OrderBId = OrderBId;
    }

    public String getOcurrDate() {
        return OcurrDate;
    }

    public void setOcurrDate(String OcurrDate) {
        this.OcurrDate = OcurrDate;
    }

    public String getAcceptorOrg() {
        return AcceptorOrg;
    }

    public void setAcceptorOrg(String AcceptorOrg) {
        this.AcceptorOrg = AcceptorOrg;
    }

    public String getAcceptorOrgDep() {
        return AcceptorOrgDep;
    }

    public void setAcceptorOrgDep(String AcceptorOrgDep) {
        this.AcceptorOrgDep = AcceptorOrgDep;
    }

    public String getSupplierOrg() {
        return SupplierOrg;
    }

    public void setSupplierOrg(String SupplierOrg) {
        this.SupplierOrg = SupplierOrg;
    }

    public String getAcceptDate() {
        return AcceptDate;
    }

    public void setAcceptDate(String AcceptDate) {
        this.AcceptDate = AcceptDate;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String OperatorId) {
        this.OperatorId = OperatorId;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public String getLinkId() {
        return LinkId;
    }

    public void setLinkId(String LinkId) {
        this.LinkId = LinkId;
    }

    /**
     * This returns the List form of the goods (mGoodsList), never the String stored in GoodsList,
     * even though the getter's name matches that field.
     */
    public List<Goods> getGoodsList() {
        return mGoodsList;
    }

    /**
     * The list is stored as given with no copy. Java serialization of this object then requires
     * every element of the list to be serializable too.
     */
    public void setGoodsList(List<Goods> mGoodsList) {
        this.mGoodsList = mGoodsList;
    }
}
