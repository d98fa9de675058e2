// Stand-in for the consent management platform (CMP) SDK, which is not served by Maven Central and
// is not rebuilt. The splash chain starts it once per process; it shows no consent dialog.
package consent

class ConsentManager {

    @Volatile
    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
    }
}
