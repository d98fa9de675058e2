package app.script

/**
 * Recognises the links a web page's scripts use instead of pages to open (javascript:, about:,
 * data: and blob: urls), which the brochure web view does not navigate to.
 */
class ScriptProvider {

    fun matches(url: String): Boolean = SCRIPT_LINK.containsMatchIn(url)

    private companion object {
        val SCRIPT_LINK = Regex("^(javascript|about|data|blob):", RegexOption.IGNORE_CASE)
    }
}
