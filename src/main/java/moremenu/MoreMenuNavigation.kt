package moremenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.brochure.LinkoutDestination
import appinfo.AppInfo
import com.taltatia.kaufda.R
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import org.koin.android.ext.android.inject

/**
 * The "More" tab of the home screen: the fragment it shows and how to recognise it.
 */
object MoreMenuNavigation {

    fun fragmentClass(): Class<out Fragment> = MoreMenuFragment::class.java

    fun isMoreMenuFragment(fragment: Fragment?): Boolean = fragment is MoreMenuFragment
}

/**
 * The entries of the More tab: the app's own pages (about, privacy policy, terms), the privacy
 * settings, the app theme and, in debug builds, the experiment switches. A tap opens the entry through the navigation.
 */
class MoreMenuFragment : Fragment() {

    private val navigationController: NavigationController by inject()
    private val appInfo: AppInfo by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        fun entry(@StringRes title: Int, open: () -> Unit) {
            list.addView(TextView(context).apply {
                setText(title)
                textSize = 16f
                setPadding(padding, padding, padding, padding)
                setOnClickListener { open() }
            })
        }
        entry(R.string.about_us) { openPage(LinkoutDestination.WebPageType.About) }
        entry(R.string.my_profile_privacy) { openPage(LinkoutDestination.WebPageType.PrivacyPolicy) }
        entry(R.string.terms_conditions_activity) { openPage(LinkoutDestination.WebPageType.TermsAndConditions) }
        entry(R.string.more_menu_privacy_settings) { navigationController.navigateToUrl("privacy/more") }
        entry(R.string.themeConfigTitle) { navigationController.navigateToUrl("theme") }
        if (appInfo.isDebugBuild()) entry(R.string.experiment_debug_title) { navigationController.navigateToUrl("debug/experiments") }
        return ScrollView(context).apply { addView(list) }
    }

    private fun openPage(type: LinkoutDestination.WebPageType) {
        navigationController.navigate(
            LinkoutDestination(type),
            LinkoutDestination::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT,
        )
    }
}
