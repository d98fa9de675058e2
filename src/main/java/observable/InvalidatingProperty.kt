package observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Holds a value and calls the invalidator whenever the value changes.
internal class InvalidatingProperty<T>(defaultValue: T, private val invalidator: () -> Unit) :
    ReadWriteProperty<Any?, T> {

    private var value: T = defaultValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Values that compare equal leave the view alone, so repeated sets cause no extra redraws.
        if (this.value != value) {
            // The value is stored before the invalidator runs, so the redraw reads the new value.
            this.value = value
            invalidator()
        }
    }
}
