package saved

import androidx.lifecycle.ViewModel
import appinfo.AppInfo
import clips.ArchiveOfferClipUseCase
import clips.RemoveOfferClipUseCase
import clips.SaveOfferClipUseCase
import com.taltatia.settings.PreferencesSettings
import tracking.TrackingEventNotifier

/**
 * The screen of the offer clips the user saved: save, remove and archive a clip.
 */
class SavedClipsViewModel(
    private val getSavedOfferClipsUseCase: AppInfo,
    private val featureFlagManager: PreferencesSettings,
    private val saveOfferClipUseCase: SaveOfferClipUseCase,
    private val removeOfferClipUseCase: RemoveOfferClipUseCase,
    private val archiveOfferClipUseCase: ArchiveOfferClipUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
) : ViewModel()
