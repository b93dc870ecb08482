// Stand-in: a marker type.
package com.xk72.amf;

public interface Parsable
{
}
