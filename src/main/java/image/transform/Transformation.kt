/*
 * Base type for suspending bitmap transforms whose equality, hashing and toString depend only on
 * cacheKey, so two instances with the same key count as equal.
 */
package image.transform

import android.graphics.Bitmap
import coil3.size.Size

abstract class Transformation {

    abstract val cacheKey: String

    abstract suspend fun transform(
        input: Bitmap,
        size: Size
    ): Bitmap

    override fun equals(other: Any?): Boolean =
        this === other || (other is Transformation && cacheKey == other.cacheKey)

    override fun hashCode(): Int = cacheKey.hashCode()

    override fun toString(): String = "Transformation(cacheKey=$cacheKey)"
}
