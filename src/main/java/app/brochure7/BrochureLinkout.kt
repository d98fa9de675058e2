/*
 * Holds a linkout's id and target url, plus an x, y float position.
 */
package app.brochure7

data class BrochureLinkout(val id: BrochureLinkoutId, val x: Float, val y: Float, val url: String)
