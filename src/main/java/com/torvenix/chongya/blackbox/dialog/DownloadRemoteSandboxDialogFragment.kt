/*
 * Shows a non-cancelable download prompt that either offers an install or points to the website,
 * depending on the "type" argument. Both buttons forward to listeners set by the caller. The
 * caller can then switch the dialog into progress mode with showProgress and feed it percentages
 * through updateProgress.
 */
package com.torvenix.chongya.blackbox.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.DialogDownloadSandboxBinding
import app.device.info.DisplayUtils
import app.base.common.framework.ui.core.screen.ScreenUtils

class DownloadRemoteSandboxDialogFragment : DialogFragment() {

    private var binding: DialogDownloadSandboxBinding? = null
    var confirmListener: View.OnClickListener? = null
    var closeListener: View.OnClickListener? = null


    companion object {
        /**
         * Stores type in the arguments bundle so it survives fragment re-creation.
         */
        fun newInstance(type: Int): DownloadRemoteSandboxDialogFragment {
            val fragment = DownloadRemoteSandboxDialogFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putInt("type", type)
            return fragment
        }
    }

    private fun initView() {
        // Any type other than 0 (or no arguments) points the user to the website
        if (arguments?.getInt("type") != 0) {
            binding?.tvContent?.text = getString(R.string.go_to_website_download)
            binding?.tvInstall?.text = getString(R.string.home_page)
        }
          // A null confirmListener or closeListener makes that button do nothing, and the dialog
          // does not dismiss itself.
          binding?.let { binding ->
            binding.tvInstall.clickNoRepeat {
                confirmListener?.onClick(it)
            }
            binding.tvCancel.clickNoRepeat {
                closeListener?.onClick(it)
            }
         }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogDownloadSandboxBinding.inflate(LayoutInflater.from(context), null, false)
        initView()
        // Back presses and outside taps won't close the dialog, so only the caller's listeners can
        // end it.
        isCancelable = false
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)

        val attributes = dialog?.window?.attributes
        attributes?.let {
            // Width is the screen width less dp_72, which leaves a side margin. Height wraps the
            // content.
            attributes.width = ScreenUtils.getScreenWidth(context) - DisplayUtils.INSTANCE.getDimensionPixelSize(R.dimen.dp_72)
        }
        attributes?.let {
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        dialog?.window?.attributes = attributes
    }

    /**
     * Hides both buttons while the progress area is shown, so no further choice can be made during
     * the download. Does nothing before the view is created.
     */
    fun showProgress() {
        binding?.let {
            it.tvInstall.visibility  = View.INVISIBLE
            it.tvCancel.visibility  = View.INVISIBLE
            it.ivFragmentUpdateRl.visibility = View.VISIBLE
        }
    }

    fun updateProgress(state: Int, percent: Int) {
        binding?.let {
            it.pbProgressButtonProgressBar.progress = percent
            // Displays the bare number with a percent sign, so 42 becomes "42%".
            it.tvFragmentUpdateUpdate.text = (percent.toString() + "%")
        }
    }

}
