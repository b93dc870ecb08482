// Stand-in: a rule for the locations its source matches.
package com.xk72.net;

public interface LocationMapping {
    Location getSourceLocation();
}
