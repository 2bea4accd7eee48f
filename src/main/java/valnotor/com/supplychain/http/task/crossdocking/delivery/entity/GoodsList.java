package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

import valnotor.com.supplychain.http.task.one.entity.Goods;

/**
 * 保存配送直拨单时的商品明细，字段名即上传的键名
 */
public class GoodsList extends Goods {
}
