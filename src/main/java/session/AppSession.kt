package session

import java.util.UUID

/**
 * Ids that are unique within the running app: callback keys, page and grid ids, and the
 * instance ids of tracking events. Each call returns a new random UUID string.
 */
object AppSession {

    fun generateId(): String = UUID.randomUUID().toString()

    fun generateUuid(): String = generateId()

    fun uuid(): String = generateId()

    fun newId(): String = generateId()

    fun uniqueId(): String = generateId()
}
