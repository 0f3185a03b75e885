/*
 * A contract that other modules call without reaching into the sandbox engine. Every member is
 * abstract, so all behaviour comes from whichever class implements it.
 */
package lib.core.base.sandbox.api

import android.content.Context
import android.graphics.drawable.Drawable

/** What the sandbox offers other parts of the app (services of the 64-bit helper, installed apps, icons). */
interface SandboxApi {
    fun sandboxIsRemoteService(): Boolean
    fun sandboxStop64AllService()
    fun sandboxStop64Service(packageName: String)
    fun sandboxIs64PhoneAbi(context: Context): Boolean
    fun sandboxIsAppInstalled(packageName: String?): Boolean
    fun sandboxShowDialogRequestPermissions(context: Context)
    fun sandboxHasExternalPremission(): Boolean
    fun sandboxStart64OnePixelActivity(context: Context)
    fun sandboxIs64ApkAbi(apkPath: String?): Boolean
    fun sandInstallAppNumber(): Int
    fun sandboxPutIcon(packageName: String, iconDrawable: Drawable?)
    /**
     * Every argument is nullable, so an implementation has to cope with a missing icon, package,
     * path or name.
     */
    fun addLocalAppToMod(icon: Drawable?, packageName: String?, apkPath: String?, name: String?)
    fun checkAppInfo64(packageName: String?): Boolean
}
