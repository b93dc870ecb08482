/*
 * Holds a font definition tag (type 10) and records only how many glyphs it has. After the font id
 * has been read by the parent class, parseBody reads the glyph offset table and skips the shape
 * data behind it.
 */
package org.lanreren.swf;

import com.xk72.proxy.output.OutputWriter;
import org.lanreren.reader.StreamReader;

public final class GlyphTag extends IdentifiedTag
{
   private int glyphCount;
   
   public GlyphTag()
   {
      super(10); // DefineFont tag
   }
   
   @Override
   public final String toString()
   {
      StringBuffer b = new StringBuffer();
      b.append("Unnamed, ");
      b.append(this.glyphCount);
      b.append(" glyphs");
      return b.toString();
   }
   
   @Override
   protected final void parseBody(StreamReader reader)
   {      
      // The first offset points just past the offset table, and each entry there is two bytes, so
      // halving it gives the glyph count: an offset of 6 means three glyphs.
      int minGlyphOffset = reader.readUI16();
      
      this.glyphCount = minGlyphOffset / 2;
      // Sized to at least one so that offset 0 can still be stored when the count is zero.
      int[] glyphOffsets = new int [Math.max(glyphCount, 1)]; // the first offset is always there
      glyphOffsets [0] = minGlyphOffset;
      
      for (int i = 1; i < this.glyphCount; i++)
      {
         glyphOffsets[i] = reader.readUI16();
      }
      
      // Subtracts the two-byte font id and the offset table already read; with length 40 and a
      // first offset of 6, 40 - 2 - 6 = 32 shape bytes are skipped.
      reader.skipBytes(this.getLength() - 2 - Math.max(minGlyphOffset, 2)); // the font id counts in the length
   }
   
   @Override
   public final void write(OutputWriter writer)
   {
   }
   
   private void setGlyphCount(int glyphCount)
   {
      this.glyphCount = glyphCount;
   }
   public final int getGlyphCount()
   {
      return glyphCount;
   }
}
