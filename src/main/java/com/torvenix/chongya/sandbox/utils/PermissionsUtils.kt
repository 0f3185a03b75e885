/*
 * Decides whether a storage-access-framework tree URI or DocumentFile can be read, and routes to
 * one of two callbacks. It also looks up the ContentResolver's persisted URI grants. Both
 * checkDocumentUriPermission overloads reduce to a canRead check that treats a null DocumentFile
 * as not allowed. Exactly one callback is invoked per call, synchronously on the calling thread.
 */
package com.torvenix.chongya.sandbox.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.documentfile.provider.DocumentFile

object PermissionsUtils {

    /**
     * 选择了目录之后,检查是否能够操作目录文件夹下的文件
     */
    fun checkDocumentUriPermission(
        context: Context,
        uri: Uri,
        notAllowListener: () -> Unit,
        allowListener: () -> Unit
    ) {
        val documentFile = DocumentFile.fromTreeUri(context, uri)
        val allowed = isDocumentTreeUriAllowed(context, documentFile)
        Log.i("Jordan.Ray", "check Uri document allow111 ? : ${documentFile?.uri}, allowed: $allowed")
        if (!allowed) {
            notAllowListener.invoke()
        } else {
            allowListener.invoke()
        }
    }


    /**
     *  用户是否可以操作文档性质的Uri
     */
    fun isDocumentTreeUriAllowed(context: Context, documentFile: DocumentFile?): Boolean {
        // A null documentFile yields false instead of throwing, so callers need not null-check
        // fromTreeUri results.
        return documentFile?.canRead() == true
    }

    /**
     * Callback for reporting a permission request outcome as a status code and message.
     */
    interface PermissionsApplyListener {
        /**
         * 申请权限完成
         * @param code 权限申请结果状态码
         * @param msg 权限申请结果
         */
        fun onPermissionsApplyListener(code: Int, msg: String)
    }

    /**
     * 检查ContentResolver 中是否保存过对应的访问权限
     * @param resolver ContentResolver
     * @param path 要检查的路径
     * @return true:允许继续访问,false:没有保存过该路径的访问权限
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun isUriInPersistedPermissions(resolver: ContentResolver?, path: String): Boolean {
        // A null resolver or an empty path skips the scan and falls through to false.
        resolver?.run {
            if (!TextUtils.isEmpty(path)) {
                val persistedUriPermissions = persistedUriPermissions
                val iterator = persistedUriPermissions.iterator()
                while (iterator.hasNext()) {
                    val uriPermission = iterator.next()
                    // Only read grants count, and the match is exact string equality with the
                    // granted URI. A child document of a granted tree, or the same URI encoded
                    // differently, does not match.
                    if (uriPermission.isReadPermission
                        && path == uriPermission.uri.toString()
                    ) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     *  用户是否可以操作文档性质的Uri
     */
    fun isDocumentTreeUriAllowed(context: Context, uriStr: String): Boolean {
        // Same check as the DocumentFile overload, starting from a URI string.
        val documentFile = DocumentFile.fromTreeUri(context, Uri.parse(uriStr))
        return documentFile?.canRead() == true
    }

    //检查目录权限文档
    fun checkDocumentUriPermission(
        context: Context,
        file: DocumentFile?,
        notAllowListener: () -> Unit,
        allowListener: () -> Unit
    ) {
        // Unlike the Uri overload this one does not log; a null file goes to notAllowListener.
        val allowed = isDocumentTreeUriAllowed(context, file)
        if (!allowed) {
            notAllowListener.invoke()
        } else {
            allowListener.invoke()
        }
    }


}
