/*
 * Describes one out-storage row: note, store, row number, BId, order number, supplier and date.
 * Values flow in and out unchanged through plain accessors.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class DeliveryOutStorageResultData {

	private String Note;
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
	 * StoreName is declared after the accessors that use it. Java allows this because field order
	 * does not matter to the methods.
	 */
	private String StoreName;
	/**
	 * As an int, RowNum defaults to 0 rather than null when never set.
	 */
	private int RowNum;
	/**
	 * This row identifies its bill through BId, whereas the history and list rows use
	 * DispatchingInBId.
	 */
	private String BId;
	private String OrderNo;
	private String SupplierOrg;
	private String SupplierName;
	private String OccurDate;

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

	public String getBId() {
		return BId;
	}

	public void setBId(String id) {
		this.BId = id;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		this.OrderNo = orderNo;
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

	public String getOccurDate() {
		return OccurDate;
	}

	public void setOccurDate(String occurDate) {
		this.OccurDate = occurDate;
	}

}
