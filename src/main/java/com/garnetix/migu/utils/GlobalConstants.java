/*
 * Holds one app-wide, replaceable CargoBean reference that stays null until code assigns it.
 */
package com.garnetix.migu.utils;

import com.garnetix.migu.bean.CargoBean;

/**
 * 全局共享数据，保存当前的CargoBean
 */
public class GlobalConstants {
    public static CargoBean CUR_CARGOBEAN = null;
}
