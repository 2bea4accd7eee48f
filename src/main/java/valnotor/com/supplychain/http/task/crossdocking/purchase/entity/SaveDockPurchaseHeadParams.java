/*
 * Gathers the body of a cross-dock purchase save: header strings such as organisation, supplier,
 * operator, store, summary and link values plus a list of GoodsList lines. SaveDockPurchaseTask
 * reads each getter once when the request starts and puts the value under a key spelled like the
 * field, sending the goods list as one JSON string.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

import java.util.List;

public class SaveDockPurchaseHeadParams {

    private String ChainOrgId;
    private String DepDirectBuyBId;
    /**
     * The task puts this value under the literal key OcurrDate, so that key does not follow any
     * rename of this field.
     */
    private String OcurrDate;
    private String AcceptorOrg;
    private String AcceptorOrgDep;
    private String SupplierOrg;
    private String OperatorId;
    private String StoreId;
    private String Summary;
    private String LinkId;
    private String LinkBillType;
    /**
     * The setter keeps the caller's list itself, not a copy, so edits made before the task starts
     * are sent; the task serialises it at start, so later edits are not.
     */
    private List<GoodsList> GoodsList;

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

    public String getDepDirectBuyBId() {
        return DepDirectBuyBId;
    }

    public void setDepDirectBuyBId(String depDirectBuyBId) {
        DepDirectBuyBId = depDirectBuyBId;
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

    public String getLinkId() {
        return LinkId;
    }

    public void setLinkId(String linkId) {
        LinkId = linkId;
    }

    /**
     * The fully qualified name refers to the same GoodsList class used in the field's type, from
     * this package.
     */
    public List<valnotor.com.supplychain.http.task.crossdocking.purchase.entity.GoodsList> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<valnotor.com.supplychain.http.task.crossdocking.purchase.entity.GoodsList> goodsList) {
        GoodsList = goodsList;
    }


}
