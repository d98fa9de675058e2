/*
 * Tracking event carrying a nullable referrer string; equality, hashing and printing all depend on
 * that string alone, so two events with the same referrer are equal.
 */
package app.install

import com.taltatia.common.event.TrackingEvent

class InstallReferrerReadEvent(val referrer: String?) : TrackingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstallReferrerReadEvent) return false

        if (referrer != other.referrer) return false

        return true
    }

    override fun hashCode(): Int {
        // A null referrer hashes to 0.
        return referrer?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "InstallReferrerRead(referrer=$referrer)"
    }
}
