package com.pelronex.gdt.common.util;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Copies the entries of a parsed JSON object onto the bean fields of the same name; values are
 * stored as text, the type of every bean field.
 */
public class MapToObjectUtil {

	public static void mapToObject(Object bean, Map<?, ?> map) {
		if (bean == null || map == null) {
			return;
		}
		for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (field.getType() == String.class && map.containsKey(field.getName())) {
					Object value = map.get(field.getName());
					try {
						field.setAccessible(true);
						field.set(bean, value == null ? null : String.valueOf(value));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
