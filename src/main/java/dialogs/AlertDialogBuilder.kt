/*
 * Wraps an AppCompat AlertDialog.Builder. Each setter hands its value to the wrapped builder and
 * returns this wrapper through apply, so calls chain, and create builds the dialog from all values
 * set before it.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Builds the app's alert dialogs; [setDismissible] decides whether a tap outside or back closes
 * the dialog.
 */
class AlertDialogBuilder(context: Context) {

    private val builder = AlertDialog.Builder(context)

    fun setTitle(title: CharSequence?) = apply { builder.setTitle(title) }

    fun setMessage(message: CharSequence?) = apply { builder.setMessage(message) }

    fun setView(view: View) = apply { builder.setView(view) }

    /**
     * Maps to setCancelable. When false, neither the back button nor a tap outside dismisses the
     * dialog.
     */
    fun setDismissible(dismissible: Boolean) = apply { builder.setCancelable(dismissible) }

    fun setPositiveButton(@StringRes text: Int, listener: DialogInterface.OnClickListener?) =
        apply { builder.setPositiveButton(text, listener) }

    fun setNegativeButton(@StringRes text: Int, listener: DialogInterface.OnClickListener?) =
        apply { builder.setNegativeButton(text, listener) }

    fun create(): AlertDialog = builder.create()
}
