package backend

import org.junit.rules.ExternalResource

/**
 * Starts the backend stand-in for a test class and points the app at it through the
 * `kaufda.backend.url` setting; as a class rule it is up before the application is created.
 */
class TestBackend : ExternalResource() {

    lateinit var stub: BackendStub
        private set

    override fun before() {
        stub = BackendStub(BackendStub.load()).start()
        System.setProperty("kaufda.backend.url", stub.baseUrl)
    }

    override fun after() {
        System.clearProperty("kaufda.backend.url")
        stub.stop()
    }
}
