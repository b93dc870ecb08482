/*
 * Holds an SWF rectangle as four signed coordinates plus the bit width they are packed in. read
 * unpacks the bit-packed form from a reader, and computeSize works out how many bytes that form
 * would take for the current coordinates. The private factory methods build rectangles from min
 * and max values, from an origin and size, or from an AWT Rectangle.
 */
package org.lanreren.swf;

import com.xk72.charles.repeat.BitUtil;
import org.lanreren.reader.AbstractReader;

import java.awt.Rectangle;

public final class SwfRect implements Cloneable
{
   private int nBits;
   private long xMin;
   private long xMax;
   private long yMin;
   private long yMax;
   
   private static SwfRect fromRectangle(Rectangle rect)
   {
      // Turns position and size into min and max: x 10, width 5 gives xMin 10, xMax 15.
      return SwfRect.create(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
   }
   
   private static SwfRect create(long minX, long minY, long maxX, long maxY)
   {
      SwfRect rect = new SwfRect();
      rect.xMin = minX;
      rect.xMax = maxX;
      rect.yMin = minY;
      rect.yMax = maxY;
      return rect;
   }
   
   private static SwfRect createFromOrigin(long width, long height)
   {
      return SwfRect.create(0, 0, width, height);
   }
   
   /**
    * The field is a five-bit width followed by four signed values of that width, padded to a byte
    * boundary on both sides.
    */
   public final void read(AbstractReader reader)
   {
      reader.byteAlign();
      this.nBits = reader.readUBits(5);
      this.xMin = reader.readSBits(nBits);
      this.xMax = reader.readSBits(nBits);
      this.yMin = reader.readSBits(nBits);
      this.yMax = reader.readSBits(nBits);
      reader.byteAlign();
   }
   
   public final int computeSize()
   {
      // Overwrites nBits with the width derived from the largest absolute coordinate, so a width
      // set by read is replaced.
      this.nBits = BitUtil.bitsNeeded(true, Math.max(Math.max(Math.max(Math.abs(this.xMin), Math.abs(this.xMax)), Math.abs(this.yMin)), Math.abs(this.yMax)));
      
      // Five bits for the width plus four fields, rounded up to whole bytes: with nBits 15, 65
      // bits take 9 bytes.
      return (int) Math.ceil((5 + 4.0 * this.nBits) / 8.0);
   }
   
   private long getXMin()
   {
      return this.xMin;
   }
   private long getXMax()
   {
      return this.xMax;
   }
   private long getYMin()
   {
      return this.yMin;
   }
   private long getYMax()
   {
      return this.yMax;
   }
   private void setXMin(long minX)
   {
      this.xMin = minX;
   }
   private void setXMax(long maxX)
   {
      this.xMax = maxX;
   }
   private void setYMin(long minY)
   {
      this.yMin = minY;
   }
   private void setYMax(long maxY)
   {
      this.yMax = maxY;
   }
   
   @Override
   public final String toString()
   {
      StringBuffer b = new StringBuffer();
      b.append("(");
      b.append(this.xMin);
      b.append(",");
      b.append(this.yMin);
      b.append(",");
      b.append(this.xMax);
      b.append(",");
      b.append(this.yMax);
      b.append(")");
      
      return b.toString();
   }
   
   public final long getWidth()
   {
      return this.xMax - this.xMin;
   }
   /**
    * Moves only the maximum edge; xMin stays where it is.
    */
   private void setWidth(long width)
   {
      this.xMax = this.xMin + width;
   }
   public final long getHeight()
   {
      return this.yMax - this.yMin;
   }
   private void setHeight(long height)
   {
      this.yMax = this.yMin + height;
   }
   
   /**
    * All fields are primitives, so the field copy from Object.clone gives an independent
    * rectangle.
    */
   @Override
   public final Object clone()
   {
      try
      {
         return super.clone();
      } catch(CloneNotSupportedException ex)
      {
         return null; // should never occur
      }
   }
}
