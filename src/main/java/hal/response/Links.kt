/*
 * Holds links by name; looking up an unknown name gives null.
 */
package hal.response

data class Links(val links: Map<String, Link>, private val curies: List<Link>)

fun Links.findLink(name: String?): Link? = this.links[name]

/**
 * Renamed on the JVM because the extension above compiles to the same static signature.
 */
@JvmName("findLinkIn")
fun findLink(links: Links, name: String?): Link? = links.findLink(name)
