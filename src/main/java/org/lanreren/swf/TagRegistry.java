/*
 * Looks up a TagIdHolder by numeric id; get returns null for an id with no entry.
 */
package org.lanreren.swf;

import java.util.HashMap;
import java.util.Map;

public final class TagRegistry
{
   private final Map<Integer, TagIdHolder> holders = new HashMap<Integer, TagIdHolder>();
   
   public final TagIdHolder get(int id)
   {
      return holders.get(id);
   }
}
