package app.api

import java.util.concurrent.TimeUnit
import m6.f_2
import m6.g_2
import m8.v_2
import o8.a_2
import okhttp3.OkHttpClient
import deserializer.ResponseDeserializer
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.ApiType
import ru.ixdavia.lidertrans.data.models.CommonResponse

object ApiClient {

    lateinit var apiService: ApiService

    lateinit var deliveryApiService: DeliveryApiService

    lateinit var gson: f_2

    private fun createGson(): f_2 {
        val gsonBuilder = g_2()
        gsonBuilder.c(CommonResponse::class.java, ResponseDeserializer())
        return gsonBuilder.b()
    }

    private fun createHttpClient(type: ApiType): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(ApiInterceptor(true, type))
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
    }

    private fun createRetrofit(baseUrl: String, type: ApiType): v_2 {
        return v_2.b_2()
            .a(n8.g_2.d())
            .b(a_2.g(createGson()))
            .c("$baseUrl/")
            .g(createHttpClient(type))
            .e()
    }

    /**
     * Runs on first access to ApiClient and builds both services eagerly. It reads string
     * resources through App.appContext(), so that context must be available before anything
     * touches ApiClient.
     */
    init {
        initApi(
            createRetrofit(
                baseUrl = "https://${App.appContext().getString(R.string.api_url)}",
                ApiType.LT
            )
        )
        initDeliveryApi(
            createRetrofit(
                baseUrl = "https://${App.appContext().getString(R.string.delivery_api_url)}",
                ApiType.DELIVERY
            )
        )
    }


    private fun initDeliveryApi(retrofit: v_2) {
        deliveryApiService = retrofit.b(DeliveryApiService::class.java)
    }

    private fun initApi(retrofit: v_2) {
        apiService = retrofit.b(ApiService::class.java)
        gson = f_2()
    }
}
