/*
 * Loads an SWF movie from a stream and keeps the parsed header and tags. load first lets SwfHeader
 * read the header, which may switch to a decompressing reader, then creates a TagReader, links it
 * back to this movie and reads every tag through the reader the header returned. TagReader asks
 * the movie for its TagFactory, so the factory must be set before tags are read. The registry maps
 * ids to tag holders for lookups.
 */
package org.lanreren.swf;

import com.xk72.proxy.output.OutputWriter;
import org.lanreren.reader.StreamReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>SwfMovie</code> represents an SWF movie and can be used to read the tags in the SWF file.
 */
public class SwfMovie
{
   private SwfHeader header = null;
   private TagReader tagReader;
   private TagRegistry registry = new TagRegistry();
   private TagFactory factory;
   
   /**
    * Opens a fixed local file, loads it and closes the stream, without printing the result.
    */
   public static void main(String[] args) throws IOException
   {
      SwfMovie movie = new SwfMovie();
      InputStream inp = new FileInputStream("/Users/example/Desktop/main.swf");
      movie.load(inp);
      inp.close();
   }

   public SwfMovie()
   {
      this(new TagFactory());
   }
   
   private SwfMovie(TagFactory factory)
   {
      this.factory = factory;
   }
   
   public final void load(InputStream inputStream)
   {
      this.header = new SwfHeader();
      StreamReader reader = this.header.readStream(inputStream);
      
      // setMovie must run before readTags, because readTags fetches the tag factory from the
      // movie.
      this.tagReader = new TagReader();
      this.tagReader.setMovie(this);
      this.tagReader.readTags(reader);
   }
   
   private void write(OutputWriter writer)
   {
   }
   
   private StreamReader readStream(InputStream inputStream)
   {
      this.header = new SwfHeader();
      return this.header.readStream(inputStream);
   }
   
   
   private TagIdHolder lookupTag(int id)
   {
      return this.registry.get(id);
   }
   
   private SwfHeader getHeader()
   {
      return this.header;
   }
   
   public final TagReader getTagReader()
   {
      return this.tagReader;
   }

   private static boolean isSupported()
   {
      return true;
   }
   
   private void setHeader(SwfHeader header)
   {
      this.header = header;
   }
   private void setTagReader(TagReader tagReader)
   {
      this.tagReader = tagReader;
      // Links the reader back to this movie so it can reach the factory.
      this.tagReader.setMovie(this);
   }
   private TagRegistry getRegistry()
   {
      return registry;
   }
   private void setRegistry(TagRegistry registry)
   {
      this.registry = registry;
   }
   
   public final TagFactory getFactory()
   {
      return factory;
   }
   private void setFactory(TagFactory factory)
   {
      this.factory = factory;
   }
   
   private static void initialize()
   {
   }
}
