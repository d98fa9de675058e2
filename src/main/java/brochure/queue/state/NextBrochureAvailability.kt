package brochure.queue.state

/**
 * What the next-brochure button announces: the number of brochures left in a favorites queue, or
 * the retailer label of the next brochure.
 */
sealed class NextBrochureAvailability {
    data class Counted(val count: Int) : NextBrochureAvailability()
    data class Label(val text: String) : NextBrochureAvailability()
}
