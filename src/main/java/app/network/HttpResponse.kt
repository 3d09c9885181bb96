package app.network

/** The Retrofit response that app.core's response helpers map. */
typealias HttpResponse<T> = retrofit2.Response<T>
