package com.torvenix.chongya.blackbox.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import b2.AppConstants
import com.torvenix.chongya.sandbox.R

/**
 * The long-press choices of an app in the space grid of [userId]: delete it (the initial sandbox),
 * or clear its data in this space (a clone space), and add it to the desktop. [onAction] hears
 * ([AppConstants] type, [position], action): COMMON_ONE with action 0 to delete or the space's user id to
 * clear, COMMON_TWO for the shortcut; [onCancel] hears Cancel.
 */
class CustomModUnInstallDialog(
    private val userId: Int,
    data: Bundle,
    private val position: Int,
    context: Context,
    private val onAction: (Int, Int, Int) -> Unit,
    private val onCancel: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_mod_uninstall)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val delete = findViewById<View>(R.id.tv_mod_delete)
        val clear = findViewById<View>(R.id.tv_mod_clear)
        delete.visibility = if (userId == 0) View.VISIBLE else View.GONE
        clear.visibility = if (userId == 0) View.GONE else View.VISIBLE
        delete.setOnClickListener { choose(AppConstants.COMMON_ONE, 0) }
        clear.setOnClickListener { choose(AppConstants.COMMON_ONE, userId) }
        findViewById<View>(R.id.tv_mod_shortcut).setOnClickListener { choose(AppConstants.COMMON_TWO, 0) }
        findViewById<View>(R.id.tv_mod_cancel).setOnClickListener {
            dismiss()
            onCancel()
        }
    }

    private fun choose(type: Int, action: Int) {
        dismiss()
        onAction(type, position, action)
    }
}
