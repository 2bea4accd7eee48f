/*
 * Plain holder for one counted goods line in a free inventory upload. Every value, including
 * price, quantity and conversion rate, is stored as a String in a public field. Each getter and
 * setter only reads or writes its own field, so nothing is converted or checked here.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

/**
 * Description：盘点自由盘点盘点上传商品列表内部子项
 */
public class Goods {
    public String GoodsId;//商品编号
    public String Price;//商品单价
    public String CheckQty;//商品的盘点数量
    public String Rate;//商品的转化比例
    public String LinkBDId;//商品转化比例的单位

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getCheckQty() {
        return CheckQty;
    }

    public void setCheckQty(String checkQty) {
        CheckQty = checkQty;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getLinkBDId() {
        return LinkBDId;
    }

    public void setLinkBDId(String linkBDId) {
        LinkBDId = linkBDId;
    }
}
