/*
 * Passes HTML source to the library's HtmlUtils and returns its styled text.
 */
package app.kit.base.helper.text

object HtmlUtils {
    fun fromHtml(source: String): CharSequence = library.kit.base.helpers.text.HtmlUtils.fromHtml(source)
}
