package zendesk.support.guide;

import callback.NextBrochureAvailability;

import java.util.List;

import zendesk.support.HelpCenterSettings;
import zendesk.support.SearchArticle;

/**
 * Neither method returns a value; settings and search results come back only through the passed
 * callback.
 */
public interface HelpCenterMvp$Model {
    void getSettings(NextBrochureAvailability<HelpCenterSettings> nextBrochureAvailability);

    void search(List<Long> list, List<Long> list2, String str, String[] strArr, NextBrochureAvailability<List<SearchArticle>> nextBrochureAvailability);
}
