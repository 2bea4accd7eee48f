/*
 * Callback contract for a data stream: each item, errors with message and code, completion,
 * subscription.
 */
package valnotor.com.supplychain.activity.network.rxhelper;

import io.reactivex.disposables.Disposable;

/**
 * 数据订阅接口
 */
public interface ISubscriber<T> {
    void doOnNext(T t);

    void doOnError(String errorMsg,int code);

    void doOnCompleted();

    void doOnSubscribe(Disposable d);
}
