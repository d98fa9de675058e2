package clips

/**
 * Archives a saved offer clip.
 */
class ArchiveOfferClipUseCase
