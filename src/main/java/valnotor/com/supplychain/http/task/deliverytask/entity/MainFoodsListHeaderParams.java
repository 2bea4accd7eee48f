/*
 * Holds two String values, a chain organisation id and a contact id, with plain accessors; nothing
 * is checked and unset values stay null.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class MainFoodsListHeaderParams
{
    private String ChainOrgId;

    private String ContactId;//客户id

    public String getChainOrgId()
    {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId)
    {
        ChainOrgId = chainOrgId;
    }

    public String getContactId()
    {
        return ContactId;
    }

    public void setContactId(String contactId)
    {
        ContactId = contactId;
    }
}
