package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

/**
 * 保存配送直拨单时的商品明细，字段名即上传的键名
 */
public class GoodsList {

    private String GoodsId;//商品编号
    private String Qty;//数量
    private String Price;//单价
    private String Rate;//转化比例
    private String LinkBDId;//转化比例的单位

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
