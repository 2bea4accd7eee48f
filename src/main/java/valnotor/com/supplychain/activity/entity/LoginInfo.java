/*
 * Holds the identifiers of the signed-in user and organisation as a mutable bean, one getter and
 * setter per field. It implements Serializable with no declared serialVersionUID, so its
 * serialized form follows its fields; adding, removing or retyping a field can make copies written
 * earlier unreadable.
 */
package valnotor.com.supplychain.activity.entity;

import java.io.Serializable;

/**
 * 登录成功后保存的用户信息
 */
public class LoginInfo implements Serializable {

    /**
     * Each String field stays null until its setter runs.
     */
    private String ChainOrgId;// 连锁机构标识（登录时输入）
    private String ContactId;
    private String OrgId;
    private String UserId;
    private String DepId;
    private String OrgName;
    private String LoginOrgId;
    /**
     * Primitive boolean, so it reads false until setPayOpenStatus is called.
     */
    private boolean PayOpenStatus;// 集团是否需要支付

    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getDepId() {
        return DepId;
    }

    public void setDepId(String depId) {
        DepId = depId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getLoginOrgId() {
        return LoginOrgId;
    }

    public void setLoginOrgId(String loginOrgId) {
        LoginOrgId = loginOrgId;
    }

    public boolean isPayOpenStatus() {
        return PayOpenStatus;
    }

    public void setPayOpenStatus(boolean payOpenStatus) {
        PayOpenStatus = payOpenStatus;
    }
}
