package app.referral

/**
 * The referral of the content the user opens now (e.g. the blog article's referring campaign),
 * kept until it was tracked with the closing of that content.
 */
class ReferralService {

    @Volatile
    private var referral: String? = null

    fun set(referral: String?) {
        this.referral = referral
    }

    fun get(): String? = referral

    fun clear() {
        referral = null
    }
}
