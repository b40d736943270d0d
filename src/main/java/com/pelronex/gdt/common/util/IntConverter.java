/*
 * Converts an int to and from a four-byte array with the lowest byte at index 0.
 */
package com.pelronex.gdt.common.util;

/**
 * Int类型字节转换函数类<br>
 * 整型数据长度, 32Bit
 *
 */
public class IntConverter {
    /**
     * 把整型数字转换成字节数组
     * @param number
     * @return
     */
    public static final byte [] intToByte(int number){
        byte[] b = new byte [4];
        // For 0x12345678 the bytes are {0x78, 0x56, 0x34, 0x12}.
        b[0] = (byte) (number&0xFF);
        b[1] = (byte) ((number&0xFF00)>>8);
        b[2] = (byte) ((number&0xFF0000)>>16);
        b[3] = (byte) ((number&0xFF000000)>>24);
        return b;        
    }
    
    /**
     * 把字节数组转换为整型数
     * Int类型和字节数组的互相转换
     * @param b
     * @return
     */
    public static final int byteToInt(byte [] b){
        // Masking with 0xff stops a negative byte such as 0x80 from sign-extending and setting the
        // higher bits.
        int s0 = b[0] & 0xff;// 最低位
        int s1 = b[1] & 0xff;
        int s2 = b[2] & 0xff;
        int s3 = b[3] & 0xff; // 最高位

        s1 <<= 8;
        s2 <<= 16;
        s3 <<= 24;
        return s0 | s1 | s2 | s3;  
    }
}
