/*
 * Reads the fixed FLV file header: a three-byte signature, a version byte, a flags byte holding
 * the audio and video bits, and a four-byte header length. readHeader checks the signature, fills
 * the version and the two flags, and keeps any header bytes beyond the standard nine in data.
 * isFlv and hasFlvSignature only check the signature and can be used on their own before a reader
 * exists.
 */
package org.lanreren.flv;

import com.xk72.charles.repeat.StreamUtil;
import org.lanreren.reader.AbstractReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FlvFile
{
   private int version;
   private boolean audio;
   private boolean video;
   private byte[] data;
   
   /**
    * Consumes three bytes from the stream, so the caller must reopen or reset the stream before
    * parsing the same data.
    */
   public static boolean isFlv(InputStream in)
   {
      byte[] b = new byte[3];
      StreamUtil.readBytes(in, b);
      return hasFlvSignature(b);
   }
   
   /**
    * Expects at least three elements; only bytes 0 to 2 are compared.
    */
   public static boolean hasFlvSignature(byte[] header)
   {
      if (header[0] == (byte) 'F' && header[1] == (byte) 'L' && header[2] == (byte) 'V')
         return true;
      else
         return false;
   }
   
   public final void readHeader(AbstractReader reader) throws IOException
   {
      byte[] b = new byte[3];
      reader.read(b, 0, 3);
      if (!hasFlvSignature(b))
         throw new IOException("Not an FLV file");
      // The version and flag reads here must stay in this order, because they follow the byte
      // layout of the header.
      this.version = reader.readUI8();
      // The first five bits and one later bit are skipped; only the audio and video bits are kept.
      reader.readUBits(5);
      this.audio = reader.readBit();
      reader.readUBits(1);
      this.video = reader.readBit();
      int headerLen = Integer.reverseBytes(reader.readUI32()); // big-endian in the file
      // A plain header declares 9, the bytes already consumed (3 signature, 1 version, 1 flags, 4
      // length), so headerLen - 9 extra bytes follow.
      if (headerLen < 9)
         throw new IOException("Invalid FLV header length: " + headerLen);
      this.data = readBytes(reader, headerLen - 9);
   }

   /**
    * Copies up to len bytes in chunks of at most 8192 and stops early if the reader returns no
    * data, so the result can be shorter than len. For len 0 the buffer is empty, the loop never
    * runs and an empty array comes back.
    */
   private static byte[] readBytes(AbstractReader reader, int len) throws IOException
   {
      int chunk = Math.min(len, 8192);
      ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
      byte[] buf = new byte[chunk];
      int remaining = len;
      while (remaining > 0)
      {
         int n = reader.read(buf, 0, Math.min(buf.length, remaining));
         if (n <= 0)
            break;
         out.write(buf, 0, n);
         remaining -= n;
      }
      return out.toByteArray();
   }

   private byte[] getData()
   {
      return data;
   }
   private void setData(byte[] data)
   {
      this.data = data;
   }
   public final boolean getAudio()
   {
      return audio;
   }
   private void setAudio(boolean audio)
   {
      this.audio = audio;
   }
   public final boolean getVideo()
   {
      return video;
   }
   private void setVideo(boolean video)
   {
      this.video = video;
   }
   public final int getVersion()
   {
      return version;
   }
   private void setVersion(int version)
   {
      this.version = version;
   }
}
