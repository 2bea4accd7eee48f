/*
 * Request holder for finding goods to add to a free inventory count. It carries organisation and
 * contact identifiers, a GoodsLike value, an optional parent goods id, the goods already selected,
 * the inventory catalogue id and paging values. Every field is a private String behind a getter
 * and setter that only copy the value, so an unset field stays null and nothing is validated.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

public class InventoryFreeAddGoodsParams {
    private String ChainOrgId;
    private String ContactId;//用户在联盟中的id号
    private String GoodsLike;
    private String ParentGoodsId;
    private String OrgId;
    /**
     * Both accessors keep the SeletedGoods spelling, so callers must use getSeletedGoods and
     * setSeletedGoods. The value is a JSON string in the format shown, not a list.
     */
    private String SeletedGoods;//格式： {"SelectedGoodsId" : [1,2,3]}
    private String InventoryId;//盘点目录的id
    /**
     * Paging values are strings like every other field, so a caller that changes them has to parse
     * and reformat them.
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

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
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

    public String getInventoryId() {
        return InventoryId;
    }

    public void setInventoryId(String inventoryId) {
        InventoryId = inventoryId;
    }
}
