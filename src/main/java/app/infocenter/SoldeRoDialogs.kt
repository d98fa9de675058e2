package app.infocenter

import infocenter.InformationCenterDialogFragment

/**
 * The dialogs of the information center: [factory] builds the one for a list of content ids.
 */
object SoldeRoDialogs {
    val factory = InformationCenterDialogFragment
}
