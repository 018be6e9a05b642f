/*
 * Loads /epos.properties from the classpath into a singleton that is created on the first
 * getInstance call and guarded by synchronization. If the resource is missing or cannot be read,
 * the properties stay empty, so getValue returns null for every key instead of failing.
 */
package com.ixdavel.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * EPOS 商户设置：类路径资源 /epos.properties，第一次使用时读入一次
 */
public class Configuration {

	private static final String RESOURCE = "/epos.properties";
	private static Configuration instance;

	private final Properties properties = new Properties();

	private Configuration() {
		try {
			InputStream in = Configuration.class.getResourceAsStream(RESOURCE);
			if (in != null) {
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized Configuration getInstance() {
		if (instance == null) {
			instance = new Configuration();
		}
		return instance;
	}

	/**
	 * 没有该设置时返回 null
	 */
	public String getValue(String key) {
		return properties.getProperty(key);
	}
}
