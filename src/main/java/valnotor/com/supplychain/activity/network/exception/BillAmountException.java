package valnotor.com.supplychain.activity.network.exception;

/**
 * 单据金额提交后台有误
 */
public class BillAmountException extends Exception {
}
