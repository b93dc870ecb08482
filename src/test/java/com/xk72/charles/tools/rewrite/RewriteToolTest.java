/*
 * Tests the rewrite tool's rule sets in two ways. One test installs sets through the tool, runs
 * the request-header and response-header stages of the shared proxy filters on a bare event, and
 * checks every change. The other saves sets to a file, loads them back, and checks that a file
 * that is not a rule set gives null. Two helpers build a rule for one direction and an optional
 * header, and a set for one host pattern.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.net.Location;
import com.xk72.proxy.ProxyEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.xk72.charles.tools.rewrite.RewriteRule.*;
import static org.junit.jupiter.api.Assertions.*;

class RewriteToolTest {
    @TempDir
    File dir;

    /**
     * request picks the request side and turns the response side off; a given header is both the
     * one matched and the one written.
     */
    static RewriteRule rule(int type, boolean request, String match, String value, String... header) {
        RewriteRule r = new RewriteRule();
        r.setActive(true);
        r.setRuleType(type);
        r.setMatchRequest(request);
        r.setMatchResponse(!request);
        r.setMatchValue(match);
        r.setNewValue(value);
        r.setMatchHeader(header.length > 0 ? header[0] : null);
        r.setNewHeader(r.getMatchHeader());
        return r;
    }

    // An empty host gives no pattern: the set is for all hosts.
    static RewriteSet set(boolean active, String host, RewriteRule... rules) {
        RewriteSet s = new RewriteSet();
        s.setActive(active);
        s.setHosts(new LocationPatternConfiguration(List.of(Location.parse(host))));
        s.getRules().addAll(List.of(rules));
        return s;
    }

    @Test
    void toolRewritesRequestAndResponseByRuleType() {
        CharlesContext.init(new File(dir, "c.xml"));
        var tool = new RewriteTool();
        var cfg = (RewriteConfiguration) tool.getConfiguration();
        cfg.setToolEnabled(true);
        cfg.setDebugging(true);
        // off is an inactive rule whose new path would otherwise replace /a/b.
        RewriteRule add = rule(ADD_HEADER, true, null, "1", "X-Test"), off = rule(PATH, true, "", "/off");
        off.setActive(false);
        // add appears in three sets, but only the third applies: the first set is inactive and the
        // second names another host.
        cfg.setSets(List.of(set(false, "", add), set(true, "other", add), set(true, "127.0.0.1", off, add, rule(MODIFY_HEADER, true, "html", "xml", "accept"),
                rule(HOST, true, "^127.0.0.1", "localhost"), rule(PATH, true, "/b$", "/c"), rule(BODY, true, "", "new"),
                rule(REMOVE_HEADER, false, "s", null, "Server"), rule(RESPONSE_STATUS, false, "", "300"), rule(BODY, false, "(h)ello", "$1i"))));
        tool.update();
        var filters = CharlesContext.getInstance().getProxyManager().getServerContext().getFilters();
        var ev = new ProxyEvent(null, "GET");
        ev.setHost("127.0.0.1");
        ev.setPath("/a/b");
        ev.getRequestHeader().addField("Accept", "text/html");
        // The response header and body are set only after the request stage, so request rules
        // cannot touch them.
        filters.forEach(f -> f.receivedRequestHeader(ev));
        ev.getResponseHeader().addField("Server", "srv");
        ev.setResponseBody("hello hello".getBytes());
        filters.forEach(f -> f.receivedResponseHeader(ev));
        // Expected: Accept text/html becomes text/xml, the request has two fields (Accept and the
        // added X-Test), the host becomes localhost, /a/b ends in /c, and the empty request body
        // becomes new.
        assertEquals("text/xml 2 localhost/a/c new", ev.getRequestHeader().getField("Accept") + " " + ev.getRequestHeader().getFields().size()
                + " " + ev.getHost() + ev.getPath() + " " + new String(ev.getRequestBody()));
        // The Server field is removed, leaving none; (h)ello with $1i turns each hello into hi,
        // and the status becomes 300.
        assertEquals("[] hi hi 300", ev.getResponseHeader().getFields() + " " + new String(ev.getResponseBody()) + " " + ev.getResponseStatus());
        // Eight notes are expected, one for each active rule of the only set that applies, with
        // debugging on.
        assertEquals(8, ((List<?>) ev.getAttribute("com.xk72.charles.NOTES")).size());
    }

    @Test
    void exportThenImport() throws Exception {
        var file = new File(dir, "sets.xml");
        RewriteTool.saveSets(new RewriteSet[] {set(true, "127.0.0.1", rule(BODY, false, "a", "b"))}, file);
        var set = RewriteTool.loadSets(file)[0];
        assertEquals("127.0.0.1 a -> b (response)", set.getHosts().getLocationPatterns()[0].getHost() + " "
                + set.getRules().get(0).getMatchAndNewDescription());
        // A file that holds no saved sets makes loadSets return null instead of throwing.
        Files.writeString(file.toPath(), "no sets");
        assertNull(RewriteTool.loadSets(file));
    }
}
