package app.kit.base.device.info

import android.content.Context
import app.device.info.PreferenceStore
import java.io.File
import java.io.InputStream

object FileUtils {
    private const val APP_INFO_64_FILE = "mod64_app_info.json"

    /** The saved list of the 64-bit helper's apps (JSON), or null when none was saved. */
    fun get64AppInfo(context: Context?): String? =
        context?.let { PreferenceStore.read(File(it.filesDir, APP_INFO_64_FILE).path) }

    fun save64AppInfo(context: Context, json: String) {
        PreferenceStore.write(json, File(context.filesDir, APP_INFO_64_FILE).path)
    }

    /** Copies the whole stream into [target] (replacing it) and closes the stream. */
    fun copyFile(input: InputStream, target: File) {
        input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
    }

    fun copyFile(sourcePath: String, targetPath: String) {
        File(sourcePath).copyTo(File(targetPath), overwrite = true)
    }
}
