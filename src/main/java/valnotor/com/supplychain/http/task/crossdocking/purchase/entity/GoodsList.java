package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

/**
 * 保存直拨单时上传的一行商品，字段名即上传的键
 */
public class GoodsList {

    private String GoodsId;
    private String Qty;
    private String Price;
    private String Rate;
    private String LinkBDId;

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public void setLinkBDId(String linkBDId) {
        LinkBDId = linkBDId;
    }
}
