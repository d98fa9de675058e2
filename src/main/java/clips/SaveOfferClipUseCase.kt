package clips

/**
 * Saves an offer as a clip.
 */
class SaveOfferClipUseCase
