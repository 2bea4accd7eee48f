/*
 * Carries the company id, account and password for login; LoginTask.startLoginTask reads the three
 * getters and sends them under the keys ChainOrgId, ErpAccount and ErpPwd.
 */
package valnotor.com.supplychain.http.task.two.entity;

/**
 * 登录的参数类
 */
public class LoginParam {

    private String ChainOrgId;//公司id
    private String ErpAccount;//账号
    private String ErpPwd;//密码


    public String getChainOrgId() {
        return ChainOrgId;
    }

    public void setChainOrgId(String chainOrgId) {
        ChainOrgId = chainOrgId;
    }

    public String getErpAccount() {
        return ErpAccount;
    }

    public void setErpAccount(String erpAccount) {
        ErpAccount = erpAccount;
    }

    public String getErpPwd() {
        return ErpPwd;
    }

    public void setErpPwd(String erpPwd) {
        ErpPwd = erpPwd;
    }
}
