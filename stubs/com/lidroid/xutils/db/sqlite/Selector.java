/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): a query on one entity table with conditions
 * joined by AND. See DbUtils.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * ANDs conditions as a quoted column, op and ?, with each value kept as a string arg; a null value
 * gives IS NULL for "=", else IS NOT NULL.
 */
public class Selector {
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append('"').append(columnName).append('"');
		if (value == null) {
			where.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			where.append(' ').append(op).append(" ?");
			args.add(String.valueOf(value));
		}
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		return where(columnName, op, value);
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getWhere() {
		return where.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
