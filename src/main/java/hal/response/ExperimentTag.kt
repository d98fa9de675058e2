/*
 * Enum that holds a single constant, TAG, and nothing else.
 */
package hal.response

enum class ExperimentTag {
    TAG
}
