package com.torvenix.chongya.sandbox.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract

object DocumentUtils {
    /**
     * Asks the system file picker for access to a folder, opened at [uri]; the granted tree comes
     * back to [activity]'s onActivityResult under [requestCode].
     */
    fun openDocumentTree(activity: Activity, uri: Uri, requestCode: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
