package com.eltavan.visij.adaptors;

/**
 * Utility class for accessing numeric data from an encoded protocol.
 *
 */
public class Numeric {
    private long value;
    private byte[] data;

    /**
     * Reads ASCII digits with the first byte least significant: {'3','2','1'} gives 123. A zero
     * byte counts as digit 0. The bytes are kept as data, so getBytes returns them unchanged.
     */
    public Numeric(byte[] numeric) {
        data = numeric;
        long val = 0;
        for(int i = numeric.length - 1; i >= 0; --i){
            int num = numeric[i];
            val*=10;
            if(num != 0)
                val += num - '0';
        }
        value =  val;
    }

    public Numeric(long numeric) {

        value = numeric;
    }


    public Numeric(int numeric) {

        value = numeric;
    }

    public Numeric(byte numeric) {

        value = numeric;
    }

    public int getIntValue() {
        return (int)value;
    }

    public byte getByteValue() {
        return (byte)value;
    }


    public long getLongValue() {
        return value;
    }

    /**
     * Builds minimal little-endian bytes once and caches them: 0x1234 gives {0x34, 0x12}. A value
     * of 0 gives an empty array, and a negative value all eight bytes of its long.
     */
    public byte[] getBytes() {
        if (data == null) {
            long v = value;
            int size = 0;
            while (v != 0) {
                size++;
                v >>>= 8;
            }

            v = value;
            byte[] dat = new byte[size];
            for (int i = 0; i < size; i++) {
                dat[i] = (byte)(v & 0xFF);
                v >>= 8;
            }
            data = dat;
        }

        return data;
    }

    public  byte[] getBytes(final int len) {
       byte []b = getBytes();
       if( len == b.length )
            return b;
        else {
            // Pads with zero bytes, or drops the high-order bytes, to reach exactly len.
            byte[] resize = new byte[len];
            System.arraycopy(b, 0, resize, 0, Math.min(len,b.length) );
            return resize;
        }
    }


   /**
    * One decimal digit per byte, least significant first: 1234 with n=3 gives {4,3,2}. Unused high
    * slots stay 0.
    */
   public byte[]getBCD(int n) {

        long val = value;
        byte []bcd = new byte[n];
        for( int i = 0; i < n ; i++) {
            bcd[i] = (byte) (val % 10);
            val /= 10;
            if( val == 0)
                break;
        }
        return bcd;
    }
}
