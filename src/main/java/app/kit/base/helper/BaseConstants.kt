/*
 * Re-exports AppConstants.TAG as the log tag of the base helper kit.
 */
package app.kit.base.helper

import b2.AppConstants

object BaseConstants {
    const val TAG = AppConstants.TAG
}
