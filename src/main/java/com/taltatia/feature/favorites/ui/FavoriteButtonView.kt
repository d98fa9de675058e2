package com.taltatia.feature.favorites.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import app.brochure7.FavoriteItem
import favorite.button.ui.FavoriteButton
import tracking.FavoriteSource

/**
 * The favorite button ([FavoriteButton]) for view layouts: it shows whether its favorable is a
 * favorite and adds or removes it on click. It shows nothing until [setFavorable] is called.
 */
class FavoriteButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private val favorableState = mutableStateOf<FavoriteItem?>(null)
    private val favorableNameState = mutableStateOf<String?>(null)
    private val sourceState = mutableStateOf(FavoriteSource.BrochureCard)
    private val sourceIdState = mutableStateOf<String?>(null)

    fun setFavorable(favorable: FavoriteItem) {
        favorableState.value = favorable
    }

    /** The name the confirmation dialog and the feedback toasts show. */
    fun setFavorableName(name: String) {
        favorableNameState.value = name
    }

    /** Where the button stands, for tracking. */
    fun setSource(source: FavoriteSource) {
        sourceState.value = source
    }

    /** The id of the list the button stands in (a search id), for tracking. */
    fun setSourceId(sourceId: String?) {
        sourceIdState.value = sourceId
    }

    @Composable
    override fun Content() {
        val favorable = favorableState.value ?: return
        FavoriteButton(
            modifier = Modifier.size(40.dp),
            favorable = favorable,
            title = favorableNameState.value,
            showRemoveConfirmation = true,
            source = sourceState.value,
            sourceId = sourceIdState.value,
        )
    }
}
