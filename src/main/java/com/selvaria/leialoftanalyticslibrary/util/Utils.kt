/*
 * Helpers for the analytics library: mapping Android log priorities to Level, quoting strings,
 * getting a token and building an authorized POST, and reading a LiveData value synchronously.
 * createRequest first makes a blocking client-credentials token call, then builds the request. It
 * returns null when the token step fails, so callers must handle that.
 */
package com.selvaria.leialoftanalyticslibrary.util

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.selvaria.leialoftanalyticslibrary.model.Level
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal object Utils {
    /**
     * Unknown priorities fall back to VERBOSE, so 42 maps to Level.VERBOSE.
     */
    fun convertPriority(priority: Int): Level =
        when (priority) {
            Log.VERBOSE -> Level.VERBOSE
            Log.DEBUG -> Level.DEBUG
            Log.INFO -> Level.INFO
            Log.WARN -> Level.WARN
            Log.ERROR -> Level.ERROR
            Log.ASSERT -> Level.ASSERT
            else -> Level.VERBOSE
        }

    /**
     * A null value prints as null inside the quotes. With escape set to true, abc becomes \"abc\"
     * for use inside an already quoted string.
     */
    fun getRawString(value: String?, escape: Boolean = false): String =
        if (escape) {
            "\\\"${value}\\\""
        } else {
            "\"${value}\""
        }

    /**
     * addEncoded sends the field values as given, without further URL encoding.
     */
    private fun createClientCredentialsRequest(url: String, clientSecret: String) =
        Request.Builder()
            .url(url)
            .post(FormBody.Builder()
                .addEncoded("grant_type", "client_credentials")
                .addEncoded("client_id", "YOUR_CLIENT_ID")
                .addEncoded("client_secret", clientSecret)
                .build()
            )
            .build()

    fun createRequest(url: String, authUrl: String, body: RequestBody, client: OkHttpClient): Request? {
        val response =
            client.newCall(createClientCredentialsRequest(authUrl, "YOUR_CLIENT_SECRET")).execute()
        // On a non-200 code, null is returned after logging. A body with no access_token makes
        // getString throw JSONException, which also ends in null.
        if (response.code == 200 && response.body != null) {
            try {
                val payloadJsonString = response.body!!.string()
                val respObject = JSONObject(payloadJsonString)
                val appToken = respObject.getString("access_token")

                return Request.Builder()
                    .url(url)
                    .addHeader("x-leialoft-user-agent-version", "1.0")
                    .addHeader("x-leialoft-locale", Locale.getDefault().toString())
                    .addHeader("x-leialoft-user-agent-name", "com.selvaria.leialoftanalyticslibrary")
                    .addHeader("Authorization", "Bearer $appToken")
                    .post(body)
                    .build()
            } catch (ex: JSONException) {
                Timber.e(ex)
            }
        } else {
            Timber.e(response.toString())
            response.close()
        }
        return null
    }

    // Waits up to two seconds for the first emitted value of the LiveData
    inline fun <reified T> getValue(liveData: LiveData<T>): T? {
        // A one-slot array holds the result because the anonymous observer writes it from its
        // callback.
        val data = arrayOfNulls<Any>(1)
        val latch = CountDownLatch(1)
        val observer = object : Observer<T> {
            override fun onChanged(o: T?) {
                data[0] = o
                latch.countDown()
                // Removing itself after the first value stops later emissions from overwriting the
                // result.
                liveData.removeObserver(this)
            }
        }

        liveData.observeForever(observer)
        latch.await(2, TimeUnit.SECONDS)
        // If nothing is emitted within the timeout, the slot is still empty and null is returned.
        return data[0] as T?
    }
}
