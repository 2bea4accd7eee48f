/*
 * Request holder with a single private ChainOrgId string, behind a getter and setter that do no
 * checking.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

public class InventoryCategoryParams {
    private String ChainOrgId;

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }
}
