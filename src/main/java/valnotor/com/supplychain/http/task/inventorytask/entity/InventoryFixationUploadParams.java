/*
 * Public holder that InventoryUploadFixationTask reads field by field, putting each value into its
 * request under the identical key name.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

public class InventoryFixationUploadParams {
    public String ChainOrgId;
    public String BillTypeId;
    public String BId;
    public String OcurrDate;
    public String OrgId;
    public String DepId;
    public String UserId;
    public String InventoryId;
    public String InventoryName;
    public String Summary;
    /**
     * Must already be a serialized JSON array, because the task forwards this string unchanged.
     */
    public String GoodsList;//[{"GoodsId":"1","Price":"50","CheckQty":"10","Rate":1,"LinkBDId":"10"}]
}
