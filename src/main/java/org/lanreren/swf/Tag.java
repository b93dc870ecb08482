/*
 * Base for a parsed SWF tag, holding its type and body length. read records the length and then
 * calls the subclass's parse. toString gives, for example, "type 10, 42 bytes".
 */
package org.lanreren.swf;

import com.xk72.proxy.output.OutputWriter;
import org.lanreren.reader.StreamReader;

public abstract class Tag
{
   private final int type;
   private TagReader tagReader;
   private int length;
   
   public Tag(int type)
   {
      this.type = type;
   }
   
   public final void setTagReader(TagReader tagReader)
   {
      this.tagReader = tagReader;
   }
   
   public final void read(StreamReader reader, int tagid, int length)
   {
      // Set before parse, so parse can use getLength.
      this.length = length;
      parse(reader);
   }
   
   public final int getLength()
   {
      return length;
   }
   
   public abstract void parse(StreamReader reader);
   public abstract void write(OutputWriter writer);
   
   @Override
   public String toString()
   {
      return "type " + type + ", " + length + " bytes";
   }
}
