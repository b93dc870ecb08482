package org.lanreren.swf;

public class TagFactory
{
   // Only DefineFont is parsed; every other tag skips its body
   public Tag createTag(int tagid)
   {
      return tagid == 10 ? new GlyphTag() : new EndTag(tagid);
   }
}
