package dispatcher

/** The outcome of sending one batch of tracking events. */
sealed class BatchResult {
    /** The backend accepted the batch. */
    object Success : BatchResult()

    /** The backend refused the batch with [statusCode]; [message] is its answer. */
    data class Failure(val statusCode: Int, val message: String) : BatchResult()
}
