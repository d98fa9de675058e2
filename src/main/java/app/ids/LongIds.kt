package app.ids

/**
 * A stable numeric id for a string id (e.g. for a list with stable ids): a numeric id is taken as
 * its number, any other id gives its 64-bit FNV-1a hash, so the same id always gives the same
 * number.
 */
fun String.toLongId(): Long =
    toLongOrNull() ?: fold(FNV_OFFSET_BASIS) { hash, char -> (hash xor char.code.toLong()) * FNV_PRIME }

private const val FNV_OFFSET_BASIS = -0x340d631b7bdddcdbL
private const val FNV_PRIME = 0x100000001b3L
