/*
 * Adapts RxJava's Observer to the ISubscriber callbacks. Subscribe, next and complete pass
 * straight through, while an error is first turned into a numeric code.
 */
package valnotor.com.supplychain.activity.network.rxhelper;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;
import valnotor.com.supplychain.activity.network.exception.BillAmountException;
import valnotor.com.supplychain.activity.network.exception.CreateBillErrorException;
import valnotor.com.supplychain.activity.network.exception.GetOrderDetailException;
import valnotor.com.supplychain.activity.network.exception.SignBillException;

/**
 * 订阅者基类：把出错原因换成错误码交给 doOnError
 * 1000001 生成单据失败，1000002 订单加签失败，1000005 账单金额为0，500 网络不通畅，-1 其他
 */
public abstract class BaseObserver<T> implements Observer<T>, ISubscriber<T> {

    @Override
    public void onSubscribe(Disposable d) {
        doOnSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        int code;
        // Checks run from most specific to most general. An IOException such as a socket timeout
        // falls to 500, and anything unmatched gets -1.
        if (e instanceof CreateBillErrorException) {
            code = 1000001;
        } else if (e instanceof SignBillException || e instanceof GetOrderDetailException) {
            code = 1000002;
        } else if (e instanceof BillAmountException) {
            code = 1000005;
        } else if (e instanceof IOException || e instanceof HttpException) {
            code = 500;
        } else {
            code = -1;
        }
        // getMessage may be null, for example for an exception built without a message, so
        // doOnError must cope with null text.
        doOnError(e.getMessage(), code);
    }

    @Override
    public void onComplete() {
        doOnCompleted();
    }
}
