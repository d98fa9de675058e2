// Stand-in for the app's wrapper of the third-party marketing SDK (Braze), which is not rebuilt.
// It keeps only when the app was last resumed.
package marketing

class ThirdPartyMarketingTracker {

    @Volatile
    var lastResumeAt: Long = 0L
        private set

    fun trackResume() {
        lastResumeAt = System.currentTimeMillis()
    }
}
