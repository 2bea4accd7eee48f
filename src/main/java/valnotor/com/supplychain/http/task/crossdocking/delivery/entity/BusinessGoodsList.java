/*
 * Holds the goods list reply that Gson fills in GoodsListTask. That task treats a CodeReturn of
 * "0" with a non-null ResultData as a good page. It may replace ResultData with the rows gathered
 * from every page.
 */
package valnotor.com.supplychain.http.task.crossdocking.delivery.entity;

import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.List;

public class BusinessGoodsList {
    private String CodeReturn;
    private String Message;
    private List<ReSelectFood> ResultData;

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

    public List<ReSelectFood> getResultData() {
        return ResultData;
    }

    public void setResultData(List<ReSelectFood> ResultData) {
        this.ResultData = ResultData;
    }
}
