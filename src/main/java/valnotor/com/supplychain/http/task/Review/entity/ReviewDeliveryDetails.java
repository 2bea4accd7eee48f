package valnotor.com.supplychain.http.task.Review.entity;

import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetails;

/**
 * 审核出库单据详情：与订单详情同一结构（表头和商品行）
 * 是 ReviewOrderDetails 的一种，审核详情界面按订单详情读取它
 */
public class ReviewDeliveryDetails extends ReviewOrderDetails {
}
