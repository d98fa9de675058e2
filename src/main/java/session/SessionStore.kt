package session

/** The tracking session of this process, once one was started. */
class SessionStore {

    @Volatile
    var sessionId: String? = null
        private set

    fun start(id: String) {
        sessionId = id
    }
}
