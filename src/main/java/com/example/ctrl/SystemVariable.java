/*
 * Integer codes placed in Message.what, so each Handler can tell which request a message answers;
 * all values here are distinct.
 */
package com.example.ctrl;

public class SystemVariable {

    /**
     * The download codes are written in hex, 257 and 258 in decimal, well clear of the small codes
     * below.
     */
    public static final int   DOWNLOAD_COMPLETE       = 0x00000101;
    public static final int   FAIL_DOWNLOAD           = 0x00000102;

    public static final int TEXT_REFRESH = 1;
    public static final int TOP_TEXT = 2;
    public static final int DOWN_TEXT = 3;
    public static final int WHAT_DID_LOAD_DATA = 4;
    public static final int WHAT_DID_REFRESH = 5;
    public static final int WHAT_DID_MORE = 6;
    public static final int GET_TEXT_COMMENT = 7;
    public static final int ADD_TEXT_COMMENT = 8;
    /**
     * Zero is also the default what of a new Message, so a message whose code was never set reads
     * as ALL_DUAN_ZI.
     */
    public static final int ALL_DUAN_ZI = 0;
    public static final int ALL_DUAN_ZI_PIC = 9;
    public static final int TOP_TU_PIAN = 17;
    public static final int DOWN_TU_PIAN = 18;
    public static final int GET_TU_PIAN_COMMENT = 19;
    public static final int ADD_TU_PIAN_COMMENT= 20;
    public static final int LOAD_PIC = 21;
    public static final int DUAN_ZI_PIC_REFRESH =16;
    public static final int GET_GAME =22;
    
	
}
