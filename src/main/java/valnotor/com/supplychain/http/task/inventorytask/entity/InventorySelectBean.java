/*
 * Maps the reply of a free-inventory goods search. It has a return code, a message and a list of
 * ReSelectFood rows, one per goods item found. Unlike the other envelopes here, the return code is
 * a String. Gson still accepts the numeric code in the reply and stores it as text, so code that
 * checks for success must compare strings. The getters and setters pass references straight
 * through, and nothing is copied, converted or validated.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.List;

/**
 * Description：盘点商品列表（自由盘点）查询商品列表
 */

public class InventorySelectBean  {

    /**
     * CodeReturn : 0
     * Message : Succeed
     * ResultData : [{"GoodsId":"547","GoodsNo":"W033047","FullName":"跳橙 1243","Unit":"箱","Standard":"1243","Price":6,"LinkBDId":"637","TypeId":549,"LeaderId":1,"DirId":"4281","MinPrice":0,"Models1":"箱","Rate1":20,"Models2":"袋","Rate2":2,"ImgUrl":null,"FullPath":"其他/","LeaderName":"1111","PosX":108,"PosY":38,"LineSide":0,"TreeFullName":"","IndexCode":"","StoreId":0,"StoreName":null,"bdWares":{"defaultStoreId":2,"storeId":null,"weightLow":0,"weightHie":0,"storageHigh":0,"storageLow":0,"orderUnitCode":"斤","tariffRateCode":"","serialType":"无","textile":true}},{"GoodsId":"53","GoodsNo":"","FullName":"10月 11号","Unit":"瓶","Standard":"400g","Price":30,"LinkBDId":"640","TypeId":549,"LeaderId":53,"DirId":"127","MinPrice":0,"Models1":"瓶","Rate1":1,"Models2":"支","Rate2":10,"ImgUrl":null,"FullPath":"特殊商品/","LeaderName":"10月 27号","PosX":0,"PosY":0,"LineSide":0,"TreeFullName":"","IndexCode":"","StoreId":0,"StoreName":"","bdWares":{"defaultStoreId":14945,"storeId":null,"weightLow":0,"weightHie":0,"storageHigh":0,"storageLow":0,"orderUnitCode":"个","tariffRateCode":"","serialType":"无","textile":true}},{"GoodsId":"58","GoodsNo":"","FullName":"测试手机","Unit":"瓶","Standard":"400g","Price":30,"LinkBDId":"640","TypeId":549,"LeaderId":58,"DirId":"127","MinPrice":0,"Models1":"瓶","Rate1":1,"Models2":"支","Rate2":10,"ImgUrl":null,"FullPath":"特殊商品/","LeaderName":"仓库注释","PosX":0,"PosY":0,"LineSide":0,"TreeFullName":"","IndexCode":"","StoreId":0,"StoreName":"","bdWares":{"defaultStoreId":14945,"storeId":null,"weightLow":0,"weightHie":0,"storageHigh":0,"storageLow":0,"orderUnitCode":"个","tariffRateCode":"","serialType":"无","textile":true}},{"GoodsId":"50","GoodsNo":"","FullName":"上海A级的雪糕","Unit":"箱","Standard":"这个香","Price":45,"LinkBDId":"637","TypeId":547,"LeaderId":50,"DirId":"114","MinPrice":0,"Models1":"箱","Rate1":15,"Models2":"袋","Rate2":5,"ImgUrl":null,"FullPath":"nn/","LeaderName":"上海A级的雪糕","PosX":0,"PosY":0,"LineSide":0,"TreeFullName":"","IndexCode":"","StoreId":0,"StoreName":"","bdWares":{"defaultStoreId":14945,"storeId":null,"weightLow":0,"weightHie":0,"storageHigh":0,"storageLow":0,"orderUnitCode":"个","tariffRateCode":"","serialType":"无","textile":true}},{"GoodsId":"57","GoodsNo":"","FullName":"什么储位","Unit":"瓶","Standard":"400g","Price":30,"LinkBDId":"640","TypeId":549,"LeaderId":59,"DirId":"127","MinPrice":0,"Models1":"瓶","Rate1":1,"Models2":"支","Rate2":10,"ImgUrl":null,"FullPath":"特殊商品/","LeaderName":"不知道","PosX":0,"PosY":0,"LineSide":0,"TreeFullName":"","IndexCode":"","StoreId":0,"StoreName":"","bdWares":{"defaultStoreId":14945,"storeId":null,"weightLow":0,"weightHie":0,"storageHigh":0,"storageLow":0,"orderUnitCode":"个","tariffRateCode":"","serialType":"无","textile":true}},{"GoodsId":"39","GoodsNo":"","FullName":"明尼苏达大学市","Unit":"摄氏度","Standard":"无","Price":3,"LinkBDId":"630","TypeId":532,"LeaderId":45,"DirId":"123","MinPrice":0,"Models1":"摄氏度","Rate1":3,"Models2":"千米","Rate2":1,"ImgUrl":null,"FullPath":"特殊商品1/","LeaderName":"恶吧巴","PosX":0,"PosY":0,"LineSide":0,"TreeFullName":"","IndexCode":"","StoreId":0,"StoreName":"","bdWares":{"defaultStoreId":14945,"storeId":null,"weightLow":0,"weightHie":0,"storageHigh":0,"storageLow":0,"orderUnitCode":"个","tariffRateCode":"","serialType":"无","textile":true}},{"GoodsId":"34","GoodsNo":"","FullName":"华盛顿哦","Unit":"摄氏度","Standard":"无","Price":24,"LinkBDId":"630","TypeId":531,"LeaderId":34,"DirId":"123","MinPrice":0,"Models1":"摄氏度","Rate1":35,"Models2":"格兰姆","Rate2":1,"ImgUrl":"hocpsi/p40/0f5312b7a0114882b1fe86052efbc48b.jpg","FullPath":"特殊商品1/","LeaderName":"四国","PosX":0,"PosY":0,"LineSide":0,"TreeFullName":"","IndexCode":"","StoreId":0,"StoreName":"","bdWares":{"defaultStoreId":14945,"storeId":null,"weightLow":0,"weightHie":0,"storageHigh":0,"storageLow":0,"orderUnitCode":"瓶","tariffRateCode":"","serialType":"无","textile":true}},{"GoodsId":"38","GoodsNo":"","FullName":"壹高斯喔","Unit":"摄氏度","Standard":"无","Price":13,"LinkBDId":"630","TypeId":531,"LeaderId":40,"DirId":"123","MinPrice":0,"Models1":"摄氏度","Rate1":13,"Models2":"厘","Rate2":1,"ImgUrl":null,"FullPath":"特殊商品1/","LeaderName":"3","PosX":0,"PosY":0,"LineSide":0,"TreeFullName":"","IndexCode":"","StoreId":0,"StoreName":"","bdWares":{"defaultStoreId":14945,"storeId":null,"weightLow":0,"weightHie":0,"storageHigh":0,"storageLow":0,"orderUnitCode":"瓶","tariffRateCode":"","serialType":"无","textile":true}},{"GoodsId":"28","GoodsNo":"","FullName":"阿迪达斯","Unit":"Unit","Standard":"ول9ار يlعىكcنلخт古л1","Price":130,"LinkBDId":"628","TypeId":528,"LeaderId":35,"DirId":"111","MinPrice":0,"Models1":"ТЫСС","Rate1":53,"Models2":"ఔస్ాึ","Rate2":3,"ImgUrl":"hocpsi/p40/9dcc0e174a3d42519a7a2adb5195bb8f.jpg","FullPath":"鞋/","LeaderName":"书统一","PosX":0,"PosY":0,"LineSide":2,"TreeFullName":"","IndexCode":"","StoreId":0,"StoreName":"","bdWares":{"defaultStoreId":14945,"storeId":null,"weightLow":0,"weightHie":0,"storageHigh":0,"storageLow":0,"orderUnitCode":"个","tariffRateCode":"","serialType":"无","textile":true}},{"GoodsId":"19","GoodsNo":"","FullName":"10月 20号","Unit":"瓶","Standard":"400g","Price":50,"LinkBDId":"632","TypeId":526,"LeaderId":40,"DirId":"114","MinPrice":0,"Models1":"瓶","Rate1":1,"Models2":"支","Rate2":10,"ImgUrl":null,"FullPath":"nn/","LeaderName":"10月 27号","PosX":0,"PosY":0,"LineSide":0,"TreeFullName":"","IndexCode":"","StoreId":0,"StoreName":"","bdWares":{"defaultStoreId":14945,"storeId":null,"weightLow":0,"weightHie":0,"storageHigh":0,"storageLow":0,"orderUnitCode":"瓶","tariffRateCode":"","serialType":"无","textile":true}}]
     */

    private String CodeReturn;
    /**
     * Gson turns a JSON number into its text when the target is a String, so a code of 0 is stored
     * as "0". A test such as "0".equals(getCodeReturn()) works, while comparing with the int 0
     * does not apply to this type.
     */
    private String Message;
    /**
     * Rows are deserialized into ReSelectFood from another package, so that class's fields decide
     * which keys are kept. Gson ignores reply keys that have no matching field, and throws when a
     * value cannot be converted to the declared field type.
     */
    private List<ReSelectFood> ResultData;

    /**
     * Null when the reply has no CodeReturn key, so a comparison called on this value must guard
     * against null or put the constant first.
     */
    public String getCodeReturn() {
        return CodeReturn;
    }

    public void setCodeReturn(String CodeReturn) {
        this.CodeReturn = CodeReturn;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are visible through this
     * bean.
     */
    public List<ReSelectFood> getResultData() {
        return ResultData;
    }

    /**
     * Keeps the caller's reference as it is, so changes the caller later makes to that list show
     * up here too. Passing null clears the result.
     */
    public void setResultData(List<ReSelectFood> ResultData) {
        this.ResultData = ResultData;
    }
}
