/*
 * Stand-in for xUtils 2's DbUtils (com.lidroid.xutils), which no registry serves: a small working
 * replacement over SQLite with only the members the app calls. One database per name; one table
 * per entity class (its name with '.' replaced by '_'), created on the first save. Columns are the
 * non-static fields of the class and its superclasses of a plain type (String, numbers, boolean),
 * named by @Column or the field name; the int field "id" is the autoincrement key. As in xUtils,
 * finding in a table that does not exist yet gives null.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one instance per database file path and opens a new one if the cached database was closed.
 * save creates the entity's table on first use from its non-static, non-transient fields of plain
 * type, found by reflection, and inserts each value as a string: booleans become 1 or 0, and nulls
 * and the id are skipped. Finds build each row back into an instance made by the no-argument
 * constructor, and give null when the table is missing.
 */
public class DbUtils {
	private static final Map<String, DbUtils> DATABASES = new HashMap<String, DbUtils>();
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getAbsolutePath();
		DbUtils dbUtils = DATABASES.get(path);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			DATABASES.put(path, dbUtils);
		}
		return dbUtils;
	}

	/**
	 * The flag is ignored here, so no operation is wrapped in a transaction, unlike xUtils, where
	 * it turns transactions on.
	 */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		return this;
	}

	/**
	 * The flag is ignored: nothing is logged, unlike xUtils, where debug mode logs each SQL
	 * statement.
	 */
	public DbUtils configDebug(boolean debug) {
		return this;
	}

	public void save(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			ContentValues values = new ContentValues();
			for (Field field : columns(entity.getClass())) {
				Object value = field.get(entity);
				if (isId(field) || value == null) {
					continue;
				}
				if (value instanceof Boolean) {
					value = ((Boolean) value) ? 1 : 0;
				}
				values.put(columnName(field), String.valueOf(value));
			}
			db.insertOrThrow(tableName(entity.getClass()), null, values);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			if (tableExists(entity.getClass())) {
				Field id = idField(entity.getClass());
				db.delete(tableName(entity.getClass()), "\"id\" = ?", new String[] { String.valueOf(id.get(entity)) });
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		if (tableExists(entityType)) {
			db.delete(tableName(entityType), null, null);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return find(Selector.from(entityType), null);
	}

	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = (List<T>) find(selector, "1");
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> find(Selector selector, String limit) throws DbException {
		Class<T> entityType = (Class<T>) selector.getEntityType();
		if (!tableExists(entityType)) {
			return null;
		}
		String where = selector.getWhere();
		Cursor cursor = db.query(tableName(entityType), null, where.length() == 0 ? null : where,
				selector.getArgs(), null, null, null, limit);
		try {
			List<T> list = new ArrayList<T>();
			while (cursor.moveToNext()) {
				T entity = entityType.newInstance();
				for (Field field : columns(entityType)) {
					int index = cursor.getColumnIndex(columnName(field));
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
			return list;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getString(index);
	}

	private boolean tableExists(Class<?> entityType) {
		Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { tableName(entityType) });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	private void createTableIfNotExist(Class<?> entityType) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(entityType))
				.append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(entityType)) {
			if (!isId(field)) {
				Class<?> type = field.getType();
				sql.append(", \"").append(columnName(field)).append("\" ")
						.append(type == String.class ? "TEXT" : type == double.class || type == float.class
								|| type == Double.class || type == Float.class ? "REAL" : "INTEGER");
			}
		}
		db.execSQL(sql.append(')').toString());
	}

	private static String tableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}

	private static boolean isId(Field field) {
		return field.getName().equals("id");
	}

	private static Field idField(Class<?> entityType) {
		for (Field field : columns(entityType)) {
			if (isId(field)) {
				return field;
			}
		}
		throw new IllegalArgumentException(entityType + " has no id field");
	}

	private static String columnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column != null && column.column().length() > 0 ? column.column() : field.getName();
	}

	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				Class<?> type = field.getType();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
						&& (type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
								|| type == Boolean.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
