// Stand-in: rewrites one URL.
package com.xk72.proxy.reverse;

public interface Rewriter {
    /** null: leave it. */
    String rewrite(String url);
}
