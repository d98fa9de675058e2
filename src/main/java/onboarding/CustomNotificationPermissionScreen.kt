/*
 * Draws the notification permission prompt: a centered Lottie animation with a title and
 * description, above a single allow button kept at the bottom. The stateful entry point gets its
 * view model from Koin and passes only a click callback to the stateless layout, which keeps the
 * layout free of any view model. A click first records a tracking event through the view model and
 * then reports a grant to the optional listener.
 */
package onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import org.koin.androidx.compose.koinViewModel
import animations.RawAnimations
import ui.components.ComposePrimaryButton
import strings.StringRes
import theme.AppTheme
import theme.Dimens

@Composable
internal fun CustomNotificationPermissionScreen(
    // Compose - Koin
    viewModel: CustomNotificationPermissionViewModel = koinViewModel(),

    listener: PermissionResultListener? = null
) {
    CustomNotificationPermissionScreenStateless(
        onClick = { onAllowClicked(viewModel, listener) }
    )
}

/**
 * Tracking always runs before the listener call, so the event is sent even when the listener is
 * null.
 */
private fun onAllowClicked(
    viewModel: CustomNotificationPermissionViewModel,
    listener: PermissionResultListener?
) {
    viewModel.trackAllowButtonClick()
    // Always reports true because this screen only has an allow button. A null listener drops the
    // result silently.
    listener?.onPermissionResult(true)
}

@Composable
private fun CustomNotificationButton(
    onClick: () -> Unit
) {
    Column {
        // The width comes from a dimension resource rather than filling the row, and the test tag
        // lets UI tests find the button.
        ComposePrimaryButton(
            text = stringResource(StringRes.enable_notifications_button),
            modifier = Modifier
                .width(dimensionResource(Dimens.buttonWidth))
                .testTag("custom_notification_permission_allow_button"),
            onClick = onClick
        )
    }
}

@Composable
private fun CustomNotificationPermissionScreenStateless(
    onClick: () -> Unit
) {
    // The composition loads asynchronously from the raw resource and stays null until it is ready.
    // Until then, the animation draws nothing.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(RawAnimations.notificationPermission))
    // With default arguments, progress runs from 0 to 1 once and then holds on the last frame.
    val progress by animateLottieCompositionAsState(composition)

    // Start, top and end padding are fixed at 24 dp, while the bottom inset comes from a dimension
    // resource.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(
                start = 24.dp,
                top = 24.dp,
                end = 24.dp,
                bottom = dimensionResource(Dimens.bottomPadding)
            )
            .fillMaxSize()
            .testTag("custom_notification_permission_root"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column all the height the button leaves free, so its content is
        // centered in that space and the button is pushed to the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The height follows the width at 1.31 to 1; for example, 262 dp wide gives 200 dp
            // tall.
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier.aspectRatio(1.31f),
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(StringRes.custom_not_permission_title),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.headline.copy(
                    color = AppTheme.colors.text
                )
            )

            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(StringRes.custom_not_permission_description),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body.copy(
                    color = AppTheme.colors.text
                )
            )
        }

        // Because it is unweighted, the button is measured at its natural height before the
        // weighted column takes the rest.
        CustomNotificationButton(onClick)
    }
}
