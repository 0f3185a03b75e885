package app.kit.base.helper

object BaseConstants {
    const val TAG = b2.AppConstants.TAG
}
