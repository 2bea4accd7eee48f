package valnotor.com.supplychain.http.task.purchasetask.entity;

/**
 * 保存进货单时上传的商品明细
 */
public class GoodsMes {

    private String GoodsId;//商品编号
    private String Qty;//数量
    private String Price;//单价
    private String LinkBDId;//单位
    private String Rate;//转化比例

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setLinkBDId(String linkBDId) {
        LinkBDId = linkBDId;
    }

    public void setRate(String rate) {
        Rate = rate;
    }
}
