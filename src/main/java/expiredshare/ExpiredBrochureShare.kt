package expiredshare

import android.app.Activity
import android.widget.Toast
import com.taltatia.kaufda.R

/**
 * Tells the user who opened a shared brochure that has expired in the meantime that the home
 * screen shows the current brochures instead.
 */
object ExpiredBrochureShare {

    fun handle(activity: Activity) {
        Toast.makeText(activity, R.string.expired_brochure_share_message, Toast.LENGTH_LONG).show()
    }
}
