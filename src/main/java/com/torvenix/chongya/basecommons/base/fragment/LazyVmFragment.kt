/*
 * Subclasses supply the layout id and override hooks. The fragment calls initViewModel, then
 * observe, in onCreate, and it inflates through DataBindingUtil in onCreateView. It then ties the
 * binding to the view lifecycle. isLoaded and the binding are both reset in onDestroyView. The
 * fragment also owns at most one blocking progress dialog.
 */
package com.torvenix.chongya.basecommons.base.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import lib.app.commons.base.widget.dialog.DialogUtils

/**
 * Base fragment: view models and observers are set up on creation, the layout is inflated with
 * data binding, and lazyInit runs once the view is first resumed (again after a new view).
 */
abstract class LazyVmFragment<Y : ViewDataBinding> : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; a callback that arrives after the view
     * is gone sees null.
     */
    var baseBinding: Y? = null
    private var isLoaded = false
    private var mProgressDialog: Dialog? = null

    abstract fun getLayoutId(): Int

    open fun initViewModel() {
    }

    open fun observe() {
    }

    open fun lazyInit() {
    }

    fun getBaseView(): View? = baseBinding?.root

    fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T = ViewModelProvider(this).get(modelClass)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so code in initViewModel and observe finds baseBinding
        // null.
        initViewModel()
        observe()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        baseBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return baseBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData bound in the layout then stops updating views once the view is destroyed, even
        // if the fragment lives on.
        baseBinding?.lifecycleOwner = viewLifecycleOwner
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            lazyInit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
        baseBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissProgressDialog()
    }

    fun showProgressDialog(tips: String?) {
        // Created once and reused, so later tips are ignored until dismissProgressDialog clears
        // the dialog.
        if (mProgressDialog == null) mProgressDialog = DialogUtils.createProgressDialog(requireContext(), tips).create()
        mProgressDialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    fun dismissProgressDialog() {
        mProgressDialog?.dismiss()
        mProgressDialog = null
    }
}
