package app.callback

import action.Action
import logging.Logger
import session.AppSession

/**
 * Implements the registration and lookup of callbacks for different parts of the application.
 */
class CallbackRegistry {

    /**
     * Every [Action] is paired with an id which can be used as a key.
     */
    private val callbacks: HashMap<String, Action> = HashMap<String, Action>()

    /**
     * Registers an [Action] and returns the assigned key which can be used to retrieve it.
     */
    fun registerCallback(action: Action): String {
        // If generateId returns an id already in use, the earlier action is replaced.
        return AppSession.generateId().also { id ->
            callbacks[id] = action
        }
    }

    /**
     * Return the [Action] for the specified [id]. Subsequent calls to [takeCallback] with the
     * same [id] will then return null.
     */
    fun takeCallback(id: String): Action? {
        // A missing id is only logged, and the lookup below then returns null.
        if (!callbacks.containsKey(id)) {
            Logger.log("Could not find callback with the id $id")
        }
        val callback = callbacks[id]
        // Removing after the read makes each id single use, so a second take returns null.
        callbacks.remove(id)
        return callback
    }
}
