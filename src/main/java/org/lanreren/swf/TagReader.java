/*
 * Reads the sequence of SWF tags that follows the header and keeps them in order. Each record
 * header is split into a tag id and length, the movie's factory builds a tag object, the tag
 * parses itself, and the reader's position is checked against the declared end so that short tags
 * are skipped forward and overruns fail. Reading stops at an end-of-stream or at a tag with id 0.
 */
package org.lanreren.swf;

import com.xk72.amf.Parsable;
import com.xk72.proxy.output.OutputWriter;
import org.lanreren.reader.StreamReader;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TagReader implements Parsable
{
   private SwfMovie movie;
   /**
    * Filled in file order by readTags; the end tag is never added.
    */
   private final List<Tag> tags = new ArrayList<Tag>();
   
   public TagReader()
   {
   }
   
   private TagReader(SwfMovie movie)
   {
      this.movie = movie;
   }
   
   public final void readTags(StreamReader reader)
   {
      // Fails if setMovie has not been called first.
      TagFactory tagFactory = movie.getFactory();
      
      int tagid;
      while (true)
      {
         int header;
         try
         {
            header = reader.readUI16();  /* read header, containing tag_id and tag_len */
         }
         catch (Exception e)
         {
            // Running out of data ends reading quietly after printing the trace; any other failure
            // is rethrown.
            if (!(e instanceof EOFException))
               throw sneakyThrow(e);
            e.printStackTrace();
            break;
         }
         
         // The upper ten bits are the id and the lower six the length: 0x0043 gives tag 1 with
         // length 3.
         tagid = header >>> 6;
         int taglen = header & 0x3f;
         // A six-bit length of 0x3f means the real length follows as a 32-bit value; 0x0A7F gives
         // tag 41 in this long form.
         if (taglen == 0x3f)
            taglen = reader.readUI32();

         if (tagid == 0) // end tag
            break;
         
         Tag tag = tagFactory.createTag(tagid);
         tag.setTagReader(this);
         
         // Taken after the record header, so endByte marks the end of the body alone.
         long startByte = reader.getPosition();
         long endByte = startByte + taglen;
         
         tag.read(reader, tagid, taglen);
         
         if (reader.getPosition() == endByte)
         {
            // all is ok
         }
         else if (endByte > reader.getPosition())
         {
            reader.skipBytes((int) (endByte - reader.getPosition()));
         }
         else
         {
            throw sneakyThrow(new IOException("Tag " + tagid + " with length " + taglen + 
               " class " + tag.getClass().getName() +
               " overran by " + (reader.getPosition() - endByte) + " bytes"));
         }
         
         // A tag is only stored once its length check has passed.
         tags.add(tag);
      }
   }
   
   public final void write(OutputWriter writer)
   {
   }
   
   private SwfMovie getMovie()
   {
      return movie;
   }
   public final void setMovie(SwfMovie movie)
   {
      this.movie = movie;
   }
   public final List<Tag> getTags()
   {
      return tags;
   }
   
   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
