/*
 * Base activity that inflates a data-binding layout, hands its variables to the binding and then
 * runs the subclass setup hooks in a fixed order. onCreate calls initViewModel, sets the status
 * bar and content view, applies the DataBindingConfig parameters, then runs initView, loadData and
 * observe. The show and dismiss methods share one reusable progress dialog, which onDestroy
 * dismisses if it is still showing. Subclasses get activity-scoped view models through a lazily
 * created ViewModelProvider.
 */
package com.torvenix.chongya.basecommons.base.activity

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.blankj.swipepanel.SwipePanel
import com.torvenix.chongya.basecommons.R
import lib.app.commons.base.core.DataBindingConfig
import app.device.info.DisplayUtils
import lib.app.commons.base.widget.dialog.DialogUtils
import lib.app.commons.ui.status.StatusBarUtil

abstract class BmBaseActivity<T : ViewDataBinding>() : AppCompatActivity() {

    private var dataBindingConfig: DataBindingConfig? = null
    /**
     * Null until onCreate inflates a layout, and it stays null when getLayoutId returns null.
     */
    var binding: T? = null
    private var activityProvider: ViewModelProvider? = null
    /**
     * Created on the first showProgressDialog call and reused after that, so a later tips value
     * does not change an existing dialog; dismissProgressDialog sets it back to null.
     */
    protected var mProgressDialog: Dialog? = null

    /**
     * 渲染布局，优先渲染布局
     *
     * @return The layout id.
     */
    abstract fun getLayoutId(): Int?

    /**
     * 初始化UI的方法
     */
    abstract fun initView()

    /**
     * 获取当前界面的 Class 名称
     *
     * @return The class Name.
     */
    abstract fun getClassName(): String?

    /**
     * 数据初始化方法
     */
    abstract fun loadData()

    /**
     * 配置DataBinding，主要是根据DataBindingConfig类的Binding参数，设置到布局中
     *
     * @return The DataBindingConfig.
     */
    open fun getDataBindingConfig(): DataBindingConfig? {
        return null
    }

    /**
     * 初始化ViewModels的方法
     */
    open fun initViewModel() {
    }

    /**
     * 绑定LiveData的方法，在ViewModel中进行数据的更改，通知View层刷新
     */
    open fun observe() {

    }

    /**
     * 获取以当前Activity为作用域的ViewModel
     */
    open fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T? {
        // The provider is made once and kept, so repeated calls with the same class return the
        // same instance from this activity's ViewModelStore.
        if (activityProvider == null) {
            activityProvider = ViewModelProvider(this)
        }
        return activityProvider?.get(modelClass)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // View models are set up before getDataBindingConfig runs, so the config can pass them as
        // binding variables.
        initViewModel()

        val layoutId = getLayoutId()
        if (layoutId != null) {
            setStatusColor()
            val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, layoutId)
            binding.lifecycleOwner = this
            dataBindingConfig = getDataBindingConfig()
            // Each pair in bindingParams is applied with its key as the binding variable id and
            // its value as the bound object.
            dataBindingConfig?.run {
                for (i in 0 until bindingParams.size()) {
                    binding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i))
                }
            }
            // Unchecked cast, so the layout must be the one whose generated binding class is T.
            this.binding = binding as T
        }
        // These hooks run even when there is no layout, so in that case initView sees a null
        // binding.
        initView()
        loadData()
        observe()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mProgressDialog != null && (mProgressDialog!!.isShowing)) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }
    }

    open fun setStatusColor() {
        StatusBarUtil.setColor(this, Color.parseColor("#202225"), 0)
        StatusBarUtil.setImmersiveStatusBar(this, false)
    }

    open fun showProgressDialog(tips: String?) {
        if (mProgressDialog == null) mProgressDialog = DialogUtils.createProgressDialog(this, tips).create()
        mProgressDialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            if (!isFinishing) {
                show()
            }
        }
    }

    /**
     * Works like the one-argument overload, except that cancelling by back press and by outside
     * touch both follow cancelable.
     */
    open fun showProgressDialog(tips: String?, cancelable: Boolean) {
        if (mProgressDialog == null) mProgressDialog = DialogUtils.createProgressDialog(this, tips).create()
        mProgressDialog?.apply {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)
            if (!isFinishing) {
                show()
            }
        }
    }

    open fun dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog?.dismiss()
            mProgressDialog = null
        }
    }

    open fun onBackView() {
        val swipePanel = SwipePanel(this)
        // Both edges use 15 dp, converted to pixels, as the swipe zone; a full swipe finishes the
        // activity and closes the panel on the side it came from.
        swipePanel.setLeftEdgeSize(DisplayUtils.dip2px(this, 15f))
        swipePanel.setLeftDrawable(R.drawable.logo)
        swipePanel.setRightEnabled(true)
        swipePanel.setRightEdgeSize(DisplayUtils.dip2px(this, 15f))
        swipePanel.setRightDrawable(R.drawable.logo)
        val contentView = findViewById<View>(R.id.content)
        swipePanel.wrapView(contentView)
        swipePanel.setOnFullSwipeListener {
            finish()
            swipePanel.close(it)
        }
    }
}
