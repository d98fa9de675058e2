/*
 * Contract for loading help center settings and searching articles, with each result delivered
 * asynchronously through a ZendeskCallback instead of returned.
 */
package zendesk.support.guide;

import com.zendesk.service.ZendeskCallback;

import java.util.List;

import zendesk.support.HelpCenterSettings;
import zendesk.support.SearchArticle;

public interface HelpCenterMvp$Model {
    void getSettings(ZendeskCallback<HelpCenterSettings> callback);

    /**
     * The search results arrive as a list of SearchArticle through the callback.
     */
    void search(List<Long> list, List<Long> list2, String str, String[] strArr, ZendeskCallback<List<SearchArticle>> callback);
}
