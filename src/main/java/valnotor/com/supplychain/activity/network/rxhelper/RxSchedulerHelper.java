/*
 * Supplies a transformer for compose() that runs the upstream subscription on the io scheduler and
 * delivers every event on the Android main thread.
 */
package valnotor.com.supplychain.activity.network.rxhelper;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：在 io 线程请求，在主线程接收结果
 */
public class RxSchedulerHelper {

    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
