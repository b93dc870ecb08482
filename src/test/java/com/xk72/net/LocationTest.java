/*
 * Exercises parsing of locations and wildcard matching against them, plus the helpers that pick
 * mapping rules for a location and cut off the path beyond a rule's source.
 */
package com.xk72.net;

import static com.xk72.net.Location.parse;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class LocationTest {
    @Test
    void parsesAndMatchesWithWildcards() {
        assertTrue(parse("h:80/s/*").matches(parse("http://h:80/s/a/b")));
        assertTrue(parse("*.A.com").matches(parse("https://b.a.COM/x?y")));
        assertFalse(parse("h/a.?").matches(parse("http://h/abc")));
        assertEquals("https://h:1/p?a=b", parse("https://h:1/p?a=b").toString());
        // The query starts at the first ?, so a URL inside it does not end the path early.
        assertEquals("/r", parse("/r?u=http://x").getPath());
        List<LocationMapping> rules = List.of(() -> parse("a.com"), () -> parse("*.com"));
        // findMatch returns the first rule that matches, and a.com does not match b.com, so the
        // *.com rule wins.
        assertSame(rules.get(1), LocationMatcher.findMatch(parse("http://b.com/"), rules));
        assertEquals(rules, LocationUtils.matching(parse("http://a.com/"), rules));
    }

    @Test
    void pathSuffixes() {
        Location star = parse("h/old/*"), exact = parse("h/old");
        // The trailing * captures all after /old/; the pattern with no wildcard captures nothing,
        // so its suffix is null.
        assertEquals("x/y", LocationMatcher.pathSuffix(star, LocationMatcher.pathPattern(star), "/old/x/y"));
        assertNull(LocationMatcher.pathSuffix(exact, LocationMatcher.pathPattern(exact), "/old"));
        assertEquals("old/x", LocationUtils.relativePath(parse("h"), true, "/old/x"));
        // A match that leaves an empty suffix gives null.
        assertNull(LocationUtils.relativePath(star, true, "/old/"));
    }
}
