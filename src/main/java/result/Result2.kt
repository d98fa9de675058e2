package result

/**
 * The outcome of an operation: either [Success] with its value or [Failure] with its error.
 */
sealed class Result2
