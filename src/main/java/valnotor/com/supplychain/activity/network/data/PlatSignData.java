package valnotor.com.supplychain.activity.network.data;

/**
 * 支付平台加签返回：code 为 0 时 data 是交给支付宝的订单串，-5 表示该单据已加签
 */
public class PlatSignData {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
