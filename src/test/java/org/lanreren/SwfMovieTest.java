/*
 * Loads a minimal SWF movie built from the same body, once plain and once zlib-compressed, and
 * checks the tags it reads. Also checks that a stream without a SWF signature is refused with an
 * IOException.
 */
package org.lanreren;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;
import org.lanreren.swf.GlyphTag;
import org.lanreren.swf.SwfMovie;
import org.lanreren.swf.Tag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class SwfMovieTest
{
   // Empty frame rect, 24 fps, 1 frame; DefineFont id 7 with 3 glyphs; tag 9 of 3 bytes; End
   private static final byte[] BODY = {0, 0, 24, 1, 0, (byte) 0x8B, 2, 7, 0, 6, 0, 7, 0, 8, 0, 0, 0, 0,
      0x43, 2, 1, 2, 3, 0, 0};
   
   @ParameterizedTest
   @ValueSource(booleans = {false, true})
   void loadsTags(boolean compressed) throws IOException
   {
      ByteArrayOutputStream swf = new ByteArrayOutputStream();
      // Eight-byte header: C or F for compressed or plain, version 10, and the file length as a
      // little-endian int, counting the header and the uncompressed body (8 + 25 = 33, so one byte
      // holds it).
      swf.write(new byte[] {(byte) (compressed ? 'C' : 'F'), 'W', 'S', 10, (byte) (8 + BODY.length), 0, 0, 0});
      // Closing the DeflaterOutputStream finishes the zlib stream; in the plain case closing the
      // byte array stream has no effect.
      try (OutputStream out = compressed ? new DeflaterOutputStream(swf) : swf)
      {
         out.write(BODY);
      }
      SwfMovie movie = new SwfMovie();
      movie.load(new ByteArrayInputStream(swf.toByteArray()));
      List<Tag> tags = movie.getTagReader().getTags();
      // The End tag is not in the list, which leaves the font and the tag of type 9.
      assertEquals(2, tags.size());
      GlyphTag font = (GlyphTag) tags.get(0);
      assertEquals(3, font.getGlyphCount());
      assertEquals(7, font.getTagId());
      assertEquals("type 9, 3 bytes", tags.get(1).toString());
   }
   
   @Test
   void refusesOtherStreams()
   {
      assertThrows(IOException.class, () -> new SwfMovie().load(new ByteArrayInputStream("GIF89a".getBytes())));
   }
}
