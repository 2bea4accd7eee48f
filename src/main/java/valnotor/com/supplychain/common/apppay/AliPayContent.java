/*
 * Holds a payment request made of an id, the nested Content order fields, and a timestamp that
 * starts empty.
 */
package valnotor.com.supplychain.common.apppay;

public class AliPayContent {
    public String id;
    public Content biz_content;
    public String timestamp="";

    public AliPayContent(String id, Content biz_content) {
        this.id = id;
        this.biz_content = biz_content;
    }
}
