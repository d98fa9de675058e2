package dialogs

import androidx.fragment.app.DialogFragment

/**
 * The app's dialogs: a [DialogFragment] whose subclasses inflate their own view.
 */
abstract class BaseDialogFragment : DialogFragment()
