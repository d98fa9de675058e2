package app.sorting

import app.brochure7.BrochurePage

/**
 * Both arguments are cast to BrochurePage, so any other type throws ClassCastException.
 */
class ItemComparator<T> : Comparator<Any> {
    /**
     * Compares the items based on the brochurePage number.
     */
    override fun compare(a: Any, b: Any): Int = compareValues((a as BrochurePage).pageNumber, (b as BrochurePage).pageNumber)
}
