/*
 * Describes one please-order row: note, store name, SotoreId, row number, BId, order number,
 * supplier and date. Fields are read and written directly, so unset strings read back as null.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class DeliveryPleaseOrderResultData {

	private String Note;
	private String StoreName;
	/**
	 * Its accessors follow this spelling, getSotoreId and setSotoreId, unlike the getStoreId used
	 * by the other row classes.
	 */
	private String SotoreId;

	/**
	 * As an int, RowNum reads back as 0 when never set.
	 */
	private int RowNum;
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

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getSotoreId() {
		return SotoreId;
	}

	public void setSotoreId(String sotoreId) {
		SotoreId = sotoreId;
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
