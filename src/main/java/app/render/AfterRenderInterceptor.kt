package app.render

import Ng.i_2
import cg.c_2
import io.ktor.http.content.OutgoingContent
import jg.a_2
import ug.d_2
import ug.g_2

object AfterRenderInterceptor : a_2<suspend (d_2, OutgoingContent) -> OutgoingContent?> {
    private val afterRenderKey = i_2("AfterRender")

    override fun a(client: c_2, handler: suspend (d_2, OutgoingContent) -> OutgoingContent?) {
        client.n1().j(g_2.h.b(), afterRenderKey)
        // Lets the handler replace the rendered request body; a null result keeps the current one.
        client.n1().l(afterRenderKey) {
            // The cast throws ClassCastException when the value is not OutgoingContent, so the
            // handler only ever receives outgoing content.
            val result = handler(f(), g() as OutgoingContent)
            if (result != null) {
                i(result)
            }
        }
    }

}
