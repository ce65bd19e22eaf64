package com.cysanix.smarttouch.sem.tools;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): applet ids the components select.
 */
public class AppletFeatures {
	public static final byte[] AID_MOBILETOUCH_SMARTPAY = {(byte) 0xD4, 0x10, 0x00, 0x00, 0x11, 0x4B, 0x54, 0x10, 0x00, 0x01, 0x01, 0x00, 0x01};
}
