/*
 * Exposes a tag id as a boxed Integer with a getter and a setter.
 */
package org.lanreren.swf;

public interface TagIdHolder
{
   Integer getTagId();
   void setTagId(Integer tagId);
}
