package valnotor.com.supplychain.http.task.deliverytask.entity;

import valnotor.com.supplychain.http.task.one.entity.Goods;

/**
 * 保存配送单时上传的商品明细
 */
public class GoodsLists extends Goods {
}
