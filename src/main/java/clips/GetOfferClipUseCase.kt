package clips

/**
 * Looks up a saved offer clip.
 */
class GetOfferClipUseCase
