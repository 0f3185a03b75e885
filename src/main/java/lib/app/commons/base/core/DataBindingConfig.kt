package lib.app.commons.base.core

import android.util.SparseArray

/** The values a screen hands to its data-binding layout, keyed by BR variable id. */
class DataBindingConfig {
    val bindingParams = SparseArray<Any>()
}
