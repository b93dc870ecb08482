/*
 * Checks FLV header parsing, and the signature checks that tell FLV streams from SWF streams.
 */
package org.lanreren;

import org.junit.jupiter.api.Test;
import org.lanreren.flv.FlvFile;
import org.lanreren.reader.StreamReader;
import org.lanreren.swf.SwfHeader;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import static org.junit.jupiter.api.Assertions.*;

class FlvFileTest
{
   @Test
   void readsAudioOnlyHeader() throws IOException
   {
      // Signature, version 1, a flags byte with only the audio bit set, then the header size 9 as
      // a big-endian int; four zero bytes follow.
      StreamReader reader = new StreamReader(new ByteArrayInputStream(new byte[] {'F', 'L', 'V', 1, 4, 0, 0, 0, 9, 0, 0, 0, 0}));
      FlvFile flv = new FlvFile();
      flv.readHeader(reader);
      assertEquals(1, flv.getVersion());
      assertTrue(flv.getAudio());
      assertFalse(flv.getVideo());
      // readHeader stops after the 9-byte header and leaves the following four bytes unread.
      assertEquals(9, reader.getPosition());
   }
   
   @Test
   void signaturesTellApart()
   {
      byte[] flv = {'F', 'L', 'V'};
      byte[] swf = {'C', 'W', 'S'};
      assertTrue(FlvFile.isFlv(new ByteArrayInputStream(flv)));
      assertFalse(FlvFile.isFlv(new ByteArrayInputStream(swf)));
      assertTrue(SwfHeader.isSwf(new ByteArrayInputStream(swf)));
      assertFalse(SwfHeader.isSwf(new ByteArrayInputStream(flv)));
   }
}
