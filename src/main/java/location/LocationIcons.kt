package location

import com.taltatia.kaufda.R

/**
 * Icons of the location screen's shortcut rows.
 */
object LocationIcons {
    val nearby: Int = R.drawable.ic_place
    val address: Int = R.drawable.ic_address_mode
}
