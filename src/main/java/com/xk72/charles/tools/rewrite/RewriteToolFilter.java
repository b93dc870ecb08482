/*
 * Proxy filter that applies the rewrite sets when request and response headers arrive. update must
 * store the configuration before the first event. rewrite runs each active rule of every active,
 * matching set in order, on a non-tunnel event. apply edits headers for the three header types and
 * edits host, path, status or body for the others. With debugging on, each rule that matched adds
 * a note to the event.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.tools.CharlesToolFilter;
import com.xk72.net.Location;
import com.xk72.proxy.Fields;
import com.xk72.proxy.ProxyAdapter;
import com.xk72.proxy.ProxyEvent;
import com.xk72.util.StringUtils;

import java.util.Iterator;
import java.util.regex.Pattern;

import static com.xk72.charles.tools.rewrite.RewriteRule.*;
import static java.nio.charset.StandardCharsets.UTF_8;

// The engine sets Content-Length from the body.
public final class RewriteToolFilter extends ProxyAdapter implements CharlesToolFilter {

    private RewriteConfiguration configuration;

    public void update(Configuration configuration) {
        this.configuration = (RewriteConfiguration) configuration;
    }

    public int getOrder() {
        return 80;
    }

    public void receivedRequestHeader(ProxyEvent ev) {
        rewrite(ev, true);
    }

    public void receivedResponseHeader(ProxyEvent ev) {
        rewrite(ev, false);
    }

    private void rewrite(ProxyEvent ev, boolean request) {
        // Sets match the location as first seen, so Host and Path rules don't change which apply.
        Location location = (Location) ev.getAttribute(this);
        // The location is stored on the event under this filter, so the response pass reuses the
        // one taken from the request.
        if (location == null) {
            ev.setAttribute(this, location = ev.toLocation());
        }
        for (RewriteSet set : configuration.getSets()) {
            // A set with no host patterns applies to every location; tunnel events are never
            // rewritten.
            if (set.isActive() && !ev.isTunnel() && (set.getHosts().getLocationPatterns().length == 0 || set.getHosts().matches(location))) {
                for (RewriteRule rule : set.getRules()) {
                    // apply runs before the debugging test in this && chain, so rules take effect
                    // whether or not debugging is on. The note is added only when apply returned
                    // true.
                    if (rule.isActive() && (request ? rule.isMatchRequest() : rule.isMatchResponse())
                            && apply(rule, ev, request) && configuration.isDebugging()) {
                        ev.addToListAttribute("com.xk72.charles.NOTES", "Rewrite " + set.getName() + ": "
                                + rule.getRuleTypeDescription() + " " + rule.getMatchAndNewDescription());
                    }
                }
            }
        }
    }

    // Whether the rule found its match, and so changed the event.
    private static boolean apply(RewriteRule rule, ProxyEvent ev, boolean request) {
        Fields fields = request ? ev.getRequestHeader() : ev.getResponseHeader();
        int type = rule.getRuleType();
        if (type == ADD_HEADER) {
            // Add always appends, even if a header with that name already exists.
            fields.addField(rule.getNewHeader(), rule.getNewValue());
            return true;
        }
        if (type <= REMOVE_HEADER) {
            boolean found = false;
            // Removal goes through the iterator, so the walk stays valid while the list shrinks.
            // Every matching header is handled, not just the first.
            for (Iterator<String[]> i = fields.getFields().iterator(); i.hasNext(); ) {
                String[] field = i.next();
                // Names compare ignoring case, so a rule for "accept" matches "Accept".
                if (field[0].equalsIgnoreCase(rule.getMatchHeader()) && find(rule, field[1])) {
                    found = true;
                    if (type == REMOVE_HEADER) {
                        i.remove();
                    } else {
                        // An empty new name keeps the header's own name.
                        field[0] = StringUtils.isEmpty(rule.getNewHeader()) ? field[0] : rule.getNewHeader();
                        field[1] = replace(rule, field[1]);
                    }
                }
            }
            return found;
        }
        // The status becomes decimal text, for example 404 as "404"; the body is decoded as UTF-8.
        String text = type == HOST ? ev.getHost() : type == PATH ? ev.getPath() : type == RESPONSE_STATUS
                ? String.valueOf(ev.getResponseStatus()) : new String(request ? ev.getRequestBody() : ev.getResponseBody(), UTF_8);
        if (!find(rule, text)) {
            return false;
        }
        text = replace(rule, text);
        if (type == HOST) {
            ev.setHost(text);
            // The Host header follows, rewritten the same way.
            if (fields.getHost() != null) {
                // Example: match "a\\.com", new "b.com" and a Host header of "a.com:8080" give
                // "b.com:8080".
                fields.setHost(replace(rule, fields.getHost()));
            }
        } else if (type == PATH) {
            ev.setPath(text);
        } else if (type == RESPONSE_STATUS) {
            // Example: match "404" and new "200" give 200. A result that isn't a number throws
            // NumberFormatException.
            ev.setResponseStatus(Integer.parseInt(text.trim()));
        } else if (request) {
            ev.setRequestBody(text.getBytes(UTF_8));
        } else {
            ev.setResponseBody(text.getBytes(UTF_8));
        }
        return true;
    }

    private static boolean find(RewriteRule rule, String value) {
        // An empty match value always matches. Otherwise find() means a match anywhere in the
        // value is enough.
        return StringUtils.isEmpty(rule.getMatchValue()) || Pattern.compile(rule.getMatchValue()).matcher(value).find();
    }

    private static String replace(RewriteRule rule, String value) {
        return StringUtils.isEmpty(rule.getMatchValue()) ? rule.getNewValue() : Pattern.compile(rule.getMatchValue()).matcher(value).replaceAll(rule.getNewValue());
    }

}
