package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetails;

/**
 * 单据详情：表头和商品明细，作为 foodList 传给详情界面（与审核单据详情同一结构）
 */
public class BillResultData extends ReviewOrderDetails {
}
