/*
 * Retrofit declarations for four POST endpoints, each giving an RxJava Observable of the parsed
 * response. Paths are resolved against the base URL given to RetrofitClient. Body parameters are
 * serialized by the Gson converter set up there, except makeSign, which sends three form fields
 * instead.
 */
package valnotor.com.supplychain.activity.network;

import valnotor.com.supplychain.activity.network.data.PlatSignData;
import valnotor.com.supplychain.common.apppay.ConfirmStatus;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetailsEntity;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetailsParam;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderEntity;
import valnotor.com.supplychain.http.task.one.entity.ReSavePleaseOrder;
import valnotor.com.supplychain.http.task.one.entity.SavePleaseOrderParam;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    @POST("SuppBusiness/SavePleaseOrder")
    Observable<ReSavePleaseOrder> createDoc(@Body SavePleaseOrderParam param);

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @POST("pay/pay/ali_pay2!apppay.action")
    Observable<PlatSignData> makeSign(@Field("id")String id , @Field("timestamp")String timestamp, @Field("biz_content")String biz_content);

    @POST("SuppBusiness/GetOrdersInfo")
    Observable<ReviewOrderDetailsEntity> getConfirmDetail(@Body ReviewOrderDetailsParam statusEntity);

    @POST("SuppBusiness/PayAndVerify")
    Observable<ReviewOrderEntity> updatePayStatus(@Body ConfirmStatus statusEntity);

}
