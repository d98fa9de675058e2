package mapper

/**
 * Maps one value into another.
 */
interface Mapper<in From, out To> {
    fun map(from: From): To
}
