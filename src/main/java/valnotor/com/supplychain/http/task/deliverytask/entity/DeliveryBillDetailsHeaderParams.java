/*
 * Groups five string values: chain organisation, bill id, bill type, contact and PraentGoodsId.
 * Each is held as given, with no format or presence checks.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class DeliveryBillDetailsHeaderParams {
	private String ChainOrgId;
	private String Bid;
	private String BillType;
	private String ContactId;
	/**
	 * The field is kept under this spelling, and its accessors follow it, so callers must use
	 * getPraentGoodsId and setPraentGoodsId.
	 */
	private String PraentGoodsId;

	public String getChainOrgId() {
		return ChainOrgId;
	}

	public void setChainOrgId(String chainOrgId) {
		ChainOrgId = chainOrgId;
	}

	public String getBid() {
		return Bid;
	}

	public void setBid(String bid) {
		Bid = bid;
	}

	public String getBillType() {
		return BillType;
	}

	public void setBillType(String billType) {
		BillType = billType;
	}

	public String getContactId() {
		return ContactId;
	}

	public void setContactId(String contactId) {
		ContactId = contactId;
	}

	public String getPraentGoodsId() {
		return PraentGoodsId;
	}

	public void setPraentGoodsId(String praentGoodsId) {
		PraentGoodsId = praentGoodsId;
	}

}
