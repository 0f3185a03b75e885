/*
 * Wraps a Kotlin function as a LiveData Observer that forwards each value to it. Equality and hash
 * code follow the wrapped function, so two wrappers around one function count as the same
 * observer.
 */
package com.torvenix.chongya.blackbox.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class SandboxAppLiveDataObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
