/*
 * Collects the values for a save request: chain organisation, DispatchingInBId, a link bill type
 * and id, a date, acceptor and supplier organisations, an operator, a store, a summary, and a list
 * of GoodsLists items. Every accessor reads or writes its field directly, with no checks. Several
 * fields are declared below the accessors that use them, which Java permits because field order
 * does not affect the methods.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

import java.util.List;

public class DeliverySaveHeaderParams {

    private String ChainOrgId;
    private String DispatchingInBId;
    private String LinkBillType;
    /**
     * LinkBillType and LinkId are held as separate strings. Nothing here requires that both be set
     * together.
     */
    private String LinkId;

    public String getLinkBillType() {
        return LinkBillType;
    }

    public void setLinkBillType(String linkBillType) {
        LinkBillType = linkBillType;
    }

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    public String getDispatchingInBId() {
        return DispatchingInBId;
    }

    public void setDispatchingInBId(String dispatchingInBId) {
        DispatchingInBId = dispatchingInBId;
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

    public String getAcceptorOrgDep() {
        return AcceptorOrgDep;
    }

    public void setAcceptorOrgDep(String acceptorOrgDep) {
        AcceptorOrgDep = acceptorOrgDep;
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

    /**
     * The getter returns the stored list itself, so callers that change it also change this
     * object's contents.
     */
    public List<GoodsLists> getGoodsList() {
        return GoodsList;
    }

    /**
     * The caller's list is stored without copying, and passing null leaves GoodsList null.
     */
    public void setGoodsList(List<GoodsLists> goodsList) {
        GoodsList = goodsList;
    }
    /**
     * These fields back the accessors above. Each is a String that stays null until its setter is
     * called.
     */
    private String OcurrDate;
    private String AcceptorOrg;
    private String AcceptorOrgDep;
    private String SupplierOrg;
    private String OperatorId;
    private String StoreId;
    private String Summary;
    public String getLinkId() {
        return LinkId;
    }

    public void setLinkId(String linkId) {
        LinkId = linkId;
    }

    /**
     * GoodsList is the only field that holds a collection. It stays null, not empty, until
     * setGoodsList is called.
     */
    private List<GoodsLists> GoodsList;
}
