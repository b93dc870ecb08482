package com.xk72.net;

import static com.xk72.net.Location.parse;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class LocationTest {
    @Test
    void matchesPartsWithWildcards() {
        Location p = parse("127.0.0.1:8080/static/*");
        assertTrue(p.matches(parse("http://127.0.0.1:8080/static/sub/b.css")));
        assertFalse(p.matches(parse("http://127.0.0.1:8081/static/b.css")));
        assertTrue(parse("*.Example.com").matches(parse("https://www.example.COM/x?y")));
        assertFalse(parse("h/a.?").matches(parse("http://h/abc")));
        List<LocationMapping> rules = List.of(() -> parse("a.com"), () -> parse("*.com"));
        assertSame(rules.get(1), LocationMatcher.findMatch(parse("http://b.com/"), rules));
        assertEquals(rules, LocationUtils.matching(parse("http://a.com/"), rules));
    }

    @Test
    void parsesAndPrints() {
        assertEquals("https://h:1/p?a=b", parse("https://h:1/p?a=b").toString());
        assertEquals("1", parse("h:1?a=b").getPort());
        assertEquals("/r", parse("/r?u=http://x").getPath());
    }

    @Test
    void pathSuffixes() {
        Location star = parse("h/old/*"), exact = parse("h/old"), dir = parse("h/static/*");
        assertEquals("x/y", LocationMatcher.pathSuffix(star, LocationMatcher.pathPattern(star), "/old/x/y"));
        assertEquals("/old/x", LocationMatcher.pathSuffix(parse("h"), null, "/old/x"));
        assertNull(LocationMatcher.pathSuffix(exact, LocationMatcher.pathPattern(exact), "/old"));
        assertEquals("sub/b.css", LocationUtils.relativePath(dir, true, "/static/sub/b.css"));
        assertNull(LocationUtils.relativePath(dir, true, "/static/"));
    }
}
