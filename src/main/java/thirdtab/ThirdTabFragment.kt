package thirdtab

import viewer.TextListFragment

/** The third tab of the vertical viewer while it has no content of its own. */
class ThirdTabFragment : TextListFragment()
