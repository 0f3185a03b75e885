package b2

/** The update state of a sandbox app's tile: none, update offered, downloading, paused/failed. */
object UpdateType {
    const val TAG = "sbx_update"
    const val COMMON_ZERO = 0
    const val COMMON_ONE = 1
    const val COMMON_TWO = 2
    const val COMMON_THREE = 3
}
