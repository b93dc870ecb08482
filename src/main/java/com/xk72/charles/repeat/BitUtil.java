package com.xk72.charles.repeat;

public final class BitUtil
{
   // Bits to hold a value >= 0; a signed field needs one more
   public static int bitsNeeded(boolean signed, long value)
   {
      return (signed ? 65 : 64) - Long.numberOfLeadingZeros(value);
   }
}
