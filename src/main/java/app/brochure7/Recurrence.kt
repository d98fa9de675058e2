/*
 * Lists repeat intervals from a single occurrence up to yearly.
 */
package app.brochure7

enum class Recurrence {
    ONCE, DAILY, WEEKLY, MONTHLY, YEARLY
}
