// Stand-in for the AMF library's Parsable marker type.
package com.xk72.amf;

public interface Parsable
{
}
