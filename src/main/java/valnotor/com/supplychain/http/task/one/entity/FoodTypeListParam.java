/*
 * Carries the two String arguments of a food type list query, ChainOrgId and ContactId, which stay
 * null until set.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class FoodTypeListParam {

    private String ChainOrgId;
    private String ContactId;

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String ChainOrgId) {
        this.ChainOrgId = ChainOrgId;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String ContactId) {
        this.ContactId = ContactId;
    }
}
