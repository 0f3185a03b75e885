package library.kit.base.helpers.text

import android.os.Build
import android.text.Html

object HtmlUtils {
    /** The styled text of an HTML fragment, read the same way on every API level. */
    fun fromHtml(source: String): CharSequence {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(source)
        }
    }
}
