/*
 * Builds a full-width, title-less confirmation dialog for a permission request. Confirm runs the
 * caller's next callback and then dismisses. Cancel only dismisses. Instances come only from
 * createNewDialog, because the constructor is private.
 */
package com.torvenix.chongya.blackbox.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.DialogPermissionApplyBinding

class PermissionApplyDialog private constructor(
    context: Context,
    canceledOnTouchOutside: Boolean,
    val next: (() -> Unit)
) : Dialog(context) {
    companion object {
        fun createNewDialog(
            context: Context,
            canceledOnTouchOutside: Boolean,
            next: (() -> Unit)
        ): PermissionApplyDialog {
            return PermissionApplyDialog(context, canceledOnTouchOutside, next)
        }
    }

    var binding: DialogPermissionApplyBinding? = null

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires this request before setContentView, so it must stay ahead of the
        // inflate-and-set step below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_permission_apply,
            null, false)
        binding?.root?.let { setContentView(it) }
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Sets the window animation last, after the content and attributes are in place.
        window?.setWindowAnimations(R.style.IOSAnimStyle)
        initView()
    }

    private fun initView() {
        binding?.tvCancel?.clickNoRepeat {
            dismiss()
        }
        binding?.tvConfirm?.clickNoRepeat {
            // Runs next before dismissing, so the callback still sees the dialog as showing.
            next.invoke()
            dismiss()
        }
    }

}
