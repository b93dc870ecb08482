// Stand-in: every caller's write(OutputWriter) is empty.
package com.xk72.proxy.output;

public class OutputWriter
{
}
