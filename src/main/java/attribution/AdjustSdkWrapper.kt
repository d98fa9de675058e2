package attribution

/**
 * The one place the Adjust SDK is reached through. The SDK (com.adjust.sdk:adjust-android) is not
 * on the class path of this build, so nothing is forwarded yet.
 */
class AdjustSdkWrapper
