/*
 * Describes one delivery history row: note, row number, DispatchingInBId, order number, date,
 * supplier and store. Every accessor reads or writes its field directly, and the String fields
 * default to null when unset.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class DeliveryHistoryResultData {
	private String Note;
	/**
	 * RowNum is a primitive int, so a row that never has it set reports 0 rather than null.
	 */
	private int RowNum;
	private String DispatchingInBId;
	private String OrderNo;
	private String OccurDate;
	private String SupplierOrg;
	private String SupplierName;

	private String StoreId;

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	/**
	 * StoreName is declared below the accessors that use it. Java allows this because the order of
	 * field declarations does not affect the methods.
	 */
	private String StoreName;

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public int getRowNum() {
		return RowNum;
	}

	public void setRowNum(int rowNum) {
		this.RowNum = rowNum;
	}

	public String getDispatchingInBId() {
		return DispatchingInBId;
	}

	/**
	 * The parameter is named id but is assigned to DispatchingInBId.
	 */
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

	public String getSupplierOrg() {
		return SupplierOrg;
	}

	public void setSupplierOrg(String supplierOrg) {
		this.SupplierOrg = supplierOrg;
	}

	public String getSupplierName() {
		return SupplierName;
	}

	public void setSupplierName(String supplierName) {
		this.SupplierName = supplierName;
	}

}
