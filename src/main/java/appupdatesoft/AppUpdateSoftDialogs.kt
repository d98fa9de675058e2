/*
 * Builds the update reminder sheet in code. onCreateView stacks a title, a text and two buttons in
 * a vertical layout, and newInstance stores the reminder's key and maximum show count in the
 * arguments. The update button opens the store page through AppUpdateHardActivity and then closes
 * the sheet; the later button only closes it.
 */
package appupdatesoft

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import app.brochure7.AppUpdateState
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taltatia.kaufda.R
import com.taltatia.feature.appupdate.hard.AppUpdateHardActivity

/**
 * The bottom sheet that reminds of an available update: "Update" opens the app's store page,
 * "Later" closes the sheet. How often it comes back is counted by the app update check.
 */
class AppUpdateSoftDialogs : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 24 dp in pixels: at density 2.0 the padding is 48 px, and toInt drops any fraction, so
        // 2.625 gives 63 px.
        val padding = (24 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.app_update_soft_title); textSize = 20f })
            addView(TextView(context).apply { setText(R.string.app_update_soft_text) })
            addView(Button(context).apply {
                setText(R.string.app_update_button)
                setOnClickListener {
                    // The store page is opened before dismiss, so both buttons close the sheet
                    // once their work is done.
                    AppUpdateHardActivity.openStorePage(context)
                    dismiss()
                }
            })
            addView(Button(context).apply {
                setText(R.string.app_update_later)
                setOnClickListener { dismiss() }
            })
        }
    }

    companion object factory {
        private const val ARG_KEY = "key"
        private const val ARG_MAX_SHOWS = "maxShows"

        /**
         * The key and maxShows of the Remindable state go into the arguments, which are kept when
         * the fragment is recreated.
         */
        fun newInstance(state: AppUpdateState.Remindable): AppUpdateSoftDialogs =
            AppUpdateSoftDialogs().apply {
                arguments = bundleOf(ARG_KEY to state.key, ARG_MAX_SHOWS to state.maxShows)
            }
    }
}
