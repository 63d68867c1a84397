/*
 * Builds request payloads from a ClientConfig. buildRequest creates a payload, adds the device id
 * and the app id, then hands it to preparePayload. fillDefaults fills a missing user id from the
 * credentials and, when includeDefaults is set, a missing token and account name from the user
 * account. addFilter and removeFilter edit the inherited filter list, matching filters by the URI
 * each string maps to.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ListIterator;

public class ContextFilterRequest extends BaseRequestBuilder<ContextFilterRequest> {
    private final ClientConfig config;
    private boolean includeDefaults;

    public ContextFilterRequest(ClientConfig config) {
        super(config.getContext(), config.getServerUrl());
        this.config = config;
    }

    @Override
    protected void fillDefaults(RequestPayload paylaod) {
        // The payload must already carry an AccountInfo component, because the result is
        // dereferenced without a null check.
        AccountInfo account = paylaod.getComponent(AccountInfo.class);

        if (TextUtils.isEmpty(account.getUserId())) {
            account.setUserId(config.getCredentials().getUserId());
        }

        // The account name is overwritten together with the token, even if it was already set.
        if (includeDefaults && TextUtils.isEmpty(account.getToken())) {
            UserAccount userAccount = config.getUserAccount();
            account.setToken(userAccount.getToken());
            account.setAccountName(userAccount.getAccountName());
        }
    }

    public void addFilter(String filterString) {
        // Validation runs before the list is changed at all.
        StringValidator.validate(filterString);
        // Removing any entry with the same URI first keeps at most one entry per URI, and a filter
        // added again moves to the end.
        removeFilter(filterString);

        // add the new filter entry
        getFilters().add(new FilterEntry(config, filterString));
    }

    public void removeFilter(String filterString) {
        Uri uri = FilterEntry.toUri(filterString);
        ListIterator<FilterItem> iter = getFilters().listIterator();
        while (iter.hasNext()) {
            FilterItem item = iter.next();
            // Filters are compared by URI, so different strings that map to the same URI count as
            // the same filter. Removing through the iterator avoids a
            // ConcurrentModificationException.
            if (uri.equals(item.getUri())) {
                iter.remove();
            }
        }
    }

    public void setIncludeDefaults(boolean includeDefaults) {
        this.includeDefaults = includeDefaults;
    }

    ClientConfig getConfig() {
        return config;
    }

    @Override
    public RequestPayload buildRequest() {
        RequestPayload payload = getPayloadFactory().create();

        // The device and app ids go in before preparePayload runs.
        payload.addComponent(config.getDeviceInfo().getDeviceId());
        payload.addComponent(config.getAppInfo().getAppId());

        preparePayload(payload);
        return payload;
    }
}
