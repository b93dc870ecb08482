/*
 * Bit and byte reader over an InputStream that keeps count of the bytes consumed so callers can
 * ask for the current position. The stream is wrapped first in a counting stream and then in a
 * DataInputStream, and that outer stream is also stored as the inherited input, so reads made
 * through the base class are counted too. Bulk reads, position queries and reset call byteAlign
 * first; the single-byte read does not.
 */
package org.lanreren.reader;

import com.xk72.proxy.io.CountingInputStream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader extends AbstractReader
{
   private final DataInputStream dataStream;
   private final CountingInputStream counter;
   
   public StreamReader(InputStream in)
   {
      // Counting must sit below the DataInputStream so every byte pulled through it is included in
      // getCount.
      this.counter = new CountingInputStream(in);
      this.dataStream = new DataInputStream(this.counter);
      this.input = this.dataStream;
   }
   
   /**
    * Calls byteAlign first, so any pending bit-level state is settled before the byte count is
    * reported.
    */
   public final long getPosition()
   {
      byteAlign();
      return this.counter.getCount();
   }
   
   @Override
   public int read(byte[] buffer, int offset, int len) throws IOException
   {
      byteAlign();
      return this.dataStream.read(buffer, offset, len);
   }
   
   @Override
   public final void readFully(byte[] buffer, int offset, int len) throws IOException
   {
      byteAlign();
      this.dataStream.readFully(buffer, offset, len);
   }
   
   /**
    * The overridden signature declares no IOException, so any failure is rethrown unchanged
    * through sneakyThrow instead of being wrapped.
    */
   @Override
   public int read()
   {
      try
      {
         return dataStream.read();
      }
      catch (Throwable e)
      {
         throw sneakyThrow(e);
      }
   }
   
   @Override
   public void close() throws IOException
   {
      this.dataStream.close();
   }
   
   @Override
   public void mark(int offset)
   {
      this.dataStream.mark(offset);
   }
   
   @Override
   public void reset() throws IOException
   {
      byteAlign();
      this.dataStream.reset();
   }
   
   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
