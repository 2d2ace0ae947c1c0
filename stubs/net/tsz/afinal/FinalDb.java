/*
 * Stand-in for the afinal ORM's FinalDb: a small working replacement over
 * android.database.sqlite with only the members the app calls. An entity class maps to the table
 * named by @Table (else its simple class name); each non-static field of type
 * String/int/long/boolean/float/double is a column of the same name; the primary key is the @Id
 * field (else the field "id"), INTEGER PRIMARY KEY AUTOINCREMENT. Tables are created on first use.
 * Where clauses and SQL given by the app are used as given; the SQL written here binds values.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FinalDb {

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private static final HashMap<String, FinalDb> opened = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final HashSet<String> checkedTables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * The debug flag is ignored here, while afinal logs each SQL statement it runs when debug is
	 * true.
	 */
	public static synchronized FinalDb create(Context context, String dbName, boolean debug,
			int version, final DbUpdateListener listener) {
		String path = context.getDatabasePath(dbName).getAbsolutePath();
		FinalDb finalDb = opened.get(path);
		if (finalDb == null) {
			SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, version) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					// With a null listener an upgrade leaves every table as it was, while afinal
					// drops all tables of the database when no listener is given.
					if (listener != null) {
						listener.onUpgrade(db, oldVersion, newVersion);
					}
				}
			};
			finalDb = new FinalDb(helper.getWritableDatabase());
			opened.put(path, finalDb);
		}
		return finalDb;
	}

	public static synchronized FinalDb create(Context context, String targetDirectory, String dbName) {
		String path = new File(targetDirectory, dbName).getAbsolutePath();
		FinalDb finalDb = opened.get(path);
		if (finalDb == null) {
			new File(targetDirectory).mkdirs();
			finalDb = new FinalDb(SQLiteDatabase.openOrCreateDatabase(path, null));
			opened.put(path, finalDb);
		}
		return finalDb;
	}

	public synchronized void checkTableExist(Class<?> clazz) {
		String table = tableName(clazz);
		if (checkedTables.contains(table)) {
			return;
		}
		Field id = idField(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
				.append(" (").append(columnName(id)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(clazz)) {
			if (!field.equals(id)) {
				sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
			}
		}
		db.execSQL(sql.append(')').toString());
		checkedTables.add(table);
	}

	public void save(Object entity) {
		checkTableExist(entity.getClass());
		db.insert(tableName(entity.getClass()), null, values(entity));
	}

	public void saveBatch(Object[] entities) {
		for (Object entity : entities) {
			save(entity);
		}
	}

	public void update(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTableExist(clazz);
		Field id = idField(clazz);
		db.update(tableName(clazz), values(entity), columnName(id) + "=?",
				new String[] { String.valueOf(get(id, entity)) });
	}

	public void delete(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTableExist(clazz);
		Field id = idField(clazz);
		db.delete(tableName(clazz), columnName(id) + "=?",
				new String[] { String.valueOf(get(id, entity)) });
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		checkTableExist(clazz);
		db.delete(tableName(clazz), TextUtils.isEmpty(where) ? null : where, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null, null);
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return findAllByWhere(clazz, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		checkTableExist(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(tableName(clazz), null, TextUtils.isEmpty(where) ? null : where,
				null, null, null, TextUtils.isEmpty(orderBy) ? null : orderBy);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : columns(clazz)) {
					int index = cursor.getColumnIndex(columnName(field));
					if (index >= 0 && !cursor.isNull(index)) {
						set(field, entity, cursor, index);
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public DbModel findDbModelBySQL(String sql) {
		List<DbModel> list = findDbModelListBySQL(sql);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<DbModel> findDbModelListBySQL(String sql) {
		List<DbModel> list = new ArrayList<DbModel>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					model.set(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(model);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static String tableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		return table != null ? table.name() : clazz.getSimpleName();
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
					&& sqlType(field.getType()) != null) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> clazz) {
		Field byName = null;
		for (Field field : columns(clazz)) {
			if (field.getAnnotation(Id.class) != null) {
				return field;
			}
			if (field.getName().equals("id")) {
				byName = field;
			}
		}
		if (byName == null) {
			throw new DbException(new IllegalArgumentException(clazz.getName() + " has no id field"));
		}
		return byName;
	}

	private static String columnName(Field field) {
		Id id = field.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : field.getName();
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == long.class || type == boolean.class
				|| type == Integer.class || type == Long.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		Field id = idField(entity.getClass());
		for (Field field : columns(entity.getClass())) {
			if (field.equals(id)) {
				continue;
			}
			Object value = get(field, entity);
			if (value == null) {
				values.putNull(field.getName());
			} else if (value instanceof Boolean) {
				values.put(field.getName(), (Boolean) value ? 1 : 0);
			} else {
				values.put(field.getName(), value.toString());
			}
		}
		return values;
	}

	private static void set(Field field, Object entity, Cursor cursor, int index)
			throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else {
			field.set(entity, cursor.getDouble(index));
		}
	}
}
