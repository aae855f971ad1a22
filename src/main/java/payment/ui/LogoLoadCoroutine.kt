/*
 * Loads the owner's configured logo into the given view by opening an HTTP connection and decoding
 * its stream as a bitmap. Any exception while building the URL, connecting or decoding hides the
 * view instead.
 */
package payment.ui

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import java.net.HttpURLConnection
import java.net.URL

class LogoLoadCoroutine(@JvmField val owner: CreditCardFragment, @JvmField val logoView: ImageView) {
    suspend fun load(): Unit {
        try {
            val url = URL(this.owner.configDetails()?.logoUrl)
            (url.openConnection() as HttpURLConnection).run {
                connect()
                // For data that cannot be decoded, decodeStream gives null, which clears the image
                // rather than hiding the view.
                logoView.setImageBitmap(
                    BitmapFactory.decodeStream(this.inputStream)
                )
            }

        } catch (e: Exception) {
            logoView.visibility = View.GONE
            e.printStackTrace()
        }
    }
}
