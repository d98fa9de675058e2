package model

/**
 * Id of a story snippet.
 */
@JvmInline
value class IdMapper(val id: String)
