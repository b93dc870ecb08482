package com.xk72.charles.tools.rewrite;

import com.xk72.charles.config.Configuration;
import com.xk72.charles.tools.CharlesToolFilter;
import com.xk72.net.Location;
import com.xk72.proxy.Fields;
import com.xk72.proxy.ProxyAdapter;
import com.xk72.proxy.ProxyEvent;
import com.xk72.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Applies the active rules of the active sets whose hosts match: request rules once the request
 * header is in, response rules once the response is.
 */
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
        if (ev.isTunnel()) {
            return;
        }
        // Sets are matched against the location as first seen, so a Host or Path rule does not
        // change which sets apply to the response.
        Location location = (Location) ev.getAttribute(this);
        if (location == null) {
            location = ev.toLocation();
            ev.setAttribute(this, location);
        }
        for (RewriteSet set : configuration.getSets()) {
            if (set.isActive() && (set.getHosts().getLocationPatterns().length == 0 || set.getHosts().matches(location))) {
                for (RewriteRule rule : set.getRules()) {
                    if (rule.isActive() && (request ? rule.isMatchRequest() : rule.isMatchResponse())
                            && apply(rule, ev, request) && configuration.isDebugging()) {
                        ev.addToListAttribute("com.xk72.charles.NOTES", "Rewrite " + set.getName() + ": "
                                + rule.getRuleTypeDescription() + " " + rule.getMatchAndNewDescription());
                    }
                }
            }
        }
    }

    /**
     * Returns whether the rule found what it matches (and so changed the event).
     */
    private static boolean apply(RewriteRule rule, ProxyEvent ev, boolean request) {
        Fields fields = request ? ev.getRequestHeader() : ev.getResponseHeader();
        boolean found = false;
        switch (rule.getRuleType()) {
            case RewriteRule.ADD_HEADER:
                fields.addField(rule.getNewHeader(), value(rule.getNewValue()));
                return true;
            case RewriteRule.MODIFY_HEADER:
            case RewriteRule.REMOVE_HEADER:
                for (Iterator<String[]> i = fields.getFields().iterator(); i.hasNext(); ) {
                    String[] field = i.next();
                    if (field[0].equalsIgnoreCase(rule.getMatchHeader()) && find(rule, field[1])) {
                        found = true;
                        if (rule.getRuleType() == RewriteRule.REMOVE_HEADER) {
                            i.remove();
                        } else {
                            field[0] = StringUtils.isEmpty(rule.getNewHeader()) ? field[0] : rule.getNewHeader();
                            field[1] = replace(rule, field[1]);
                        }
                    }
                }
                return found;
            case RewriteRule.HOST:
                found = request && find(rule, ev.getHost());
                if (found) {
                    ev.setHost(replace(rule, ev.getHost()));
                    // The Host header follows, rewritten the same way.
                    if (fields.getHost() != null) {
                        fields.setHost(replace(rule, fields.getHost()));
                    }
                }
                return found;
            case RewriteRule.PATH:
                found = request && find(rule, ev.getPath());
                if (found) {
                    ev.setPath(replace(rule, ev.getPath()));
                }
                return found;
            case RewriteRule.RESPONSE_STATUS:
                String status = String.valueOf(ev.getResponseStatus());
                found = !request && find(rule, status);
                if (found) {
                    ev.setResponseStatus(Integer.parseInt(replace(rule, status).trim()));
                }
                return found;
            case RewriteRule.BODY:
                byte[] body = request ? ev.getRequestBody() : ev.getResponseBody();
                String text = body == null ? "" : new String(body, StandardCharsets.UTF_8);
                found = find(rule, text);
                if (found) {
                    // The engine sets Content-Length from the new body.
                    body = replace(rule, text).getBytes(StandardCharsets.UTF_8);
                    if (request) {
                        ev.setRequestBody(body);
                    } else {
                        ev.setResponseBody(body);
                    }
                }
                return found;
        }
        return false;
    }

    private static boolean find(RewriteRule rule, String value) {
        return StringUtils.isEmpty(rule.getMatchValue()) || Pattern.compile(rule.getMatchValue()).matcher(value).find();
    }

    private static String replace(RewriteRule rule, String value) {
        return StringUtils.isEmpty(rule.getMatchValue()) ? value(rule.getNewValue())
                : Pattern.compile(rule.getMatchValue()).matcher(value).replaceAll(value(rule.getNewValue()));
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

}
