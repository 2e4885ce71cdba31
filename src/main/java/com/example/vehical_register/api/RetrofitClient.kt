/*
 * Builds one shared ApiService from an OkHttpClient with header logging and 30-second timeouts,
 * with Gson parsing replies.
 */
package com.example.vehical_register.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Retrofit requires this to end in "/" so relative paths such as login.php resolve beneath it.
     */
    private val BASE_URL = System.getProperty("vehicle_register.api_base", "https://api.example/vehicle_register/api/")

    private val client: OkHttpClient = OkHttpClient.Builder()
        // Request bodies (e.g. login credentials) are kept out of the log
        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.HEADERS })
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Built on first access and then reused; the default lazy is synchronized, so concurrent first
     * calls create one proxy.
     */
    val instance: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
