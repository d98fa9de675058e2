/*
 * Resolves the color resource into a Compose Color on each resolve call, and compares and hashes
 * by resId alone, so two providers for the same resource are equal.
 */
package ui.color

import android.content.Context
import androidx.compose.ui.graphics.Color

/**
 * A [ColorProvider] that reads the color resource [resId] from the given context.
 */
public class ResourceColorProvider(
    val resId: Int
) : ColorProvider {
    override fun resolve(context: Context): Color = Color(ResourceColorResolver.resolveResource(context, resId))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceColorProvider) return false
        return resId == other.resId
    }

    /**
     * Uses resId itself as the hash, which matches equals.
     */
    override fun hashCode(): Int = resId

    override fun toString(): String = "ResourceColorProvider(resId=$resId)"
}
