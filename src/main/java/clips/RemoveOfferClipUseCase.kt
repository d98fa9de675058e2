package clips

/**
 * Removes a saved offer clip.
 */
class RemoveOfferClipUseCase
