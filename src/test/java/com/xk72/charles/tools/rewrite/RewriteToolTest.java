package com.xk72.charles.tools.rewrite;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.LocationPatternConfiguration;
import com.xk72.net.Location;
import com.xk72.proxy.ProxyAdapter;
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

    // headers: the match header, then the new header
    static RewriteRule rule(int type, boolean request, String match, String value, String... headers) {
        RewriteRule r = new RewriteRule();
        r.setActive(true);
        r.setRuleType(type);
        r.setMatchRequest(request);
        r.setMatchResponse(!request);
        r.setMatchValue(match);
        r.setNewValue(value);
        r.setMatchHeader(headers.length > 0 ? headers[0] : null);
        r.setNewHeader(headers.length > 1 ? headers[1] : null);
        return r;
    }

    // An empty host gives no pattern: the set is for all hosts.
    static RewriteSet set(String host, RewriteRule... rules) {
        RewriteSet s = new RewriteSet();
        s.setActive(true);
        s.setHosts(new LocationPatternConfiguration(List.of(Location.parse(host))));
        s.getRules().addAll(List.of(rules));
        return s;
    }

    @Test
    void toolRewritesRequestAndResponseByRuleType() {
        CharlesContext.init(new File(dir, "c.xml"));
        RewriteConfiguration cfg = new RewriteConfiguration();
        cfg.setToolEnabled(true);
        cfg.setDebugging(true);
        RewriteSet off = set("", rule(ADD_HEADER, true, null, "1", null, "X-Off"));
        off.setActive(false);
        cfg.setSets(List.of(off, set("other", off.getRules().get(0)), set("127.0.0.1", rule(PATH, true, "", "/off"),
                rule(ADD_HEADER, true, null, "1", null, "X-Test"), rule(MODIFY_HEADER, true, "html", "xml", "accept"),
                rule(HOST, true, "^127.0.0.1", "localhost"), rule(PATH, true, "/b$", "/c"), rule(BODY, true, "", "new"),
                rule(REMOVE_HEADER, false, "s", null, "Server"), rule(RESPONSE_STATUS, false, "^2", "3"), rule(BODY, false, "(h)ello", "$1i"))));
        cfg.getSets().get(2).getRules().get(0).setActive(false);
        CharlesContext.getInstance().getConfiguration().setToolConfiguration(cfg);
        new RewriteTool().update();
        List<ProxyAdapter> filters = CharlesContext.getInstance().getProxyManager().getServerContext().getFilters();
        ProxyEvent ev = new ProxyEvent(null, "GET");
        ev.setHost("127.0.0.1");
        ev.setPath("/a/b");
        ev.getRequestHeader().addField("Accept", "text/html");
        filters.forEach(f -> f.receivedRequestHeader(ev));
        ev.setResponseStatus(200);
        ev.getResponseHeader().addField("Server", "srv");
        ev.setResponseBody("hello hello".getBytes());
        filters.forEach(f -> f.receivedResponseHeader(ev));
        assertEquals("text/xml 1", ev.getRequestHeader().getField("Accept") + " " + ev.getRequestHeader().getField("X-Test"));
        assertEquals(2, ev.getRequestHeader().getFields().size());
        assertEquals("localhost/a/c new", ev.getHost() + ev.getPath() + " " + new String(ev.getRequestBody()));
        assertEquals(List.of(), ev.getResponseHeader().getFields());
        assertEquals("hi hi 300", new String(ev.getResponseBody()) + " " + ev.getResponseStatus());
        assertEquals(8, ((List<?>) ev.getAttribute("com.xk72.charles.NOTES")).size());
    }

    @Test
    void exportThenImport() throws Exception {
        File file = new File(dir, "sets.xml");
        RewriteTool.saveSets(new RewriteSet[] {set("127.0.0.1", rule(BODY, false, "a", "b"))}, file);
        RewriteSet set = RewriteTool.loadSets(file)[0];
        assertEquals("127.0.0.1", set.getHosts().getLocationPatterns()[0].getHost());
        assertEquals("a -> b (response)", set.getRules().get(0).getMatchAndNewDescription());
        Files.writeString(file.toPath(), "no sets");
        assertNull(RewriteTool.loadSets(file));
    }
}
