/*
 * Public string fields for a paged list request, including date bounds. Nothing here converts or
 * checks them.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

public class InventoryListParams {

    public String ChainOrgId;
    public String OrgId;
    public String BillType;
    public String InventoryId;
    public String BeginDate;
    public String EndDate;
    public String PageBeginIndex;
    public String PageSize;

}
