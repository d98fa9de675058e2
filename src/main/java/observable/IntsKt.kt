/*
 * Int helpers that treat Int.MIN_VALUE as absent and negate a value conditionally.
 */
package observable

fun Int.nullIfMinValue(): Int? {
    return takeIf { it != Int.MIN_VALUE }
}

fun Int.negateIf(predicate: Boolean): Int {
    return if (predicate) {
        -this
    } else {
        this
    }
}
