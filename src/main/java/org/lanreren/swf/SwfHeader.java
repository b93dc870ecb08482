/*
 * Parses the SWF file header and hands back a reader positioned at the first tag. readStream
 * checks the three-byte signature, reads the version and file length from the raw stream, and when
 * the signature starts with 'C' switches to an inflating stream for everything after those first
 * eight bytes. It then reads the frame rectangle, frame rate and frame count. The returned reader
 * must be used for all later reading, because for compressed files the original stream is no
 * longer readable as plain data.
 */
package org.lanreren.swf;

import com.xk72.amf.Parsable;
import com.xk72.charles.repeat.StreamUtil;
import com.xk72.proxy.output.OutputWriter;
import com.xk72.util.CustomInflater;
import org.lanreren.reader.StreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class SwfHeader implements Parsable
{
   private int version;
   private int fileLength;
   private SwfRect frameSize;
   private int frameRateFixed;
   private int frameCount;
   private boolean compressed;
   
   /**
    * Consumes three bytes from the stream, so the caller must reopen or reset it before calling
    * readStream.
    */
   public static boolean isSwf(InputStream in)
   {
      byte[] b = new byte[3];
      StreamUtil.readBytes(in, b);
      return SwfHeader.isSwfSignature(b);
   }
   
   private static boolean isSwfSignature(byte[] header)
   {
      // Accepts 'F' (uncompressed) or 'C' (compressed) followed by "WS".
      if ((header[0] == (byte) 'C' || header[0] == (byte) 'F') && header[1] == (byte) 'W' && header[2] == (byte) 'S')
         return true;
      else
         return false;
   }
   
   public final StreamReader readStream(InputStream inputStream)
   {
      byte[] data = new byte[3];
      try
      {
         inputStream.read(data, 0, 3);
         if (!SwfHeader.isSwfSignature(data))
            throw new IOException("Not a SWF");
         compressed = (data[0] == (byte) 'C');
      }
      catch (IOException e)
      {
         throw sneakyThrow(e);
      }
      
      // Version and length are stored uncompressed in both forms, so they are read through a
      // reader on the raw stream.
      StreamReader reader = new StreamReader(inputStream);
      
      this.version = reader.readUI8();
      this.fileLength = reader.readUI32();
      
      if (this.compressed)
      {
         // The rest of the file is zlib data; the new reader counts positions from zero at the
         // start of the inflated data.
         Inflater inflater = new CustomInflater();
         InflaterInputStream decompressStream = new InflaterInputStream(inputStream, inflater);
         
         reader = new StreamReader(decompressStream);
      }
      
      this.frameSize = new SwfRect();
      this.frameSize.read(reader);
      
      this.frameRateFixed = reader.readUI16();
      this.frameCount = reader.readUI16();
      
      return reader;
   }
   
   private void write(OutputWriter writer)
   {
   }
   
   private int getHeaderSize()
   {
      // For a rectangle that needs nine bytes the header is 12 + 9 = 21 bytes.
      return 12 + this.frameSize.computeSize(); // signature (3), version (1), file length (4), rectangle size, frame rate (2), frame count (2)
   }
   
   public final int getVersion()
   {
      return version;
   }
   private void setVersion(int version)
   {
      this.version = version;
   }
   public final int getFileLength()
   {
      return fileLength;
   }
   private void setFileLength(int fileLength)
   {
      this.fileLength = fileLength;
   }
   public final SwfRect getFrameSize()
   {
      return frameSize;
   }
   private void setFrameSize(SwfRect frameSize)
   {
      this.frameSize = frameSize;
   }
   private int getFrameRateFixed()
   {
      return frameRateFixed;
   }
   private void setFrameRateFixed(int frameRateFixed)
   {
      this.frameRateFixed = frameRateFixed;
   }
   /**
    * The rate is fixed point with eight fractional bits: a stored 0x1800 gives 24, and the
    * fraction is dropped.
    */
   public final int getFrameRate()
   {
      return this.frameRateFixed >> 8;
   }
   /**
    * Stores a whole rate with a zero fraction, so 30 becomes 0x1E00.
    */
   private void setFrameRate(int frameRate)
   {
      this.frameRateFixed = frameRate << 8;
   }
   public final int getFrameCount()
   {
      return frameCount;
   }
   private void setFrameCount(int frameCount)
   {
      this.frameCount = frameCount;
   }
   public final boolean isCompressed()
   {
      return compressed;
   }
   private void setCompressed(boolean compressed)
   {
      this.compressed = compressed;
   }
   
   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
