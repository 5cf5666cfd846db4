/*
 * Wraps the Retrofit API so that each request comes back as one result value instead of a stream
 * error. Callers pass a lambda against McApi to call or complete. The interceptor reads the token
 * from preferences on every request, so changing the token takes effect on the next call without
 * rebuilding the client.
 */
package com.torvifen.mc.repository

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.torvifen.mc.core.R
import com.torvifen.mc.model.result.McException
import com.torvifen.mc.model.result.McResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The back-end at the base URL setting: the session token kept in SharedPreferences goes with
 * every call, and each call's outcome comes as an [McResult] whose errors are [McException]s.
 */
class McService(private val context: Context) {
    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var token: String?
        get() = preferences.getString(TOKEN, null)
        set(value) = preferences.edit().putString(TOKEN, value).apply()

    private val api: McApi = Retrofit.Builder()
        .baseUrl(context.getString(R.string.base_url))
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // The token goes into the Authorization header exactly as stored; without a token the
            // request passes unchanged.
            chain.proceed(token?.let { request.newBuilder().header("Authorization", it).build() } ?: request)
        }.build())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
            .registerTypeAdapter(DateTime::class.java, JsonDeserializer { json, _, _ -> DateTime(json.asString) })
            .create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(McApi::class.java)

    /**
     * Because of defer, the network check runs at each subscription, not when the stream is built.
     */
    fun <T> call(request: McApi.() -> Observable<T>): Observable<McResult<T>> = Observable.defer {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivity.activeNetworkInfo?.isConnected != true) {
            // Without a connected network the request is never sent, and the result is a NoNetwork
            // error.
            Observable.just(McResult.Error(McException.NoNetwork()))
        } else {
            // Errors become Error values, so the stream completes normally and chains built with
            // successConcatMap can branch on the result.
            api.request()
                .map<McResult<T>> { McResult.Success(it) }
                .onErrorReturn { McResult.Error(it.toMcException()) }
        }
    }

    /**
     * The completion of a Completable becomes one Success(Unit), and its errors go through the
     * same mapping as call.
     */
    fun complete(request: McApi.() -> Completable): Observable<McResult<Unit>> =
        call { request().toSingleDefault(Unit).toObservable() }

    /**
     * HTTP errors keep the status code, the request URL, and the error body, falling back to the
     * status message when there is no body. I/O errors are wrapped, and any other throwable passes
     * through unchanged.
     */
    private fun Throwable.toMcException(): Throwable = when (this) {
        is HttpException -> McException.Http(
            code(),
            response()?.raw()?.request()?.url()?.toString().orEmpty(),
            response()?.errorBody()?.string() ?: message()
        )
        is java.io.IOException -> McException.IOException(this)
        else -> this
    }

    companion object {
        private const val TOKEN = "token"
    }
}
