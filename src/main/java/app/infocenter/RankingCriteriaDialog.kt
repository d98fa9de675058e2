/*
 * Shows a dialog about ranking criteria, with a close button and a link. The view binding is
 * inflated on first access and returned from onCreateView. Click listeners are attached to it in
 * onViewCreated. Tapping the link asks the injected NavigationController to open the terms and
 * conditions page at its ranking criteria anchor.
 */
package app.infocenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.brochure.LinkoutDestination
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import databinding.DialogRankingCriteriaBinding
import dialogs.BaseDialogFragment
import org.koin.android.ext.android.inject

class RankingCriteriaDialog : BaseDialogFragment() {

    /**
     * Inflated without a parent. Because it is lazy, every read returns the same binding and root
     * view.
     */
    private val binding by lazy { DialogRankingCriteriaBinding.inflate(layoutInflater) }

    private val navigator: NavigationController by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            closeButton.setOnClickListener { onCloseClicked(it) }
            rankingCriteriaLink.setOnClickListener { onRankingCriteriaClicked(it) }
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onRankingCriteriaClicked(view: View) {
        // Only the anchor is given as the link, together with the page type. No bundle or
        // lifecycle is passed.
        navigator.navigate(
            params = LinkoutDestination(
                webPageType = LinkoutDestination.WebPageType.TermsAndConditions,
                link = "#ranking-criteria",
            ),
            paramsClass = LinkoutDestination::class.java,
            optionalBundle = null,
            lifecycle = null,
            animation = NavigationAnimation.STANDARD,
        )
    }

    companion object
}
