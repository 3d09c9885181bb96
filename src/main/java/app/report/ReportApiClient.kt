package app.report

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R

/**
 * Client of the exception collector that receives the exceptions the app cached in its database
 * (https://<R.string.report_api_url>/). It goes without the app's interceptor, so a failed report is
 * not itself logged as a new exception.
 */
object ReportApiClient {

    interface ReportService {
        @FormUrlEncoded
        @POST("api/report/exception")
        fun sendException(
            @Field("app") appName: String,
            @Field("kind") kind: String,
            @Field("text") text: String,
            @Field("lines") lines: ArrayList<String>,
            @Field("type") type: String
        ): Call<ResponseBody>
    }

    val reportService: ReportService by lazy {
        Retrofit.Builder()
            .baseUrl("https://${App.appContext.getString(R.string.report_api_url)}/")
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()
            )
            .build()
            .create(ReportService::class.java)
    }
}
