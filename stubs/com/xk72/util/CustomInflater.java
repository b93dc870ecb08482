// Stand-in for the util library's CustomInflater: a plain zlib Inflater.
package com.xk72.util;

import java.util.zip.Inflater;

public class CustomInflater extends Inflater
{
}
