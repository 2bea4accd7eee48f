package valnotor.com.supplychain.http.task.purchasetask.entity;

import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetails;

/**
 * 进货单详情：单据头和商品明细（与审核单据详情同一结构）
 */
public class BillResultData extends ReviewOrderDetails {
}
