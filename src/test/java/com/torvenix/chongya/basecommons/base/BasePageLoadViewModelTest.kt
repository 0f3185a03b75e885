/*
 * Checks the paging rules of BasePageLoadViewModel through a subclass whose loadRequest returns a
 * preset flow and records the page number it was called with. Each step sets the answer, calls
 * refresh or loadMore, and idles the main looper before reading the LiveData outputs.
 */
package com.torvenix.chongya.basecommons.base

import android.os.Looper
import com.torvenix.chongya.basecommons.network.ApiException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BasePageLoadViewModelTest {

    /** Answers each request with [answer] and records the page it was asked for. */
    private class PageVm : BasePageLoadViewModel<String>() {
        val requested = mutableListOf<Int>()
        var answer: Flow<List<String>?> = flowOf(emptyList())

        /**
         * page is read when the request is made, so requested records which page each refresh or
         * loadMore asked for.
         */
        override suspend fun loadRequest(): Flow<List<String>?> {
            requested += page
            return answer
        }
    }

    private fun PageVm.run(answer: Flow<List<String>?>, action: PageVm.() -> Unit) {
        this.answer = answer
        action()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A cold flow that throws only when collected, so the failure reaches the view model's
     * collection handling rather than loadRequest itself.
     */
    private fun failing(e: Throwable): Flow<List<String>?> = flow { throw e }

    @Test
    fun emptyPagesGoToEmptyOnTheFirstPageAndToLoadMoreEndLater() {
        val vm = PageVm()
        vm.run(flowOf(emptyList())) { refresh() }
        // An empty first page signals emptyLiveData, not loadMoreEndLiveData.
        assertEquals(Unit, vm.emptyLiveData.value)
        assertNull(vm.loadMoreEndLiveData.value)

        val full = List(10) { "a$it" }
        vm.run(flowOf(full)) { refresh() }
        assertEquals(full, vm.loadLiveData.value)
        vm.run(flowOf(emptyList())) { loadMore() }
        assertEquals(Unit, vm.loadMoreEndLiveData.value)
        // Each refresh restarts at page 1, and a loadMore after it asks for page 2.
        assertEquals(listOf(1, 1, 2), vm.requested)
    }

    @Test
    fun firstPageErrorsGiveTheServerMessageOrNull() {
        val vm = PageVm()
        vm.run(failing(ApiException(500, "server says no"))) { refresh() }
        // An ApiException passes its message on, while other errors such as IOException give null.
        assertEquals("server says no", vm.errorLiveData.value)
        vm.run(failing(IOException("offline"))) { refresh() }
        assertNull(vm.errorLiveData.value)
        assertNull(vm.loadMoreFailLiveData.value)
    }

    @Test
    fun loadMoreAfterAFailureRetriesTheSamePage() {
        val vm = PageVm()
        vm.run(flowOf(listOf("a"))) { refresh() }
        vm.run(failing(IOException("offline"))) { loadMore() }
        assertEquals(Unit, vm.loadMoreFailLiveData.value)
        assertNull(vm.errorLiveData.value)

        vm.run(flowOf(listOf("b"))) { loadMore() }
        assertEquals(listOf("b"), vm.loadLiveData.value)
        vm.run(flowOf(listOf("c"))) { loadMore() }
        // The failed loadMore does not advance the page, so the next call asks for 2 again and
        // only its success moves on to 3. loadLiveData holds just the latest page.
        assertEquals(listOf(1, 2, 2, 3), vm.requested)
    }
}
