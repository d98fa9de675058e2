package killswitch

/** Remote switches that turn single trackers off. */
class KillSwitchConfig
