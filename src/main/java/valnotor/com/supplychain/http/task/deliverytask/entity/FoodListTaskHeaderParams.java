/*
 * Holds eleven String values for one request, each with a plain getter and setter; nothing is
 * validated, converted or defaulted, so an unset field reads null.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

//查询后边添加数据接口实体类――――参数
public class FoodListTaskHeaderParams {
    private String GoodsLike;
    private String ChainOrgId;
    private String ContactId;
    private String ParentGoodsId;
    private String SupplierId;
    private String OrgId;
    private String BId;
    private String BillFlag;
    private String SeletedGoods;
    /**
     * Paging values are kept as text like every other field, so a caller converts numbers itself,
     * for example setPageSize(String.valueOf(20)).
     */
    private String PageBeginIndex;
    private String PageSize;

    public String getGoodsLike() {
        return GoodsLike;
    }

    public void setGoodsLike(String goodsLike) {
        GoodsLike = goodsLike;
    }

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

    public String getParentGoodsId() {
        return ParentGoodsId;
    }

    public void setParentGoodsId(String parentGoodsId) {
        ParentGoodsId = parentGoodsId;
    }

    public String getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(String supplierId) {
        SupplierId = supplierId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getBId() {
        return BId;
    }

    /**
     * The parameter has the same name as the field, so this. is required here; without it the
     * assignment would write the parameter to itself and leave the field null.
     */
    public void setBId(String BId) {
        this.BId = BId;
    }

    public String getBillFlag() {
        return BillFlag;
    }

    public void setBillFlag(String billFlag) {
        BillFlag = billFlag;
    }

    public String getSeletedGoods() {
        return SeletedGoods;
    }

    public void setSeletedGoods(String seletedGoods) {
        SeletedGoods = seletedGoods;
    }

    public String getPageBeginIndex() {
        return PageBeginIndex;
    }

    public void setPageBeginIndex(String pageBeginIndex) {
        PageBeginIndex = pageBeginIndex;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }
}
