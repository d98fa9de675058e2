package core

/** Runs a block at most once, e.g. so that a repeated scroll event triggers its action once. */
class TrackingHolder {

    private var done = false

    fun runOnce(block: () -> Unit) {
        if (done) return
        done = true
        block()
    }

    fun reset() {
        done = false
    }
}
