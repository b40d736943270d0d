/*
 * Returns the device-wide bytes received plus bytes sent since boot; the context and package name
 * are not used.
 */
package com.garnetix.migu.utils;

import android.content.Context;
import android.net.TrafficStats;

public class TrafficUtil {

    /**
     * @param packageName 应用程序包名（未使用）
     * @return 设备总流量（接收与发送字节数之和）
     */
    public static long getAppTraffic(Context context, String packageName) {
        long rcv, snd;
        rcv = TrafficStats.getTotalRxBytes();
        snd = TrafficStats.getTotalTxBytes();
            // If TrafficStats reports UNSUPPORTED (-1) for both totals, the result is -2.
            return rcv + snd;
    }
}
