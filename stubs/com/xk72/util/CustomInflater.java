// Stand-in: a plain zlib Inflater.
package com.xk72.util;

import java.util.zip.Inflater;

public class CustomInflater extends Inflater
{
}
