package valnotor.com.supplychain.http.task.deliverytask.entity;

import java.io.Serializable;
import java.util.List;

import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

/**
 * 配送单详情：单据表头和商品明细
 */
public class DeliveryBillDetailResult implements Serializable {
	private String BId;
	private String OrderNo;
	private String OccurDate;
	private String SupplierName;
	private String StoreName;
	private String DepName;
	private String HandlerName;
	private String Note;
	private List<ReSelectFood> GoodsList;

	public String getBId() {
		return BId;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public String getOccurDate() {
		return OccurDate;
	}

	public String getSupplierName() {
		return SupplierName;
	}

	public String getStoreName() {
		return StoreName;
	}

	public String getDepName() {
		return DepName;
	}

	public String getHandlerName() {
		return HandlerName;
	}

	public String getNote() {
		return Note;
	}

	public List<ReSelectFood> getGoodsList() {
		return GoodsList;
	}
}
