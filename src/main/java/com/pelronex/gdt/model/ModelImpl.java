package com.pelronex.gdt.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Parses a JSON reply into a bean of the class given, matching keys to the bean's properties.
 * A missing or unparsable reply gives null.
 */
public class ModelImpl implements IModel {

	private Class<?> cls;

	public ModelImpl(Class<?> cls) {
		this.cls = cls;
	}

	@Override
	public IData doParser(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			return (IData) JSON.parseObject(obj.toString(), cls);
		} catch (RuntimeException e) {
			Log.d("ModelImpl", "parse error: " + e);
			return null;
		}
	}
}
