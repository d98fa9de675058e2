// Stand-in for the ads SDK's start-up (the ad network SDK is not served by Maven Central and is not
// rebuilt). The splash chain starts it once per process; it only records that it was started.
package startup

class AdsInitializer {

    @Volatile
    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
    }
}
