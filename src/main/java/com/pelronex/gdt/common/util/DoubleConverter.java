/*
 * Converts a double to and from its 8-byte IEEE 754 bit pattern, with the lowest byte first.
 */
package com.pelronex.gdt.common.util;

/**
 * double与字节数组（低字节在前）的相互转换 <br>
 *
 */
public class DoubleConverter {
	public static final byte[] doubleToByte(double d) {
		byte[] b = new byte[8];
		long l = Double.doubleToLongBits(d);
		for (int i = 0; i < b.length; i++) {
			// byteValue keeps the low 8 bits, and the shift then brings the next byte down.
			b[i] = Long.valueOf(l).byteValue();
			l = l >> 8;
		}
		return b;
	}

	public static final double byteToDouble(byte[] b) {
		long l;
		l = b[0];
		// Each mask clears the sign-extended high bits that a negative byte brings in: byte 0xFF
		// widens to -1 and would otherwise set every higher bit.
		l &= 0xff;
		l |= ((long) b[1] << 8);
		l &= 0xffff;
		l |= ((long) b[2] << 16);
		l &= 0xffffff;
		l |= ((long) b[3] << 24);
		l &= 0xffffffffl;
		l |= ((long) b[4] << 32);
		l &= 0xffffffffffl;
		l |= ((long) b[5] << 40);
		l &= 0xffffffffffffl;
		l |= ((long) b[6] << 48);
		l &= 0xffffffffffffffl;
		l |= ((long) b[7] << 56);
		return Double.longBitsToDouble(l);
	}
}
