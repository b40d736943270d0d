package com.zalvilin.util;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetTools {

	/**
	 * The hardware address of the first network interface that shows one, as "aa:bb:cc:dd:ee:ff";
	 * empty when none does.
	 */
	public static String getMACAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac != null && mac.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						if (sb.length() > 0) {
							sb.append(':');
						}
						sb.append(String.format("%02x", b));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
