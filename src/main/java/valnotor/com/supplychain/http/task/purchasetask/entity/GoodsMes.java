package valnotor.com.supplychain.http.task.purchasetask.entity;

import valnotor.com.supplychain.http.task.one.entity.Goods;

/**
 * 保存进货单时上传的商品明细
 */
public class GoodsMes extends Goods {
}
