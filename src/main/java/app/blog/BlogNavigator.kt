package app.blog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import api.config.ApiConfigurationProvider
import logging.Logger

/**
 * Opens the blog and the help center articles of the support in the browser. Both are pages of
 * the content backend ([ApiConfigurationProvider]); the help center's own SDK is not used.
 */
class BlogNavigator(private val apiConfigurationProvider: ApiConfigurationProvider) {

    /** Opens the blog article at [articleUrl], or the blog's start page when it is null. */
    suspend fun open(context: Context, articleUrl: String?) {
        view(context, articleUrl ?: blogUrl())
    }

    /** Opens the help center article [articleId]. */
    suspend fun openArticle(activity: Activity, articleId: Long) {
        view(activity, supportArticleUrl(articleId))
    }

    fun blogUrl(): String = baseUrl() + BLOG_PATH

    fun supportArticleUrl(articleId: Long): String = baseUrl() + SUPPORT_ARTICLE_PATH + articleId

    private fun baseUrl(): String = apiConfigurationProvider.configuration.contentApiUrl.let {
        if (it.endsWith('/')) it else "$it/"
    }

    private fun view(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.warning("No app opens $url")
        }
    }

    private companion object {
        const val BLOG_PATH = "blog"
        const val SUPPORT_ARTICLE_PATH = "support/articles/"
    }
}
