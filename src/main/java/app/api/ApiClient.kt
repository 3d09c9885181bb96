/*
 * Builds the app's two Retrofit services and a shared Gson instance the first time anything uses
 * ApiClient. init creates one Retrofit per ApiType. Each has its own OkHttpClient, whose
 * ApiInterceptor adds that API's headers, and a Gson converter that parses CommonResponse through
 * ResponseDeserializer. The services are lateinit and assigned only inside init, so any access to
 * ApiClient runs their creation first.
 */
package app.api

import java.util.concurrent.TimeUnit
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import deserializer.ResponseDeserializer
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.ApiType
import ru.ixdavia.lidertrans.data.models.CommonResponse

object ApiClient {

    lateinit var apiService: DriverApi

    lateinit var deliveryApiService: DeliveryApi

    /**
     * Set in initApi to a plain Gson, without the CommonResponse adapter that the Retrofit
     * converters use.
     */
    lateinit var gson: Gson

    private fun createGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(CommonResponse::class.java, ResponseDeserializer())
        return gsonBuilder.create()
    }

    private fun createHttpClient(type: ApiType): OkHttpClient {
        // Each client waits up to 60 seconds to connect, write and read. It follows neither plain
        // nor HTTPS redirects, so a 3xx response reaches the caller unchanged.
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(ApiInterceptor(true, type))
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
    }

    private fun createRetrofit(baseUrl: String, type: ApiType): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .baseUrl("$baseUrl/")
            .client(createHttpClient(type))
            .build()
    }

    /**
     * Runs on first access to ApiClient and builds both services eagerly. It reads string
     * resources through App.appContext, so that context must be available before anything
     * touches ApiClient.
     */
    init {
        initApi(
            createRetrofit(
                baseUrl = "https://${App.appContext.getString(R.string.api_url)}",
                ApiType.LT
            )
        )
        initDeliveryApi(
            createRetrofit(
                baseUrl = "https://${App.appContext.getString(R.string.delivery_api_url)}",
                ApiType.DELIVERY
            )
        )
    }


    private fun initDeliveryApi(retrofit: Retrofit) {
        deliveryApiService = retrofit.create(DeliveryApi::class.java)
    }

    private fun initApi(retrofit: Retrofit) {
        apiService = retrofit.create(DriverApi::class.java)
        gson = Gson()
    }
}
