package core

import java.util.UUID

/**
 * Makes the session ids of one analytics client; each client gets its own generator.
 */
class SessionIdGenerator {

    /** A new random session id. */
    fun newSessionId(): String = UUID.randomUUID().toString()
}
