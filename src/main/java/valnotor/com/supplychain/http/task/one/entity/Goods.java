/*
 * A goods row to submit. Quantity and price can be read back, while the other fields are
 * write-only here.
 */
package valnotor.com.supplychain.http.task.one.entity;

import java.io.Serializable;

/**
 * 保存请货单时的商品行（字段名即提交的键名）
 */
public class Goods implements Serializable {
    private String GoodsId;//商品ID
    /**
     * Quantity and price are Strings, so whatever text the caller sets is kept as given, with no
     * numeric check or formatting here.
     */
    private String Qty;//数量
    private String Price;//单价
    private String LinkBDId;
    private String Rate;
    private String Note;//备注

    public void setGoodsId(String GoodsId) {
        this.GoodsId = GoodsId;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String Qty) {
        this.Qty = Qty;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setLinkBDId(String LinkBDId) {
        this.LinkBDId = LinkBDId;
    }

    public void setRate(String Rate) {
        this.Rate = Rate;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }
}
