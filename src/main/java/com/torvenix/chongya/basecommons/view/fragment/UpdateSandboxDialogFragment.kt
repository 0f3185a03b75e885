/*
 * Shows a dialog that reads a version record and a mode number from its arguments, then fills a
 * title, scrollable HTML release notes and a version label. Taps on the start button and the close
 * icon go to a caller-supplied ClickListener. Callers build it through newInstance, so onCreate
 * can read both values back before onCreateView inflates the layout and runs initView. Neither tap
 * dismisses the dialog here; what follows is left to the listener.
 */
package com.torvenix.chongya.basecommons.view.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.torvenix.chongya.basecommons.R
import com.torvenix.chongya.basecommons.bean.UpdateSandboxVersion.VersionInfo
import com.torvenix.chongya.basecommons.databinding.FragmentDialogUpdateSandboxBinding
import download.task.ObjectUtils
import library.kit.base.helpers.text.HtmlUtils

/**
 * Dialog asking to install or update the 32-bit sandbox.
 */
class UpdateSandboxDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Callback pair for the dialog's two buttons; each method receives the tapped view.
     */
    interface ClickListener {
        fun onPositiveClick(view: View?)
        fun onNegativeClick(view: View?)
    }
    private var versionInfo: VersionInfo? = null
    /**
     * Mode read from the arguments. 0 selects the install title; any other value, or null when the
     * fragment has no arguments, selects the update title.
     */
    private var type: Int? = 0

    var binding: FragmentDialogUpdateSandboxBinding? = null
    var listener: ClickListener? = null

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Example: newInstance(info, 0) shows the install title, while newInstance(info, 1) shows
        // the update title.
        if (type == null || type != 0) {
            binding?.tvTitle?.text = getString(R.string.update_32_bit_title)
        } else {
            binding?.tvTitle?.text = getString(R.string.install_32_bit_title)
        }
        // Lets the release-notes text scroll inside its own view when the notes run longer than
        // the view.
        binding?.tvFragmentUpdateUpdateInfo?.movementMethod = ScrollingMovementMethod.getInstance()
        // Without a version record, the notes and version label keep whatever text the layout
        // defines.
        if (!ObjectUtils.isEmpty(versionInfo)) {
            if (!TextUtils.isEmpty(versionInfo?.updateContent)) {
                binding?.tvFragmentUpdateUpdateInfo?.text = HtmlUtils.fromHtml(versionInfo?.updateContent.orEmpty())
            }
            binding?.tvAppVersionCode?.text = "Version: ${versionInfo?.packageVersionCode}"
        }
        binding?.tvFragmentUpdateStart?.setOnClickListener(this)
        binding?.ivClose?.setOnClickListener(this)
    }

    /**
     * Ids other than the two wired in initView are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_fragment_update_start -> {
                Log.w("checkSandboxVersion", "onClick")
                listener?.onPositiveClick(v)
            }
            R.id.iv_close -> {
                listener?.onNegativeClick(v)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before onCreateView calls initView, so the views are filled from these
        // values; the arguments bundle is kept when the system recreates the fragment.
        versionInfo = arguments?.getSerializable(VERSION_INFO) as VersionInfo?
        type = arguments?.getInt(TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_update_sandbox, container, false)
        initView()
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Clears the window's default background so only the inflated layout's own drawing shows;
        // done in onResume, when the dialog window exists.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnButtonClickListener(listener: ClickListener?) {
        // A null argument is ignored, so this method cannot clear a listener already set; assign
        // the public listener field to do that.
        if (null != listener) {
            this.listener = listener
        }
    }

    companion object {

        const val VERSION_INFO = "versionInfo"
        const val TYPE = "type"
        /**
         * versionInfo may be null, in which case initView skips the notes and the version label.
         */
        fun newInstance(versionInfo: VersionInfo?, type: Int): UpdateSandboxDialogFragment {
            val args = Bundle()
            args.putSerializable(VERSION_INFO, versionInfo)
            args.putInt(TYPE, type)
            val fragment = UpdateSandboxDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
