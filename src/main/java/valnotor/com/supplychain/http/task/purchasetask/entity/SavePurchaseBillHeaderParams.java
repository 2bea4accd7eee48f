/*
 * Gathers the values for saving a purchase bill: bill, chain, supplier, operator, store and
 * acceptor ids, a summary, a linked bill and its type, a date, and a list of GoodsMes lines. The
 * accessors are ordered differently from the fields, but each one reads and writes only its own
 * field. Nothing is validated or defaulted.
 */
package valnotor.com.supplychain.http.task.purchasetask.entity;

import java.util.List;

public class SavePurchaseBillHeaderParams {

    private String BuyBId;
    private String ChainOrgId;
    private String SupplierOrg;
    private String OperatorId;
    private String StoreId;
    private String Summary;
    /**
     * LinkId and LinkBillType sit side by side but are set separately, and nothing here ties one
     * to the other.
     */
    private String LinkId;
    private String LinkBillType;
    /**
     * The field is spelled OcurrDate, so its accessors are getOcurrDate and setOcurrDate, not the
     * OccurDate spelling used by the result row classes.
     */
    private String OcurrDate;
    private String AcceptorOrg;
    /**
     * AcceptorOrg and AcceptorOrgDep are independent strings, and either may be set without the
     * other.
     */
    private String AcceptorOrgDep;
    private List<GoodsMes> GoodsList;

    public String getLinkBillType() {
        return LinkBillType;
    }

    public void setLinkBillType(String linkBillType) {
        LinkBillType = linkBillType;
    }

    public String getAcceptorOrgDep() {
        return AcceptorOrgDep;
    }

    public void setAcceptorOrgDep(String acceptorOrgDep) {
        AcceptorOrgDep = acceptorOrgDep;
    }

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    public String getBuyBId() {
        return BuyBId;
    }

    public void setBuyBId(String buyBId) {
        BuyBId = buyBId;
    }

    public String getOcurrDate() {
        return OcurrDate;
    }

    public void setOcurrDate(String ocurrDate) {
        OcurrDate = ocurrDate;
    }

    public String getAcceptorOrg() {
        return AcceptorOrg;
    }

    public void setAcceptorOrg(String acceptorOrg) {
        AcceptorOrg = acceptorOrg;
    }

    public String getSupplierOrg() {
        return SupplierOrg;
    }

    public void setSupplierOrg(String supplierOrg) {
        SupplierOrg = supplierOrg;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getLinkId() {
        return LinkId;
    }

    public void setLinkId(String linkId) {
        LinkId = linkId;
    }

    public List<GoodsMes> getGoodsList() {
        return GoodsList;
    }

    /**
     * The setter stores the caller's list itself, not a copy, so changes made later to that list
     * show in getGoodsList.
     */
    public void setGoodsList(List<GoodsMes> goodsList) {
        GoodsList = goodsList;
    }
}
