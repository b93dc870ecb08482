// Stand-in: counts the bytes read or skipped through it.
package com.xk72.proxy.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream
{
   private long count;
   
   public CountingInputStream(InputStream in)
   {
      super(in);
   }
   
   public long getCount()
   {
      return count;
   }
   
   @Override
   public int read() throws IOException
   {
      int b = in.read();
      count += b < 0 ? 0 : 1;
      return b;
   }
   
   @Override
   public int read(byte[] b, int off, int len) throws IOException
   {
      int n = in.read(b, off, len);
      count += Math.max(n, 0);
      return n;
   }
   
   @Override
   public long skip(long n) throws IOException
   {
      long s = in.skip(n);
      count += s;
      return s;
   }
}
