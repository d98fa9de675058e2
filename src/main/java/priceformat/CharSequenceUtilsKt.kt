/*
 * Turns a null character sequence into an empty string, giving callers non-null text.
 */
package priceformat

fun CharSequence?.orEmpty(): CharSequence {
    return this ?: ""
}
