/*
 * Exposes the drawable resource ids of the validity badge as Int properties: an image and a
 * background for each of four validity periods.
 */
package design

import com.taltatia.kaufda.R

/**
 * Images and backgrounds of the offer validity badge, one per validity period.
 */
object ValidityDrawables {
    val oneWeekImage: Int = R.drawable.oneWeekImage
    val twoWeeksImage: Int = R.drawable.twoWeeksImage
    val threeWeeksImage: Int = R.drawable.threeWeeksImage
    val fourWeeksAndMoreImage: Int = R.drawable.fourWeeksAndMoreImage
    /**
     * The backgrounds pair with the images above by period, so a badge reads both for the same
     * period.
     */
    val oneWeekBackground: Int = R.drawable.oneWeekBackground
    val twoWeeksBackground: Int = R.drawable.twoWeeksBackground
    val threeWeeksBackground: Int = R.drawable.threeWeeksBackground
    val fourWeeksAndMoreBackground: Int = R.drawable.fourWeeksAndMoreBackground
}
