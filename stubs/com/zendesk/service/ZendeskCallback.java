// Stand-in for the Zendesk support SDK's result callback, which
// Maven Central does not serve. The help center models hand their results back through it.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(Throwable error);
}
