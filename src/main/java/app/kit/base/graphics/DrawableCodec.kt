/*
 * Converts drawables to base64 PNG text and back. drawableToString renders the drawable to a
 * bitmap through BitmapUtils and compresses it as PNG; StringToDrawable decodes that text and
 * wraps the bitmap again.
 */
package app.kit.base.graphics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import com.torvenix.chongya.basecommons.utils.BitmapUtils
import java.io.ByteArrayOutputStream

/** App icons to and from base64 PNG text, for saving them with Gson. */
object DrawableCodec {
    fun StringToDrawable(base64: String?): Drawable? {
        if (base64.isNullOrEmpty()) return null
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        // Malformed base64 makes Base64.decode throw; valid base64 that holds no image gives null
        // here.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        return BitmapDrawable(null, bitmap)
    }

    fun drawableToString(drawable: Drawable?): String {
        // Returns the empty string when no bitmap can be made, which StringToDrawable maps back to
        // null.
        val bitmap = BitmapUtils.drawableToBitmap(drawable) ?: return ""
        val out = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }
}
