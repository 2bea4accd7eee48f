/*
 * Public string fields for requesting one catalogue's goods, with no methods.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

public class InventorySingleCategoryParams {
    public String ChainOrgId;
    public String ContactId;
    public String OrgId;
    public String InventoryId;
}
