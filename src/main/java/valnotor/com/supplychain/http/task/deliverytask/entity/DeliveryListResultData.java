/*
 * Describes one delivery list row with a row number, DispatchingInBId, order number, date,
 * supplier name and status. Each accessor reads or writes its field directly.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class DeliveryListResultData {
	/**
	 * RowNum is an int and reads back as 0 when never set, while the String fields read back as
	 * null.
	 */
	private int RowNum;
	private String DispatchingInBId;
	private String OrderNo;
	private String OccurDate;
	private String SupplierName;
	private String Status;

	public int getRowNum() {
		return RowNum;
	}

	public void setRowNum(int rowNum) {
		this.RowNum = rowNum;
	}

	public String getDispatchingInBId() {
		return DispatchingInBId;
	}

	public void setDispatchingInBId(String id) {
		this.DispatchingInBId = id;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		this.OrderNo = orderNo;
	}

	public String getOccurDate() {
		return OccurDate;
	}

	public void setOccurDate(String occurDate) {
		this.OccurDate = occurDate;
	}

	public String getSupplierName() {
		return SupplierName;
	}

	/**
	 * The parameter is spelled supplyerName, but the value is stored in SupplierName.
	 */
	public void setSupplierName(String supplyerName) {
		this.SupplierName = supplyerName;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
