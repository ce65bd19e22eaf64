package com.cysanix.smarttouch.sem.tools.dao.mtouch;

import kr.co.cymetor.utils.BinaryUtil;
import kr.co.cymetor.utils.LOG;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): one Mobile Touch coupon record as read from the applet.
 */
public class MobileTouchCoupon {
	private byte[] record;

	public static MobileTouchCoupon getParsingCouponObject(byte[] data) {
		if (data == null || data.length == 0) return null;
		MobileTouchCoupon c = new MobileTouchCoupon();
		c.record = data.clone();
		return c;
	}

	public void dumpToLogcat() {
		LOG.info("++ coupon : [%s]", BinaryUtil.toHexString(record));
	}
}
