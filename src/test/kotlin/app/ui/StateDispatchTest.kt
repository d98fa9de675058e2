/*
 * Checks that HandlerRegistry dispatch matches handlers by exact class and runs plain handlers
 * before suspend ones, and that CallbackRegistry hands out a registered callback only once.
 */
package app.ui

import action.Action
import app.callback.CallbackRegistry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** States reach the handlers of their exact class, plain ones first; callbacks are taken once. */
@RunWith(RobolectricTestRunner::class)
class StateDispatchTest {

    private open class Shown(val id: String)
    /**
     * Subclass of Shown whose dispatch must reach neither handler, which shows that handlers are
     * not matched by subtype.
     */
    private class Hidden(id: String) : Shown(id)

    @Test
    fun handlersOfTheExactClassRunPlainBeforeSuspend() = runBlocking {
        val calls = mutableListOf<String>()
        val registry = HandlerRegistry<Any>(this)
        /**
         * Registered before the plain handler, so the expected order comes from the handler kind
         * and not from the order of registration.
         */
        registry.addSuspendHandler<Shown> { calls += "suspend ${it.id}" }
        registry.addHandler<Shown> { calls += "plain ${it.id}" }

        StateDispatchJob(registry, Shown("a"))()
        StateDispatchJob(registry, Hidden("b"))()

        assertEquals(listOf("plain a", "suspend a"), calls)
    }

    @Test
    fun aCallbackIsTakenOnlyOnce() {
        val callbacks = CallbackRegistry()
        val action = Action { }
        val id = callbacks.registerCallback(action)

        assertSame(action, callbacks.takeCallback(id))
        assertNull(callbacks.takeCallback(id))
    }
}
