/*
 * Failure carries the error of a failed Result2 outcome.
 */
package result

class Failure(val error: Throwable) : Result2()
