/*
 * Shows a bottom sheet, built in code, with a title, an explanation and two buttons. Allow
 * launches the system request for background location, and the other button only dismisses the
 * sheet. The permission result, granted or not, closes the sheet, so the sheet does not stay open
 * behind the system dialog's outcome.
 */
package backgroundlocation

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taltatia.kaufda.R

/**
 * The bottom sheet that explains why the app asks for the location in the background, and asks
 * for the permission on "Allow". The sheet closes either way.
 */
class BackgroundLocationDialogs : BottomSheetDialogFragment() {

    /**
     * Registered while the fragment is constructed, because the activity result API needs
     * registration before the fragment starts. dismissAllowingStateLoss is used because the result
     * can arrive after the host has saved its state.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        dismissAllowingStateLoss()
    }

    /**
     * The background location permission exists only from Android 10 (API 29) on, so this sheet is
     * only built there.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 24 dp in pixels, e.g. 48 px at density 2.0.
        val padding = (24 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.background_location_title); textSize = 20f })
            addView(TextView(context).apply { setText(R.string.background_location_text) })
            addView(Button(context).apply {
                setText(R.string.background_location_allow)
                setOnClickListener { permissionRequest.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION) }
            })
            addView(Button(context).apply {
                setText(R.string.app_update_later)
                setOnClickListener { dismiss() }
            })
        }
    }

    companion object factory {
        fun newInstance(): BackgroundLocationDialogs = BackgroundLocationDialogs()
    }
}
