/*
 * Intercepts each OkHttp request, builds a new request from it by passing four name/value pairs
 * through c, and forwards that request down the chain. The authorization value is rebuilt on every
 * call by XOR-combining two stored number lists into UTF-8 text.
 */
package ai.tabby.android.internal.analytics.impl.network

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

internal object AnalyticsHeadersInterceptor : Interceptor {
    private fun getHeader(): String {
        // The credential is stored XOR-split across these two lists of equal length
        val header1 = arrayOf<Long>(/* CREDENTIAL_PART_1 */).toList()
        val header2 = listOf<Long>(/* CREDENTIAL_PART_2 */).toList()

        // Each element is paired with the element at the same index in header2, so header2 needs
        // at least header1.size entries. toByte keeps only the low 8 bits, e.g. 5 xor 3 = 6 gives
        // byte 6.
        return header1.foldIndexed(ArrayList<Byte>(header1.size)) { i, bytes, element ->
            bytes.apply { add((element xor header2[i]).toByte()) }
        }.toByteArray().toString(Charsets.UTF_8)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
            .c("Content-Type", "application/json")
            .c("Accept", "application/json")
            .c("X-SDK-Version", "Android ${Build.VERSION.SDK_INT}")
            .c("Authorization", "Basic ${getHeader()}")

        return chain.proceed(requestBuilder.build())
    }
}
