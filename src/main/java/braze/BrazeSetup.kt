package braze

/** Sets up the marketing SDK (Braze). */
interface BrazeSetup
