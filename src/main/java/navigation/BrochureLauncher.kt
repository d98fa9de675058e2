package navigation

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

/**
 * Starts other screens from a viewer page and reports the return: [onLaunch] runs when a screen
 * is started, [onResult] with its result code when the user comes back. Must be created while the
 * fragment is created (as a property), as activity result registration requires.
 */
class BrochureLauncher(
    fragment: Fragment,
    private val onLaunch: () -> Unit,
    private val onResult: (Int) -> Unit,
) {
    val launcher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onResult(result.resultCode)
        }

    fun launch(intent: Intent, options: ActivityOptionsCompat? = null) {
        onLaunch()
        launcher.launch(intent, options)
    }

    fun unregister() {
        launcher.unregister()
    }
}
