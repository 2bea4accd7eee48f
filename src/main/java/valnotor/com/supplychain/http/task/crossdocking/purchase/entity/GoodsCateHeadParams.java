/*
 * Carries the two string query values ContactId and ChainOrgId for a GoodsCate request; both start
 * null and are stored exactly as set, without checks.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

public class GoodsCateHeadParams {

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    private String ContactId;
    private String ChainOrgId;
}
