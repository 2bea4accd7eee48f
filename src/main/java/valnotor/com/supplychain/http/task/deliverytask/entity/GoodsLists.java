package valnotor.com.supplychain.http.task.deliverytask.entity;

/**
 * 保存配送单时上传的商品明细
 */
public class GoodsLists {
	private String GoodsId;//商品ID
	private String Qty;//数量
	private String Price;//价格
	private String LinkBDId;//转化比例的单位
	private String Rate;//转化比例

	public void setGoodsId(String goodsId) {
		this.GoodsId = goodsId;
	}

	public void setQty(String qty) {
		this.Qty = qty;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public void setLinkBDId(String linkBDId) {
		this.LinkBDId = linkBDId;
	}

	public void setRate(String rate) {
		this.Rate = rate;
	}
}
