package brochureargs

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import app.brochure.BrochureSource
import app.brochure.NextBrochuresQueue
import app.brochure.serialize
import app.brochure7.AdFormat
import app.brochure7.Placement
import com.taltatia.kaufda.quamebex.BrochureActivity
import navigation.BrochureLauncher

/**
 * Opens another brochure from inside the viewer: the extras are the keys BrochureActivity reads
 * from its intent.
 */
data class BrochureLaunchArguments(
    val brochureId: String,
    val isDynamic: Boolean,
    val nextBrochuresQueue: NextBrochuresQueue?,
    val page: Int,
    val sourceType: String,
    val sourceAdFormat: AdFormat,
    val sourcePlacement: Placement,
    val sourceFeature: String,
    val sourceElement: String,
    val brochureSource: BrochureSource,
) {

    fun toIntent(activity: Activity): Intent = Intent(activity, BrochureActivity::class.java).apply {
        putExtra("new_id", brochureId)
        putExtra("isDynamic", isDynamic)
        putExtra("page", page)
        putExtra("pageType", sourceType)
        putExtra("source_ad_format", sourceAdFormat.name)
        putExtra("source_placement", sourcePlacement.value)
        putExtra("placementOrigin", sourcePlacement.value)
        putExtra("adFormatOrigin", sourceAdFormat.name)
        putExtra("source_feature", sourceFeature)
        putExtra("source_element", sourceElement)
        putExtra("cameFrom", brochureSource.serialize())
        nextBrochuresQueue?.let { putExtra("nextQueue", it) }
    }

    companion object {
        /** Opens the brochure with a shared-element transition from [imageView]. */
        fun launchWithTransition(
            arguments: BrochureLaunchArguments,
            activity: Activity,
            launcher: BrochureLauncher,
            imageView: View,
        ) {
            val transitionName = ViewCompat.getTransitionName(imageView) ?: "brochure_${arguments.brochureId}"
            ViewCompat.setTransitionName(imageView, transitionName)
            val intent = arguments.toIntent(activity).putExtra("extraTransitionName", transitionName)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, transitionName)
            launcher.launch(intent, options)
        }
    }
}
