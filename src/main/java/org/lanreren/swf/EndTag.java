/*
 * Marks the end of a tag sequence: parsing skips whatever body bytes the tag declares, and writing
 * emits nothing.
 */
package org.lanreren.swf;

import com.xk72.proxy.output.OutputWriter;
import org.lanreren.reader.StreamReader;

public final class EndTag extends Tag
{
   public EndTag(int tagid)
   {
      super(tagid);
   }
   
   @Override
   public final void parse(StreamReader reader)
   {
      reader.skipBytes(this.getLength());
   }
   
   @Override
   public final void write(OutputWriter writer)
   {
   }
}
