/*
 * Public string fields for a detail request, with no methods or checks.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

public class InventoryDetailParams {

    public String ChainOrgId;
    public String BillType;
    public String BId;
    public String ContactId;

}
