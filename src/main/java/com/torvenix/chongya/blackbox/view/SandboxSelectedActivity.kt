/*
 * Lets the user pick apps to clone into one sandbox, whose id comes from an intent extra. The
 * candidates are the home fragment's own and remote app lists, minus any package names passed in.
 * They appear in a four-column grid sorted by most recent open time. Tapping an app toggles it in
 * the adapter's prepareDel set, and the Clone button shows the count, while a search box filters
 * allList by name into the adapter. Confirming the dialog runs cloneGame, which hands remote apps
 * to ModAloneUtils one by one and local apps to the view model as one batch, then closes the
 * screen.
 */
package com.torvenix.chongya.blackbox.view

import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import app.kit.base.device.info.ToastUtils
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils
import com.torvenix.chongya.blackbox.adapter.SelectedModAppAdapter
import com.torvenix.chongya.blackbox.utils.ModAloneUtils
import com.torvenix.chongya.blackbox.utils.SandboxCommonHint
import com.torvenix.chongya.blackbox.vm.SandboxAppViewModel
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.bean.event.FinishModBoxEvent
import com.torvenix.chongya.sandbox.databinding.ActivityAddInstallSandboxBinding
import com.torvenix.chongya.sandbox.utils.ViewModelProviderSandboxSingleton
import com.zhangkong.virtualbox_core.bean.PackageAppData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SandboxSelectedActivity : BmBaseActivity<ActivityAddInstallSandboxBinding>() {
    private var sandboxId: Int = 0
    /**
     * Besides the shown list, the adapter keeps selectEd, whose entries ignore taps, and
     * prepareDel, the apps picked for cloning.
     */
    val mAdapter: SelectedModAppAdapter = SelectedModAppAdapter(ArrayList())
    /**
     * Full sorted candidate list kept as the source for search, because each filtered result
     * replaces the adapter's data.
     */
    val allList: ArrayList<PackageAppData> = ArrayList()
    private val viewModel: SandboxAppViewModel by lazy {
        ViewModelProviderSandboxSingleton.boxViewModel
    }

    /**
     * Runs in the activity's lifecycle scope, so the coroutine is cancelled if the activity is
     * destroyed during the 500 ms delay; addTotal gets the full count of remote and local apps
     * together.
     */
    private fun cloneGame(cloneCloud: Boolean, apps: List<PackageAppData>) {
        lifecycleScope.launch {
            delay(500)
            SandboxAppFragment.addTotal = apps.size
            val localApps = ArrayList<PackageAppData>()
            apps.forEach {
                // Each remote app gets its own cloneAppData call, while local ones are gathered so
                // createEmptyUser receives a single batch and is skipped when none are local.
                if (!it.isRemoteApk) {
                    localApps.add(it)
                } else {
                    ModAloneUtils.getInstance().cloneAppData(it.packageName, sandboxId, cloneCloud)
                }
            }
            if (localApps.size != 0) {
                viewModel.createEmptyUser(localApps, sandboxId, cloneCloud)
            }
            Log.w("lxy", "cloneGame:finish2")

            // Reached after every clone call has returned, whether or not any app was local.
            finish()
        }
    }

    /**
     * Cached remote version code; -1 means not yet read, so the lookup happens on the first remote
     * tap and again after the update hint resets it.
     */
    private var versionCode: Long = -1

    override fun initView() {
        val packageNames = intent.getStringArrayListExtra("packageNames")
        sandboxId = intent.getIntExtra(SandboxAppFragment.SANDBOXUSERID, 0)
        val selfApps = ArrayList<PackageAppData>()
        val list = ArrayList<PackageAppData>().apply {
            addAll(BlackboxHomeFragment.mModDataSelf)
            addAll(BlackboxHomeFragment.mModDataRemote)
        }
        // Package names from the intent are excluded, e.g. list [a, b, c] with packageNames [b]
        // leaves [a, c]; a missing or empty extra keeps every app.
        if (!packageNames.isNullOrEmpty()) {
            selfApps.addAll(list.filter { it.packageName !in packageNames })
        } else {
            selfApps.addAll(list)
        }
        // With no candidates both the grid and the Clone button are hidden.
        binding?.recyclerView?.isVisible = selfApps.isNullOrEmpty().not()
        binding?.clone?.isVisible = selfApps.isNullOrEmpty().not()
        binding?.recyclerView?.let {
            it.layoutManager = GridLayoutManager(this, 4)
            val data = selfApps.sortedByDescending { app -> app.openGameTime }
            it.adapter = mAdapter
            mAdapter.setList(data)
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val app = mAdapter.data[position]
                // Apps in selectEd cannot be toggled at all.
                if (mAdapter.selectEd.contains(app)) {
                    return@setOnItemClickListener
                }
                // A second tap on a picked app unpicks it; the count label is refreshed in both
                // branches.
                if (mAdapter.prepareDel.contains(app)) {
                    mAdapter.prepareDel.remove(app)
                    mAdapter.notifyItemChanged(position)
                    showCloneCount()
                } else {
                    if (app.isRemoteApk) {
                        if (versionCode == -1L) {
                            versionCode =
                                ModAloneUtils.getInstance()
                                    .getRemoteAppVersionCode(this@SandboxSelectedActivity)
                            Log.w("lxy", "versionCode:$versionCode")
                        }
                        // A remote app can only be picked when the cached version code is at least
                        // 520300; at 520299, for example, the update hint is shown and the tap
                        // changes nothing.
                        if (versionCode < 520300) {
                            SandboxCommonHint.getInstance().showMod64Update(this@SandboxSelectedActivity) {
                                // Resetting to -1 makes the next remote tap read the version code
                                // again.
                                versionCode = -1L
                                Log.w("lxy", "versionCode:::$versionCode")
                            }
                            return@setOnItemClickListener
                        }
                    }
                    mAdapter.prepareDel.add(app)
                    mAdapter.notifyItemChanged(position)
                    showCloneCount()
                }
            }
            // Filled from the sorted data so that clearing the search restores the same order.
            allList.clear()
            allList.addAll(data)
        }
        binding?.appsSearchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Matches anywhere in the name, ignoring case: "cl" matches both "Clash" and
                // "Uncle".
                if (!TextUtils.isEmpty(s.toString())) {
                    binding?.searchClear?.visibility = View.VISIBLE
                    val search = allList.filter { it.name.indexOf(s.toString(), 0, true) != -1 }
                    mAdapter.setList(search)
                } else {
                    mAdapter.setList(allList)
                    binding?.searchClear?.visibility = View.GONE
                }
            }

        })
        binding?.searchClear?.clickNoRepeat {
            binding?.appsSearchEdit?.setText("")
        }

        binding?.clone?.clickNoRepeat {
            val prepareDel = mAdapter.prepareDel
            if (prepareDel.size != 0) {
                DialogUtils.getDialogTwoBtn(this@SandboxSelectedActivity, "Clone the resource archive？", object :
                    BmCommonDialog.OnViewClickListener {
                    override fun onViewClick(dialog: BmCommonDialog?, button: Int) {
                        // The Clone button stays disabled from here on, since cloneGame closes the
                        // activity afterwards.
                        binding?.clone?.isEnabled = false
                        dialog?.dismiss()
                        // Confirm clones with cloneCloud true. Any other button clones with false.
                        if (button == BmCommonDialog.BUTTON_CONFIRM) {
                            cloneGame(true, prepareDel)
                        } else {
                            cloneGame(false, prepareDel)
                        }
                    }
                }).show()
            } else {
                ToastUtils.show("Application not selected for cloning")
            }
        }
        binding?.actionBarBack?.clickNoRepeat {
            finish()
        }
        showSpecText(binding?.addFinish)
    }

    private fun showSpecText(textView: TextView?) {
        // Span bounds come from indexOf on these two literals, so partLabel must stay a substring
        // of wholeLabel; otherwise indexOf returns -1 and setSpan gets an invalid start.
        val wholeLabel = "The app hasn't been imported into the dual-space yet. Go import it>>"
        val spannable = SpannableString(wholeLabel)
        val partLabel = "Go import it>>"
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF03DAC5")), wholeLabel.indexOf(partLabel),
            wholeLabel.indexOf(partLabel) + partLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Tapping the link posts FinishModBoxEvent(1) on the default EventBus, then closes
                // this screen.
                EventBus.getDefault().post(FinishModBoxEvent(1))
                finish()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the colour from the ForegroundColorSpan but removes the underline that
                // ClickableSpan draws by default.
                ds.isUnderlineText = false
            }

        }, wholeLabel.indexOf(partLabel), wholeLabel.indexOf(partLabel) + partLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView?.text = spannable
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the press background.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        textView?.highlightColor = Color.TRANSPARENT
    }

    /**
     * The label reads "Clone" with nothing picked and, for example, "Clone ( 3 )" with three apps
     * picked.
     */
    private fun showCloneCount() {
        val size = mAdapter.prepareDel.size
        if (size == 0) {
            binding?.clone?.text = "Clone"
        } else {
            binding?.clone?.text = "Clone ( $size )"
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_add_install_sandbox

    override fun getClassName(): String = ""

    /**
     * Nothing to load here; initView reads all its data from the intent and the home fragment's
     * lists.
     */
    override fun loadData() {
    }
}
