package links

import richtext.appendInfoLink

/** Builds text that ends in a tappable link. */
object LinkTextBuilder {

    /** [text] followed by [linkText]; a tap on the link runs [onClick]. */
    fun build(text: String, linkText: String, onClick: () -> Unit): CharSequence =
        appendInfoLink(text, linkText, onClick)
}
