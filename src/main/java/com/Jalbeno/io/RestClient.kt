/*
 * Lazily builds a single Retrofit ApiInterface and hands it out on every call. The base URL,
 * timeouts and converters are fixed by the first call. Each call stores its token in a shared
 * field. An interceptor reads that field on every request, so the most recent token passed to
 * getClient is the one sent, even by calls enqueued earlier but not yet started. Dates are parsed
 * with a fixed ISO-like pattern.
 */
package com.Jalbeno.io

import android.util.Log
import com.Jalbeno.ApiInterface
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestClient {

    private var apiInterface: ApiInterface? = null
    /**
     * Shared between getClient and the interceptor; it is read at send time, not at build time.
     */
    private var token: String? = null

    fun getClient(baseurl: String, token: String?): ApiInterface {
        // Set before the null check so later calls can change the Authorization header while
        // reusing the cached client.
        this.token = token
        if (apiInterface == null) {

            val logging = HttpLoggingInterceptor()
            // set your desired log level
            logging.level = HttpLoggingInterceptor.Level.BODY

            // Each of connect, read and write allows 20 seconds. Because the logging interceptor
            // is added first, it sees the request before the header interceptor below adds its
            // headers.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Kotlin string concatenation turns a null token into the text "null", so
                        // the header always starts with "Bearer ".
                        val token = "Bearer " + RestClient.token
                        val original = chain.request()
                        // Request customization: add request headers
                        val requestBuilder = original.newBuilder()
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .header("Accept", "application/json")
                            .header("Authorization", token)
                            .header("User-Agent", "android")
                            .method(original.method, original.body)
                        val request = requestBuilder.build()


                        Log.d("request", "" + request.method + " " + request.url)
                        for (i in 0 until request.headers.size) {
                            // Never write the bearer token to the log
                            val value = if (request.headers.name(i).equals("Authorization", ignoreCase = true)) "<redacted>" else request.headers.value(i)
                            Log.d(
                                "Header",
                                request.headers.name(i) + "=>" + value
                            )
                        }

                        // The response is returned untouched; only its summary line is logged
                        // below.
                        val response = chain.proceed(request)

                        Log.d("RESPONSE", "" + response)

                        return response
                    }
                }).build()

            val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create()

            val retrofit = Retrofit.Builder()
                .baseUrl(baseurl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            apiInterface = retrofit.create(ApiInterface::class.java)
        }
        // The returned instance is shared by every caller for the life of the process.
        return apiInterface as ApiInterface
    }
}
