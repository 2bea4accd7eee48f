/*
 * Gathers the header of a dock delivery save request: link, organisation, acceptor, supplier,
 * operator and store values, a date, a summary, and the list of goods lines. Setters store each
 * value as given with no checks, so the object carries exactly what the caller set and nulls for
 * the rest. DepDirectDispatchBId matches the same-named String in MainListResultData.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

import java.util.List;

public class SaveDockDeliveryHeadParams {
    private String LinkBillType;
    private String LinkId;
    private String ChainOrgId;
    private String DepDirectDispatchBId;
    /**
     * The date is a String taken as given, so its format is whatever the caller supplies.
     */
    private String OcurrDate;
    private String AcceptorOrg;
    private String AcceptorOrgDep;
    private String SupplierOrg;
    private String OperatorId;
    private String StoreId;
    private String Summary;
    /**
     * The field and its element type share the name GoodsList. Inside the angle brackets and other
     * type positions Java reads it as the type, and elsewhere in this class as the field.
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

    public String getDepDirectDispatchBId() {
        return DepDirectDispatchBId;
    }

    public void setDepDirectDispatchBId(String depDirectDispatchBId) {
        DepDirectDispatchBId = depDirectDispatchBId;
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
     * Returns the stored list itself, not a copy, so edits a caller makes to it show up in this
     * object. It is null until setGoodsList runs.
     */
    public List<GoodsList> getGoodsList() {
        return GoodsList;
    }

    /**
     * Keeps the caller's reference, so later changes to that list change what this header holds.
     */
    public void setGoodsList(List<GoodsList> goodsList) {
        GoodsList = goodsList;
    }
}
