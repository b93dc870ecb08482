package com.xk72.charles.repeat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public final class StreamUtil
{
   // Fills b as far as the stream goes
   public static void readBytes(InputStream in, byte[] b)
   {
      try
      {
         in.readNBytes(b, 0, b.length);
      }
      catch (IOException e)
      {
         throw new UncheckedIOException(e);
      }
   }
}
