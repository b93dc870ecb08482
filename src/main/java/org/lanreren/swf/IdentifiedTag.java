/*
 * Base for tags whose body starts with a two-byte id. parse reads that id and then hands the
 * reader to the subclass's parseBody, so subclasses see the stream positioned just after it and
 * must count those two bytes as part of the tag length.
 */
package org.lanreren.swf;

import org.lanreren.reader.StreamReader;

abstract public class IdentifiedTag extends Tag implements TagIdHolder
{
   /**
    * Stays null until parse runs or setTagId is called.
    */
   private Integer tagId;
   
   public IdentifiedTag(int tagid)
   {
      super(tagid);
   }
   
   @Override
   public final void parse(StreamReader reader)
   {
      this.tagId = reader.readUI16();
      this.parseBody(reader);
   }
   
   abstract protected void parseBody(StreamReader reader);
   
   @Override
   public final Integer getTagId()
   {
      return tagId;
   }
   @Override
   public final void setTagId(Integer tagId)
   {
      this.tagId = tagId;
   }
   @Override
   public String toString()
   {
      return "tagid " + tagId + " " + super.toString();
   }
}
