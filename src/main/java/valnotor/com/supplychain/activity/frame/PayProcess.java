/*
 * Runs Alipay payment for purchase-request orders. It chains ERP calls, a platform signing call,
 * the Alipay SDK and a final status update into one RxJava pipeline. Each of the three entry
 * points (create-then-pay, check-details-then-pay, pay directly) gets a signed order string. A
 * signing code of 0 launches PayTask.payV2, -5 counts as already paid, and any other code fails.
 * Each then reports the result to the ERP with updatePayStatus and tells the BackPayStatus
 * listener. The flows share mDisposable, and makeOrder also uses bid and amount, so one instance
 * should run one payment at a time.
 */
package valnotor.com.supplychain.activity.frame;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;

import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.network.ApiService;
import valnotor.com.supplychain.activity.network.RetrofitClient;
import valnotor.com.supplychain.activity.network.data.PlatSignData;
import valnotor.com.supplychain.activity.network.exception.BillAmountException;
import valnotor.com.supplychain.activity.network.exception.CreateBillErrorException;
import valnotor.com.supplychain.activity.network.exception.GetOrderDetailException;
import valnotor.com.supplychain.activity.network.exception.SignBillException;
import valnotor.com.supplychain.activity.network.rxhelper.BaseObserver;
import valnotor.com.supplychain.activity.network.rxhelper.RxSchedulerHelper;
import valnotor.com.supplychain.activity.one.model.PayResult;
import valnotor.com.supplychain.common.Arith;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.apppay.AliPayContent;
import valnotor.com.supplychain.common.apppay.AliPayUtils;
import valnotor.com.supplychain.common.apppay.ConfirmStatus;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetailsParam;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderEntity;
import valnotor.com.supplychain.http.task.one.entity.Goods;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.one.entity.SavePleaseOrderParam;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class PayProcess {

    /**
     * Two separate Retrofit services: the ERP base URL for order and status calls, and the
     * platform base URL used only for signing.
     */
    private ApiService mErpApiService = new RetrofitClient().getApiService(Config.URL.BASE_URL);
    private ApiService mPlatApiService = new RetrofitClient().getApiService(Config.URL.BASE_PLAT_URL);
    /**
     * Set only by the three-argument constructor. makeOrder posts it to createDoc, and
     * getTotalAmount returns 0 while it is null.
     */
    private SavePleaseOrderParam mParam;
    private Context mContext;
    private BackPayStatus mListener;
    /**
     * Holds the most recent subscription, so closePipe disposes it. Starting another flow on the
     * same instance overwrites it.
     */
    private Disposable mDisposable;
    /**
     * Order id and amount from createDoc, kept between makeOrder's stages. restore() resets them
     * after each outcome.
     */
    private String bid = "";
    private double amount = 0.;

    /**
     * Status codes: (true, 2) means paid and confirmed by the ERP; (false, 3) means the ERP
     * answered OK with another result; (false, 0) means the ERP answered with an error; on stream
     * errors the code comes from BaseObserver.
     */
    public interface BackPayStatus {
        void sendStatus(boolean status, int code);
    }

    public PayProcess(Context context, BackPayStatus listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public PayProcess(SavePleaseOrderParam param, Context context, BackPayStatus listener) {
        this.mParam = param;
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Needs the three-argument constructor for mParam, and mContext must be an Activity because
     * payMoney casts it. The status object is changed in place with bId, amount and payResult.
     */
    public void makeOrder(final String orgId, final ConfirmStatus status, final LoginInfo mLoginInfo) {
        mErpApiService.createDoc(mParam) // 创建采购单
                .compose(RxSchedulerHelper.io_main())
                .flatMap(orderEntity -> {
                    if ("0".equals(orderEntity.getCodeReturn())) {
                        // Hyphens are removed from the bid, so "a1-b2-c3" becomes "a1b2c3". That
                        // stripped value is what gets signed and written into status later.
                        bid = orderEntity.getResultData().getBid().replace("-", "");
                        amount = orderEntity.getResultData().getAmount();
                        // The amount becomes text by concatenation, so 12.5 is sent as "12.5".
                        // orgId fills two argument positions.
                        AliPayContent content = AliPayUtils.orgContent(
                                orgId,
                                bid,
                                amount + "",
                                orgId,
                                AliPayUtils.orgOrderSubject(
                                        mLoginInfo.getOrgName(),
                                        orderEntity.getResultData().getOrderBNo()
                                )
                        );
                        return makeSignObservable(content);
                    } else {
                        return Observable.error(new CreateBillErrorException());
                    }
                }).flatMap(entity -> {
            // The signing result picks the next step: code 0 opens the Alipay cashier with the
            // signed string, and code -5 skips payment and yields a successful status.
            if (entity.getCode() == 0) {
                return payMoney((Activity) mContext, entity.getData()).toObservable();
            } else if (entity.getCode() == -5) {
                return signedBill();
            }
            return Observable.error(new SignBillException());
        }).flatMap(entity -> {
            // Runs after payment, whatever the outcome. An Alipay failure is still reported to the
            // ERP, as payResult "1".
            status.setBId(bid);
            status.setAmount(amount);
            if (entity.mPayStatus) {
                status.setPayResult("2");
            } else {
                status.setPayResult("1");
            }
            return mErpApiService.updatePayStatus(status).compose(RxSchedulerHelper.io_main());
        }).subscribe(new BaseObserver<ReviewOrderEntity>() {
            @Override
            public void doOnSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void doOnError(String errorMsg, int code) {
                closePipe();
                restore();
                mListener.sendStatus(false, code);
            }

            @Override
            public void doOnNext(ReviewOrderEntity response) {
                // Success needs both codeReturn "0" and resultData "2". Either one being null here
                // throws a NullPointerException inside the observer.
                if (response.getCodeReturn().equals("0") && response.getResultData().equals("2")) {
                    mListener.sendStatus(true, 2);
                } else if (response.getCodeReturn().equals("0")) {
                    mListener.sendStatus(false, 3);
                } else {
                    mListener.sendStatus(false, 0);
                }
                // bid and amount are reset after every response, not only on completion, so a late
                // stage cannot reuse a stale order id.
                restore();
            }

            @Override
            public void doOnCompleted() {
                closePipe();
                restore();
            }
        });
    }

    /**
     * Only makeOrder calls this, because only it fills bid and amount.
     */
    private void restore() {
        bid = "";
        amount = 0.;
    }

    /**
     * The detail fetch only gates the flow: its content is not used. The signed id, amount and
     * subject all come from the arguments. The status keeps whatever bId the caller set, for
     * example through ConfirmAdapter's overload that takes a bId.
     */
    public void payWithDetails(String orderId, ReviewOrderDetailsParam param, String orgId,
                               ConfirmStatus status, String subject, String totalAmount) {
        mErpApiService.getConfirmDetail(param).compose(RxSchedulerHelper.io_main()) // 获取
                .flatMap(entity -> { // 订单详情
                    if (entity.getCodeReturn().equals("0")) {
                        // totalAmount must parse as a number. "0" or "-1" gives a
                        // BillAmountException, and text that is not a number throws inside the
                        // lambda, which reaches doOnError.
                        if (Double.parseDouble(totalAmount) <= 0) { // 为保险设置此检验，不能支付0元的请购单
                            return Observable.error(new BillAmountException());
                        }
                        AliPayContent content = AliPayUtils.orgContent(
                                orgId,
                                orderId.replace("-", ""),
                                totalAmount + "",
                                orgId,
                                subject
                        );
                        return makeSignObservable(content); // 获取签名
                    } else {
                        return Observable.error(new GetOrderDetailException());
                    }
                }).flatMap(entity -> {
            if (entity.getCode() == 0) {
                return payMoney((Activity) mContext, entity.getData()).toObservable();
            } else if (entity.getCode() == -5) {
                return signedBill();
            }
            return Observable.error(new SignBillException());
        }).flatMap(entity -> {
            if (entity.mPayStatus) {
                status.setPayResult("2");
            } else {
                status.setPayResult("1");
            }
            // The reported amount is parsed again from the same text that passed the check above.
            status.setAmount(Double.parseDouble(totalAmount));
            return mErpApiService.updatePayStatus(status).compose(RxSchedulerHelper.io_main());
        }).subscribe(new BaseObserver<ReviewOrderEntity>() {
            @Override
            public void doOnSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void doOnError(String errorMsg, int code) {
                // Unlike makeOrder, nothing is reset here, since this flow never touches bid or
                // amount.
                closePipe();
                mListener.sendStatus(false, code);
            }

            @Override
            public void doOnNext(ReviewOrderEntity response) {
                Logger.d(GsonUtil.getGsonInstance().toJson(response));
                if (response.getCodeReturn().equals("0") && response.getResultData().equals("2")) {
                    mListener.sendStatus(true, 2);
                } else if (response.getCodeReturn().equals("0")) {
                    mListener.sendStatus(false, 3);
                } else {
                    mListener.sendStatus(false, 0);
                }
            }

            @Override
            public void doOnCompleted() {
                closePipe();
            }
        });
    }

    /**
     * Sends the content's id, timestamp and serialized biz_content to the platform. The response
     * code decides whether payment goes ahead.
     */
    private ObservableSource<? extends PlatSignData> makeSignObservable(AliPayContent content) {
        return mPlatApiService.makeSign(
                content.id,
                content.timestamp,
                content.biz_content.toString()
        ).compose(RxSchedulerHelper.io_main());
    }

    /**
     * Signs at once, with no detail check and no zero-amount guard. A double total such as 30.0 is
     * signed as the text "30.0".
     */
    public void pay(String orderId, double totalAmount, String orgId,
                    ConfirmStatus status, String subject) {
        AliPayContent content = AliPayUtils.orgContent(
                orgId,
                orderId.replace("-", ""),
                totalAmount + "",
                orgId,
                subject
        );
        mPlatApiService.makeSign(
                content.id,
                content.timestamp,
                content.biz_content.toString()
        ).compose(RxSchedulerHelper.io_main())
                .flatMap(entity -> {
                    if (entity.getCode() == 0) {
                        return payMoney((Activity) mContext, entity.getData()).toObservable();
                    } else if (entity.getCode() == -5) {
                        return signedBill();
                    }
                    return Observable.error(new SignBillException());
                }).flatMap(entity -> {
            if (entity.mPayStatus) {
                status.setPayResult("2");
            } else {
                status.setPayResult("1");
            }
            // The double is reported as given, without rounding.
            status.setAmount(totalAmount);
            return mErpApiService.updatePayStatus(status).compose(RxSchedulerHelper.io_main());
        }).subscribe(new BaseObserver<ReviewOrderEntity>() {
            @Override
            public void doOnSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void doOnError(String errorMsg, int code) {
                closePipe();
                mListener.sendStatus(false, code);
            }

            @Override
            public void doOnNext(ReviewOrderEntity response) {
                if (response.getCodeReturn().equals("0") && response.getResultData().equals("2")) {
                    mListener.sendStatus(true, 2);
                } else if (response.getCodeReturn().equals("0")) {
                    mListener.sendStatus(false, 3);
                } else {
                    mListener.sendStatus(false, 0);
                }
            }

            @Override
            public void doOnCompleted() {
                closePipe();
            }
        });

    }

    /**
     * Emits a single PaymentStatus(true) and does not call onComplete, so this branch never
     * reaches doOnCompleted on its own.
     */
    private ObservableSource<? extends PaymentStatus> signedBill() {
        return Observable.create(emitter -> {
            PaymentStatus status = new PaymentStatus(true);
            emitter.onNext(status);
        });
    }

    /**
     * Safe to call repeatedly: disposing an already disposed subscription has no further effect.
     */
    private void closePipe() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * PayTask is built and payV2 runs on an io thread because the SDK call blocks while the
     * cashier is open. The result is delivered on the main thread. One item is emitted and there
     * is no completion signal.
     */
    private Flowable<PaymentStatus> payMoney(Activity activity, final String orderInfo) {
        return Flowable.<PayTask>create(emitter -> {
            final PayTask payTask = new PayTask(activity);
            emitter.onNext(payTask);
        }, BackpressureStrategy.ERROR).map(new Function<PayTask, PaymentStatus>() {
            @Override
            public PaymentStatus apply(PayTask task) {
                return createPaymentStatus(task, orderInfo);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only result status "9000" counts as paid. Every other status, including a cancel or a
     * pending state, becomes a failed PaymentStatus and is logged with the raw result.
     */
    private PaymentStatus createPaymentStatus(PayTask task, String orderInfo) {
        Map<String, String> result = task.payV2(orderInfo, true);
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        Logger.d("PayResult" + payResult.toString());
        Logger.d("支付 -- " + resultStatus);
        PaymentStatus aliPayStatus;
        if (TextUtils.equals(resultStatus, "9000")) {
            aliPayStatus = new PaymentStatus(true);
        } else {
            Logger.e("pay", payResult.getResultStatus() + "," + payResult.getResult());
            aliPayStatus = new PaymentStatus(false);
        }
        return aliPayStatus;
    }

    /**
     * Sums Arith.mul(qty, price) for each line and rounds the total with Arith.round to 2 places.
     * It returns 0 when mParam is null, even for a non-empty list. A quantity or price that is not
     * a number throws NumberFormatException.
     */
    public double getTotalAmount(List<valnotor.com.supplychain.http.task.one.entity.Goods> list) {
        double total = 0.;
        if (mParam != null) {
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    valnotor.com.supplychain.http.task.one.entity.Goods goods = list.get(i);
                    total += Arith.mul(Double.parseDouble(goods.getQty()), Double.parseDouble(goods.getPrice()));
                }
            }
        }

        return Arith.round(total, 2);
    }

    /**
     * Same sum over ReSelectFood rows, read straight from the local selection, with no dependence
     * on mParam.
     */
    private double getReSelectTotalAmount(List<ReSelectFood> list) {
        double total = 0.;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ReSelectFood goods = list.get(i);
                total += Arith.mul(Double.parseDouble(goods.getQty()), Double.parseDouble(goods.getPrice()));
            }
        }
        return Arith.round(total, 2);
    }

    /**
     * Inner class: the flows above read mPayStatus directly. code is set only by the two-argument
     * constructor.
     */
    class PaymentStatus {
        private boolean mPayStatus;
        private String code;

        public PaymentStatus(boolean payStatus, String code) {
            this.mPayStatus = payStatus;
            this.code = code;
        }

        public PaymentStatus(boolean payStatus) {
            this.mPayStatus = payStatus;
        }

        public boolean isPayStatus() {
            return mPayStatus;
        }

        public void setPayStatus(boolean payStatus) {
            this.mPayStatus = payStatus;
        }
    }


}
