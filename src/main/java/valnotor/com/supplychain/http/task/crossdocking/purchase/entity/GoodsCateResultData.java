/*
 * Holds one result entry: a GoodsId and its FullName, both strings that stay null if the reply or
 * setter leaves them unset.
 */
package valnotor.com.supplychain.http.task.crossdocking.purchase.entity;

public class GoodsCateResultData {

    private String GoodsId;
    private String FullName;

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String GoodsId) {
        this.GoodsId = GoodsId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }
}
