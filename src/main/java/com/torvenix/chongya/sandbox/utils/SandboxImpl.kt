/*
 * Implements SandboxApi with fixed answers for most methods, delegating five of them to Mod64Utils
 * and MODInstalledAppUtils. The remote-service, external-permission and checkAppInfo64 queries
 * return false. The stop, dialog, one-pixel activity and addLocalAppToMod calls do nothing.
 * Callers therefore get real results only from the ABI checks, the installed-app lookup, the app
 * count and the icon store.
 */
package com.torvenix.chongya.sandbox.utils

import android.content.Context
import android.graphics.drawable.Drawable
import lib.core.base.sandbox.api.SandboxApi

class SandboxImpl : SandboxApi {
    override fun sandboxIsRemoteService(): Boolean {
        return false
    }

    override fun sandboxStop64AllService() {
    }

    override fun sandboxStop64Service(packageName: String) {
    }
    override fun sandboxIs64PhoneAbi(context: Context): Boolean {
        return Mod64Utils.getInstance().is64PhoneAbi(context)
    }

    override fun sandboxIsAppInstalled(packageName: String?): Boolean {
        return MODInstalledAppUtils.isAppInstalled(packageName);
    }

    override fun sandboxShowDialogRequestPermissions(context: Context) {
    }

    override fun sandboxHasExternalPremission(): Boolean {
        return false
    }

    override fun sandboxStart64OnePixelActivity(context: Context) {
    }

    override fun sandboxIs64ApkAbi(apkPath: String?): Boolean {
        // A null apkPath returns false without calling Mod64Utils.
        return apkPath?.let { Mod64Utils.getInstance().is64ApkAbi(it) } == true
    }

    override fun sandInstallAppNumber(): Int {
        // The count is the current size of MODInstalledAppUtils.mLists.
        return MODInstalledAppUtils.mLists.size
    }

    override fun sandboxPutIcon(packageName: String, iconDrawable: Drawable?) {
        // Stores the drawable under packageName even when it is null.
        MODInstalledAppUtils.SANDBOXAPPICON[packageName] = iconDrawable
    }

    override fun addLocalAppToMod(
        icon: Drawable?,
        packageName: String?,
        apkPath: String?,
        name: String?
    ) {

    }

    override fun checkAppInfo64(packageName: String?): Boolean {
        return false
    }

}
