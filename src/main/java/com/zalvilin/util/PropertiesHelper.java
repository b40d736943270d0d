/*
 * Loads properties resources from the classpath and caches one Properties object per path in a
 * shared map. getProperties and getValueA look in the cache and load the file on a miss.
 * serverProperties is filled from server_info.properties when the class loads, and getDomainValue
 * reads from it, with system properties taking precedence.
 */
package com.zalvilin.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class PropertiesHelper {

	public static final String PROPERTIES_SERVER = "/assets/server_info.properties";
	
	// 跟踪测试地址
	public static String EPG_STB_TEST = "epg_stb_test";
	// 跟踪测试地址
	public static String EPG_SERVER_TEST = "epg_server_test";
	// 跟踪测试地址
	public static String EPG_IMG_SERVER_TEST = "epg_img_server_test";

	// User 服务器。
	public static String USER_SERVER = "user_server";
	// 推荐服务器。
	public static String RECOMMEND_SERVER = "recommend_server";
	// APK 升级服务器
	public static String UPDATE_SERVER = "update_server";

	public static String IS_OUT_TEST = "is_out_test";

	public static String OUT_TEST_URL = "out_test_url";
	// m3u8 地址
	public static String M3U8_SERVER = "m3u8_server";
	// 时间同步地址
	public static String TIME_SERVER = "time_server";

	public static String LIVE_DIFF = "live_diff";
	
	public static String TYPE = "type";
	
	public static String VERSION_TYPE_KEY = "version_type";
	
	public static String IS_DIRECT_SWITCH = "is_direct_switch";
	
	public static String ACCREDIT = "accredit_url";
	
	public static String UPDATE_ON_OFF = "update_on_off";
	
	public static String PAUSE_SUPPORT = "pause_support";
	
	public static String LOGIN = "login";
	// 后台主机（可用同名系统属性覆盖）
	public static String SERVER_HOST = "server_host";

	/**
	 * Must stay declared before serverProperties. Static fields initialise in order, and
	 * getProperties would otherwise find this map still null.
	 */
	private static HashMap<String, Properties> propertiesCache = new HashMap<String, Properties>();

	private static Properties serverProperties = getProperties(PROPERTIES_SERVER);

	/**
	 * 获取配置文件内容，返回一个包含所有属性的 Properties 对象
	 * @param fileName 配置文件路径
	 * @return 属性集合对象
	 */
	public static Properties getProperties(String fileName) {

		// The lookup happens before the lock. A thread that saw a miss therefore reloads and
		// replaces the entry even if another thread filled it in the meantime; the content is the
		// same either way.
		Properties properties = propertiesCache.get(fileName);

		synchronized (propertiesCache) {

			if (properties == null) {
				synchronized (propertiesCache) {
					properties = loadProperties(fileName);
					propertiesCache.put(fileName, properties);
				}
			}
		}

		if (properties == null) {
			return null;
		}

		return properties;
	}

	/**
	 * 真正加载配置文件的方法
	 * @param fileName 配置文件路径
	 * @return 属性集合对象
	 */
	private static Properties loadProperties(String fileName) {

		// An empty path or a missing resource gives an empty Properties rather than null. That
		// empty object is cached, so the file is not looked for again.
		Properties properties = new Properties();

		if (StringUtils.isNotEmpty(fileName)) {

			InputStream is = PropertiesHelper.class.getResourceAsStream(fileName);
			
			try {
				if (is != null) {
					properties.load(is);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (null != is) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return properties;
	}

	/**
	 * 先以文件名(路径)为 key，到 properties 的缓存中获取一个 Properties (属性集合对象)，
	 * 如果缓存中没有，再去读取配置文件加载一个属性集合对象到缓存中,再从中取出 value
	 * @param fileName 配置文件路径
	 * @param key 属性名
	 * @return 属性名为 key 的属性值
	 */
	public static String getValueA(String fileName, String key) {

		Properties properties = propertiesCache.get(fileName);

		synchronized (propertiesCache) {

			if (properties == null) {
				synchronized (propertiesCache) {
					properties = loadProperties(fileName);
					propertiesCache.put(fileName, properties);
				}
			}
		}
		return (properties == null) ? null : properties.getProperty(key);
	}

	public static String getDomainValue(String key, String defaultValue) {

		if (serverProperties == null) {
			return defaultValue;
		}

		// For example, a server_host system property is used when it is set; otherwise the file
		// value is used. A result that StringUtils.isNotEmpty rejects falls back to defaultValue.
		String value = System.getProperty(key, serverProperties.getProperty(key));
		return StringUtils.isNotEmpty(value) ? value : defaultValue;
	}
}
