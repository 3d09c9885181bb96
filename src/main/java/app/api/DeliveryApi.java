/*
 * Retrofit declarations for the delivery service's versioned mobile endpoints, each returning a
 * Call that sends nothing until it is executed or enqueued. The login body has the same type that
 * DriverApi.getDeliveryAuthorizeKey returns, so that reply can be passed straight to login here.
 * Order status changes post to the order id plus a status suffix, and only running carries a body.
 */
package app.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import retrofit2.Call;

import ru.ixdavia.lidertrans.data.models.DtoListResponse;
import ru.ixdavia.lidertrans.data.models.DtoOrder;
import ru.ixdavia.lidertrans.data.network.dto.BidIdModel;
import ru.ixdavia.lidertrans.data.network.dto.DtoDeliverySignIn;
import ru.ixdavia.lidertrans.data.network.dto.DtoDeliveryToken;

public interface DeliveryApi {

    @POST("api/lt-mobile/v1/login")
    Call<DtoDeliveryToken> login(@Body DtoDeliverySignIn body);

    @POST("api/lt-mobile/v1/fcm-token")
    Call<Object> setFcmToken(@Query("fcm_token") String token, @Query("platform") String platform);

    /**
     * The primitive page is always sent, while a null name is left out of the query by Retrofit.
     */
    @GET("api/lt-mobile/v1/orders")
    Call<DtoListResponse<DtoOrder>> getOrders(@Query("page") int page, @Query("name") String name);

    @POST("api/lt-mobile/v1/orders/{order_id}/not_accepted")
    Call<Object> markOrderNotAccepted(@Path("order_id") int orderId);

    @POST("api/lt-mobile/v1/orders/{order_id}/reject")
    Call<Object> rejectOrder(@Path("order_id") int orderId);

    @POST("api/lt-mobile/v1/orders/{order_id}/running")
    Call<Object> markOrderRunning(@Path("order_id") int orderId, @Body BidIdModel body);

    @POST("api/lt-mobile/v1/orders/{order_id}/completed")
    Call<Object> markOrderCompleted(@Path("order_id") int orderId);
}
