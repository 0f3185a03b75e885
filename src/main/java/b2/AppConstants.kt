package b2

/** App-wide log tag and start-up flags. */
object AppConstants {
    const val TAG = "chongya"

    /** Set while a mod download's install is starting to load; the splash screen clears it. */
    var MOD_DOWNLOAD_INSTALL_START_LOAD = false

    /** Whether a hot-start splash may load; the splash screen clears it. */
    var CAN_LOAD_HOT_SPLASH = false

    /** The choices of the sandbox app's long-press dialog: delete or clear data, and desktop shortcut. */
    const val COMMON_ONE = 1
    const val COMMON_TWO = 2

    /** The VideoViewManager tag of the store feed's short-video player. */
    const val GAME_SHORT_VIDEO = "game_short_video"
}
