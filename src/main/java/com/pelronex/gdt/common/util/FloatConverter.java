/*
 * Converts a float to and from its four IEEE-754 bytes, lowest byte first, through the float's int
 * bit pattern.
 */
package com.pelronex.gdt.common.util;

/**
 * Java里的浮点型数据类型为长度32Bit，采用"IEEE-754"标准，
 * 此类在浮点型数值与字节数组（低位在前）之间进行转换
 *
 */
public class FloatConverter {
    
    /**
     * 将浮点型数值转换为字节数组
     * @param f
     * @return
     */
    public static final byte [] floatToByte(float f){
        byte [] b = new byte[4];
        int l = Float.floatToIntBits(f);
        int len = b.length;
        for(int i=0;i<len;i++){
            // Keeps the low 8 bits of the shifted pattern, so 1.0f (0x3F800000) gives {0x00, 0x00,
            // 0x80, 0x3F}.
            b[i]=new Long(l).byteValue();
            l=l>>8;
        }
        return b;
    }
       
    /**
     * 将字节数组转变为浮点型数值
     * @param b
     * @return
     */
    public static final float byteToFloat(byte [] b){
        int i=b[0]&0xFF;
        i |= (b[1]<<8)&0xFFFF;
        i |= (b[2]<<16)&0xFFFFFF;
        i |= (b[3]<<24)&0xFFFFFFFF;    
        return Float.intBitsToFloat(i);
    }
}
