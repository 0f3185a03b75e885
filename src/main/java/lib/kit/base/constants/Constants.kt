package lib.kit.base.constants

object Constants {
    /** The base library's log tag. */
    const val TAG = "BmKit"
}
