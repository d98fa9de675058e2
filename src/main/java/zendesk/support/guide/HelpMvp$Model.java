/*
 * Contract for loading help content asynchronously, either from two Long lists or for one section,
 * with results delivered through callbacks.
 */
package zendesk.support.guide;

import com.zendesk.service.ZendeskCallback;

import java.util.List;

import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SectionItem;

public interface HelpMvp$Model {
    void getArticles(List<Long> list, List<Long> list2, String[] strArr, ZendeskCallback<List<HelpItem>> callback);

    /**
     * This takes a whole SectionItem and yields the narrower ArticleItem list type rather than
     * HelpItem.
     */
    void getArticlesForSection(SectionItem sectionItem, String[] strArr, ZendeskCallback<List<ArticleItem>> callback);
}
