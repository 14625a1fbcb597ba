package app.call.core.request;

import java.util.Set;

/**
 * One JPush tag operation for RequestManager.submit: the action code and the tags it applies to.
 */
public class RequestParams {
    public int action;
    public Set<String> tags;
    public boolean aliasAction;
}
