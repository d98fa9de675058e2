package theme

import com.taltatia.kaufda.R

/**
 * Dimensions of the Compose screens, by the names the screens use.
 */
object Dimens {
    val buttonWidth: Int = R.dimen.buttonWidth
    val bottomPadding: Int = R.dimen.bottomPadding
}
