/*
 * Success carries the value of a successful Result2, possibly null.
 */
package result

class Success(val value: Any?) : Result2()
