package valnotor.com.supplychain.http.task.deliverytask.entity;

import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetails;

/**
 * 配送单详情：单据表头和商品明细（与审核单据详情同一结构）
 */
public class DeliveryBillDetailResult extends ReviewOrderDetails {
}
