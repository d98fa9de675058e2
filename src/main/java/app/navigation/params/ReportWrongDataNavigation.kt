/*
 * Registers a single path rule. The same parser turns the query into params for the graph, and
 * again inside the handler; any missing key becomes an empty string. The handler builds a mailto
 * SENDTO intent and starts it through a chooser titled with shareTitle.
 */
package app.navigation.params

import android.content.Intent
import android.net.Uri
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.ParsedURL
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes

/**
 * The "send wrong store data e-mail" route ([SendEmailParams]): lets the user pick an e-mail app,
 * with the recipient, subject and text filled in.
 */
class ReportWrongDataNavigation : NavigationRoutes {

    override fun registerRoutes(navigationGraph: NavigationGraph) {
        navigationGraph.register(
            Routes.paths(listOf(PathRule(SEND_EMAIL_PATH))),
            ::toSendEmailParams,
            DeeplinkNavigation.BaseDeeplinkHandler { request ->
                val params = toSendEmailParams(request.parsedUrl)
                // ACTION_SENDTO with a bare mailto: uri limits the choice to apps that handle
                // e-mail. The recipient is put in EXTRA_EMAIL as a one-element array.
                val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(params.recipientEmail))
                    .putExtra(Intent.EXTRA_SUBJECT, params.subject)
                    .putExtra(Intent.EXTRA_TEXT, params.body)
                val chooser = Intent.createChooser(email, params.shareTitle)
                if (request.context == null) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                request.activity.startActivity(chooser)
            },
        )
    }

    /**
     * For example, a url with only subject=Hi gives subject "Hi", with an empty title, recipient
     * and body.
     */
    private fun toSendEmailParams(parsedUrl: ParsedURL): SendEmailParams = SendEmailParams(
        shareTitle = parsedUrl.query["shareTitle"].orEmpty(),
        recipientEmail = parsedUrl.query["recipientEmail"].orEmpty(),
        subject = parsedUrl.query["subject"].orEmpty(),
        body = parsedUrl.query["body"].orEmpty(),
    )

    private companion object {
        const val SEND_EMAIL_PATH = "sendWrongStoreDataEmail"
    }
}
