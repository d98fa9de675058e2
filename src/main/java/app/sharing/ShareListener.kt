package app.sharing

/** Told which app the user shared with ([packageName], null if unknown). */
fun interface ShareListener {
    fun onShare(packageName: String?)
}
