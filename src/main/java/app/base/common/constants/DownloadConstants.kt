/*
 * Holds one shared constant for download code: COMMON_ZERO, the integer zero.
 */
package app.base.common.constants

object DownloadConstants {
    const val COMMON_ZERO = 0
}
