/*
 * Acts on the choice made in a sandbox app's hint dialog. Type COMMON_ONE either confirms
 * deletion, with action 0, or clears app data. Type COMMON_TWO adds a desktop shortcut for the
 * app. Remote apps below a version code are removed at once. Otherwise, the copy-user check runs
 * on an IO coroutine before the hint task runs on the main thread. Local apps are checked
 * synchronously through the virtual core. While data is cleared, the delLoaing flag and
 * notifyItemChanged together show the row as loading.
 */
package com.torvenix.chongya.blackbox.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.lifecycleScope
import b2.AppConstants
import com.torvenix.chongya.basecommons.utils.ShortcutUtils
import app.kit.base.device.info.ToastUtils
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the row's data, context, fragment and adapter position, captured when the dialog was
 * built.
 */
class SandboxAppDialogHintAction(
    private val packageAppData: PackageAppData,
    private val context: Context,
    private val fragment: SandboxAppFragment,
    private val position: Int
) : (Int, Int, Int) -> Unit {

    /**
     * The position argument is not read; every row update uses the position given to the
     * constructor.
     */
    override fun invoke(type: Int, position: Int, action: Int) {
        if (type == AppConstants.COMMON_ONE) {
            // Any action other than 0 is passed unchanged to clearAppData or clearAppUserOneData.
            if (action == 0) {
                //  远程沙盒是否能删除确认
                if (packageAppData.isRemoteApk) {
                    val remoteAppVersionCode =
                        ModAloneUtils.getInstance().getRemoteAppVersionCode(context)
                    // Remote apps below this version code skip the copy-user check. Their row is
                    // marked as loading and then removed.
                    if (remoteAppVersionCode < 53_00_02) {
                        packageAppData.delLoaing = true
                        fragment.mModAdapter?.notifyItemChanged(this.position)
                        fragment.removeItem(packageAppData)
                        return
                    }
                    // isCopyUserId runs on the IO dispatcher, and the hint task then runs back on
                    // the main thread.
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        val isCopyUserId = ModAloneUtils.getInstance().isCopyUserId(packageAppData.packageName)
                        withContext(Dispatchers.Main) {
                            DialogHintShowTask(isCopyUserId, fragment, packageAppData, this@SandboxAppDialogHintAction.position).run()
                        }
                    }
                } else {
                    //  native沙盒是否能删除确认
                    val isCopyUser = VirtualCore.getInstance().isCopyUser(packageAppData.packageName)
                    DialogHintShowTask(isCopyUser, fragment, packageAppData, this.position).run()
                }
            } else {
                // The row shows as loading before the clear starts, so the adapter redraws it at
                // once.
                packageAppData.delLoaing = true
                fragment.mModAdapter?.notifyItemChanged(this.position)
                if (packageAppData.isRemoteApk) {
                    // If there is no connection to the remote side, nothing is cleared, so the
                    // loading state is undone right away.
                    if (ModAloneUtils.getInstance().isConnect()) {
                        ModAloneUtils.getInstance().clearAppData(packageAppData.packageName, action)
                    } else {
                        packageAppData.delLoaing = false
                        fragment.mModAdapter?.notifyItemChanged(this.position)
                    }
                } else {
                    // Local apps are cleared through the view model instead of the remote
                    // connection.
                    fragment.viewModel.clearAppUserOneData(packageAppData.packageName, action)
                }
            }
        } else if (type == AppConstants.COMMON_TWO) {
            val icon = packageAppData.icon
            val packageName = packageAppData.packageName
            val name = packageAppData.name
            // A remote icon URL wins over the local icon. It is fetched on a plain thread to keep
            // network access off the main thread, and bmp is null if decoding fails. An icon that
            // can't be fetched makes no shortcut.
            if (packageAppData.iconHttp != null) {
                Thread {
                    try {
                        val url = URL(packageAppData.iconHttp)
                        val conn = url
                            .openConnection() as HttpURLConnection
                        conn.setDoInput(true)
                        conn.connect()
                        val bmp: Bitmap? = conn.inputStream.use { BitmapFactory.decodeStream(it) }
                        conn.disconnect()
                        // Runs on the worker thread, and the bitmap passed here may be null.
                        ShortcutUtils.modGameBitmapCreateShortcut(
                            context,
                            bmp,
                            name,
                            packageName,
                            packageAppData.isRemoteApk,
                            null
                        )
                    } catch (e: Exception) {
                        // A failed fetch only prints the stack trace, and no toast reaches the
                        // user.
                        e.printStackTrace()
                    }
                }.start()
            } else if (icon != null && packageName != null) {
                ShortcutUtils.modGameCreateShortcut(
                    context,
                    icon,
                    name,
                    packageName,
                    packageAppData.isRemoteApk,
                    null
                )
            } else {
                ToastUtils.show("Abnormal Status, Can not be added to the desktop.")
            }
        }
    }
}
