package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetails;

/**
 * 直拨单详情：单据头和商品明细（GetOrdersInfo 的 ResultData），整单作为 extra 传给详情页（与审核单据详情同一结构）
 */
public class BillDetailResultData extends ReviewOrderDetails {
}
