package com.taltatia.kaufda.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import com.taltatia.feature.tour.tutorialscreen.TourTutorialScreen
import screen.FragmentScreen

/**
 * Hosts the [TourTutorialScreen] in onboarding mode inside the [TourActivity]. Back goes to the
 * previous tour page; on the first page it leaves the onboarding.
 */
class TourFragment : Fragment() {

    private var tourScreen: TourTutorialScreen? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val screen = TourTutorialScreen(requireContext())
        screen.setupScreens(this, fallbackImage = false, screenType = FragmentScreen.ScreenType.ONBOARDING)
        screen.endReachedListener = { (requireActivity() as TourActivity).finishOnboarding() }
        tourScreen = screen
        return screen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (tourScreen?.goToPreviousScreen() != true) {
                // No page before this one: hand the back press on, which closes the onboarding
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onDestroyView() {
        tourScreen?.removePageCallback()
        tourScreen = null
        super.onDestroyView()
    }
}
