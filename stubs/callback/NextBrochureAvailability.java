// Stand-in for the Zendesk support SDK's result callback (com.zendesk.service.ZendeskCallback), which
// Maven Central does not serve. The help center models hand their results back through it.
package callback;

public abstract class NextBrochureAvailability<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(Throwable error);
}
