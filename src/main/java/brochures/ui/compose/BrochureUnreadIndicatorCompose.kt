package brochures.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.brochure7.BrochureId
import favorites.usecase.IsBrochureAcknowledgedUseCase
import org.koin.compose.koinInject
import theme.AppTheme

/**
 * The dot on a brochure card while the user has not seen the brochure yet (a favorite's new
 * brochure that was never opened). Nothing is drawn for a seen brochure.
 */
@Composable
fun BrochureUnreadIndicatorCompose(
    brochureId: BrochureId,
    isBrochureAcknowledgedUseCase: IsBrochureAcknowledgedUseCase? =
        if (LocalInspectionMode.current) null else koinInject<IsBrochureAcknowledgedUseCase>(),
) {
    val acknowledged by produceState<Boolean?>(initialValue = null, brochureId) {
        value = isBrochureAcknowledgedUseCase?.invoke(brochureId.stringId) ?: false
    }
    if (acknowledged == false) {
        Box(
            modifier = Modifier
                .testTag("brochure_unread_indicator")
                .size(8.dp)
                .background(AppTheme.colors.accent, CircleShape),
        )
    }
}
