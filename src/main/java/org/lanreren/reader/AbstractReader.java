/*
 * Reads SWF/FLV-style values from a byte source: byte-aligned unsigned 8-, 16- and 32-bit
 * integers, and bit fields that share a one-byte buffer. Every whole-byte read realigns first,
 * which drops any unread bits of the current byte. End of input throws EOFException without any
 * throws clause.
 */
package org.lanreren.reader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

// SWF/FLV values: little-endian numbers, bit fields high bit first
public abstract class AbstractReader
{
   protected InputStream input;
   private int bits;
   private int bitCount; // bits of the current byte not yet read
   
   public abstract int read();
   public abstract int read(byte[] buffer, int offset, int len) throws IOException;
   public abstract void readFully(byte[] buffer, int offset, int len) throws IOException;
   public abstract void close() throws IOException;
   public abstract void mark(int offset);
   public abstract void reset() throws IOException;
   
   public final int readUI8()
   {
      byteAlign();
      int b = read();
      if (b < 0)
         throw sneakyThrow(new EOFException());
      return b;
   }
   
   public final int readUI16()
   {
      // The left operand is read first, so the first byte is the low one: bytes 0x34 then 0x12
      // give 0x1234.
      return readUI8() | readUI8() << 8;
   }
   
   public final int readUI32()
   {
      // Values of 2^31 or more come out negative in an int.
      return readUI16() | readUI16() << 16;
   }
   
   public final boolean readBit()
   {
      if (bitCount == 0)
      {
         bits = readUI8();
         bitCount = 8;
      }
      // Bits go from high to low: for byte 0b1010_0000 the first call returns bit 7, which is
      // true.
      return (bits >> --bitCount & 1) != 0;
   }
   
   public final int readUBits(int n)
   {
      int v = 0;
      for (int i = 0; i < n; i++)
         v = v << 1 | (readBit() ? 1 : 0);
      return v;
   }
   
   public final int readSBits(int n)
   {
      // Example: n = 3 and raw 0b110 (6); shifting left by 29 and arithmetically right by 29 gives
      // -2.
      return readUBits(n) << (32 - n) >> (32 - n); // sign-extend from bit n-1
   }
   
   public final void byteAlign()
   {
      bitCount = 0;
   }
   
   public final void skipBytes(int n)
   {
      byteAlign();
      try
      {
         // skipNBytes throws EOFException if the stream ends before n bytes.
         input.skipNBytes(n);
      }
      catch (IOException e)
      {
         throw sneakyThrow(e);
      }
   }
   
   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // At the call site T is inferred as RuntimeException, so the compiler asks for no
      // declaration; the unchecked cast leaves the original exception to be thrown.
      throw (T) thrown;
   }
}
