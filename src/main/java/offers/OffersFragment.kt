/*
 * Lists each offer of the brochure named in the arguments as a row "name (publisher)" with no tap
 * action. The id is kept in the arguments bundle, so after updateId every later load reads the new
 * id.
 */
package offers

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.brochure7.Placement
import brochure.viewer.BrochureRepository
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.android.ext.android.inject
import viewer.TextListFragment

/** The offers tab of the vertical viewer: the offers on the brochure's pages, by name. */
class OffersFragment : TextListFragment() {

    private val brochureRepository: BrochureRepository by inject()

    /**
     * Empty when the argument is missing; requireArguments throws if the fragment has no arguments
     * at all.
     */
    private var brochureId: String
        get() = requireArguments().getString(ARG_BROCHURE_ID).orEmpty()
        set(value) {
            requireArguments().putString(ARG_BROCHURE_ID, value)
        }

    fun updateId(newId: String) {
        // Passing the same id again does not reload.
        if (newId == brochureId) return
        brochureId = newId
        loadOffers()
    }

    fun loadOffers() {
        // An empty id loads nothing.
        val id = brochureId.takeIf { it.isNotEmpty() } ?: return
        lifecycleScope.launch {
            // A failure is only logged, and the rows stay as they were.
            brochureRepository.loadBrochure(id, Placement.defaultPlacement(), null, lifecycleScope)
                .onSuccess { (brochure, _, _) ->
                    setRows(brochure.pages.flatMap { it.offers }.map { offer -> "${offer.name} (${offer.publisher})" to null })
                }
                .onFailure { Logger.error(it, "Could not load the offers of brochure $id").log() }
        }
    }

    companion object {
        private const val ARG_BROCHURE_ID = "brochureId"
        private const val ARG_ENGAGEMENT_ID = "brochureEngagementId"

        fun newInstance(brochureId: String, brochureEngagementId: String): OffersFragment =
            OffersFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BROCHURE_ID, brochureId)
                    putString(ARG_ENGAGEMENT_ID, brochureEngagementId)
                }
            }
    }
}
