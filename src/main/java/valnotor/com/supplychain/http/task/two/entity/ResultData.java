/*
 * Holds the user, organisation, brand and store details, plus the supplier, department, store and
 * menu lists, that arrive in a login reply as ReLoginEntity's ResultData. Fields are plain values
 * with matching getters and setters and no checks. toString gives a readable dump of most of them.
 */
package valnotor.com.supplychain.http.task.two.entity;

import java.util.List;

public class ResultData {
    private String UserId;// 用户Id
    private String ContactId;// 联系人Id
    private String UserAccount;// 用户账号
    private String UserName;// 用户名称
    private String OrgId;// 集团Id
    private String DepId;// 消耗部门ID
    private String OrgOrCk;// 集团或仓库
    private String OrgName;// 集团名称
    private String BrandId;// 品牌ID
    private String BrandName;// 品牌名称
    private String StoreId;
    /**
     * As an int, this stays 0 when the reply lacks the key, which is not the value 1 that marks a
     * need to pay.
     */
    private int IsOrgNeedPay;//集团是否需要支付1 为需要支付

    public int getIsOrgNeedPay() {
        return IsOrgNeedPay;
    }

    /**
     * Any int is stored as given; values other than 0 and 1 are not rejected.
     */
    public void setIsOrgNeedPay(int isOrgNeedPay) {
        IsOrgNeedPay = isOrgNeedPay;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    /**
     * Each list stays null, not empty, when the reply lacks it, so callers must null-check before
     * iterating.
     */
    private List<SupplyList> SupplierList;// 供应商列表
    private List<DepartmentList> DepartmentList;// 部门列表
    private List<StoreList> StoreList;// 仓库列表
    private List<MenuList> MenuList;// 菜单列表

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    public String getUserAccount() {
        return UserAccount;
    }

    public void setUserAccount(String userAccount) {
        UserAccount = userAccount;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getDepId() {
        return DepId;
    }

    public void setDepId(String depId) {
        DepId = depId;
    }

    public String getOrgOrCk() {
        return OrgOrCk;
    }

    public void setOrgOrCk(String orgOrCk) {
        OrgOrCk = orgOrCk;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this object's list.
     */
    public List<SupplyList> getSupplierList() {
        return SupplierList;
    }

    public void setSupplierList(List<SupplyList> supplierList) {
        SupplierList = supplierList;
    }

    public List<DepartmentList> getDepartmentList() {
        return DepartmentList;
    }

    public void setDepartmentList(List<DepartmentList> departmentList) {
        DepartmentList = departmentList;
    }

    public List<StoreList> getStoreList() {
        return StoreList;
    }

    public void setStoreList(List<StoreList> storeList) {
        StoreList = storeList;
    }

    public List<MenuList> getMenuList() {
        return MenuList;
    }

    public void setMenuList(List<MenuList> menuList) {
        MenuList = menuList;
    }

    /**
     * Covers the ten string fields declared before StoreId and the four lists, but not StoreId or
     * IsOrgNeedPay. String concatenation prints a null field as the text null, giving for example
     * UserId='null'. Each list prints as [a, b] using its elements' toString.
     */
    @Override
    public String toString() {
        return "ResultData{" +
                "UserId='" + UserId + '\'' +
                ", ContactId='" + ContactId + '\'' +
                ", UserAccount='" + UserAccount + '\'' +
                ", UserName='" + UserName + '\'' +
                ", OrgId='" + OrgId + '\'' +
                ", DepId='" + DepId + '\'' +
                ", OrgOrCk='" + OrgOrCk + '\'' +
                ", OrgName='" + OrgName + '\'' +
                ", BrandId='" + BrandId + '\'' +
                ", BrandName='" + BrandName + '\'' +
                ", SupplierList=" + SupplierList +
                ", DepartmentList=" + DepartmentList +
                ", StoreList=" + StoreList +
                ", MenuList=" + MenuList +
                '}';
    }
}
