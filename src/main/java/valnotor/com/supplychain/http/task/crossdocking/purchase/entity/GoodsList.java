package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

import valnotor.com.supplychain.http.task.one.entity.Goods;

/**
 * 保存直拨单时上传的一行商品，字段名即上传的键
 */
public class GoodsList extends Goods {
}
