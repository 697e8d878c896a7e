/*
 * Maps plain Java objects to SQLite rows by reflection. Each class's simple name is a table, and
 * each field declared in the class is a column, with an autoincrement _id column added. The save
 * and update methods copy field values into ContentValues. The query methods walk a cursor, build
 * one new instance per row and fill it through set methods named after the fields. Tables are
 * created on first use by checkTableExist, not in onCreate. One helper instance and one cursor
 * field serve every call, so each query closes the previous cursor first and clears the field in
 * finally.
 */
package cn.cu.cloud.anylink.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @descripiton :  利用反射，把对象的字段存取到以类名命名的表中，
 *                字段通过对应的set方法赋值
 */

public class SQLiteUtils extends SQLiteOpenHelper {
	// 自增Id名称
	private static final String KEY_ROWID = "_id";
	// 游标
	private Cursor cursor = null;
	// 数据库名称
	private static final String DATABASE_NAME = "jdmeeting_db.db";
	// 数据库版本
	private static final int DATABASE_VERSION = 2;
	/**
	 * The single helper for the process. It keeps the Context from the first getInstance call, and
	 * later calls ignore their argument.
	 */
	private static SQLiteUtils instance = null;

	// 构造方法
	private SQLiteUtils(Context context) {
        // The null factory selects the default cursor factory. SQLiteOpenHelper opens the file
        // lazily, on the first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);//必须是继承SQLiteOpenHelper类
	}

	/**
	 * 以读写方式打开数据库
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// Synchronized on this helper, so two threads opening the database at once wait for each
		// other.
		return super.getWritableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		// Locks on the same monitor as getWritableDatabase, so a read open and a write open never
		// run together.
		return super.getReadableDatabase();
	}


	/**
	 * Creates the helper on the first call and returns that same object on every later call.
	 */
	public static SQLiteUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SQLiteUtils(context);
		}
		return instance;
	}

	/**
	 * Closes the shared cursor if it is still open. The field ends up null in every branch, so the
	 * next query can assign a fresh cursor.
	 */
	public void closeCursor() {
		if (cursor != null) {
			if (!cursor.isClosed()) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// 关闭游标
					if (cursor != null) {
						cursor.close();
					}
					// 置空cursor
					cursor = null;

				}
			} else {
				cursor = null;
			}
		}
	}
	/**
	 * Closes only when the database is open and no thread holds its lock. Otherwise the call does
	 * nothing and the database stays open. The shared cursor is closed before the database it
	 * reads from.
	 */
	public synchronized void closeDB(SQLiteDatabase db) {
		if(db.isOpen()) // 判断数据库是否已经打开，已打开才执行关闭数据库
		{
			if (!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread()) {
				closeCursor();
				db.close();
			}
		}
	}
	/**
	 * 说明：保存相同类型的一批数据
	 * @param db
	 * @param list
	 * @return
	 */
	public long SavaData(SQLiteDatabase db, List list) {
		// 检查list大小
		if (list == null || list.size() == 0)
			return -1;
		// Table name and columns come from the first element's class only. Every element is read
		// through that class's fields, so the list must hold a single type.
		Class cls = list.get(0).getClass();
		long result = -1;
		// 检查数据表是否存在
		checkTableExist(db, cls);
		final String tabname = cls.getSimpleName();// 表名
		// getDeclaredFields returns fields declared in this class, not inherited ones, which
		// matches the columns CreateTable makes.
		Field[] f = cls.getDeclaredFields();// 反射
		try {
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = new ContentValues();
				Object info = list.get(i);
				for (int j = 0; j < f.length; j++) {
					f[j].setAccessible(true);
					Class<?> type = f[j].getType();
					Object obj = f[j].get(info);
					// A null field is left out, so its column stays NULL. _id is left out so
					// SQLite assigns the row id itself.
					if (obj == null || KEY_ROWID.equals(f[j].getName()))
						continue;
					if (type == String.class) {
						values.put(f[j].getName(), String.valueOf(obj));
					} else if (type == int.class || type == Integer.class) {
						values.put(f[j].getName(), obj == null ? 0
								: Integer.parseInt(obj.toString()));
					} else if (type == float.class || type == Float.class) {
						values.put(f[j].getName(), obj == null ? 0
								: Float.parseFloat(obj.toString()));
					} else if (type == double.class || type == Double.class) {
						values.put(f[j].getName(), obj == null ? 0
								: Double.parseDouble(obj.toString()));
					} else if (type == long.class || type == Long.class) {
						values.put(f[j].getName(), obj == null ? 0
								: Long.parseLong(obj.toString()));
					} else if (type == boolean.class || type == Boolean.class) {
						// A Boolean in ContentValues is stored as 1 or 0, which is why the read
						// methods below compare the column text with "1".
						values.put(f[j].getName(), obj == null ? false
								: "true".equals(obj.toString()));
					}
					// 其他类型的值都以String类型保存
					else {
						// Any other type is stored as its toString text. Reading it back passes
						// that String to the setter.
						values.put(f[j].getName(), String.valueOf(obj));
					}
				}
				// insert returns the new row id, or -1 on failure. Only the last value survives:
				// three rows given ids 5, 6 and 7 return 7.
				result = db.insert(tabname, null, values);
			}
			LogUtils.e("MYTAG", "保存成功");
			return result;
		} catch (IllegalArgumentException e) {
			LogUtils.e("MYTAG", "SQL SavaData IllegalArgumentException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			LogUtils.e("MYTAG", "SQL SavaData IllegalAccessException");
			e.printStackTrace();
		} catch (Exception e){
			LogUtils.e("MYTAG", "SQL SavaData Exception");
			e.printStackTrace();
		}

		// Reached only after an exception. Rows inserted before it stay in the table, because no
		// transaction wraps the loop.
		return -1;
	}
	
	
	/**
	 * 说明：保存单条数据
	 * @param db
	 * @param obj
	 * @return
	 */
	public long SavaDataSingle(SQLiteDatabase db, Object obj) {
		// 检查对象是否为空
		if (obj == null)
			return -1;
		// Uses the same field-to-column mapping as SavaData, for one object.
		Class<? extends Object> cls = obj.getClass();
		long result = -1;
		// 检查数据表是否存在
		checkTableExist(db, cls);
		final String tabname = cls.getSimpleName();// 表名
		Field[] f = cls.getDeclaredFields();// 反射
		try {
			ContentValues values = new ContentValues();
			for (int j = 0; j < f.length; j++) {
				f[j].setAccessible(true);
				Class<?> type = f[j].getType();
				Object o = f[j].get(obj);
				if (o == null || KEY_ROWID.equals(f[j].getName()))
					continue;
				if (type == String.class) {
					values.put(f[j].getName(), String.valueOf(o));
				} else if (type == int.class || type == Integer.class) {
					values.put(f[j].getName(), o == null ? 0 : Integer
							.parseInt(o.toString()));
				} else if (type == float.class || type == Float.class) {
					values.put(f[j].getName(), o == null ? 0 : Float
							.parseFloat(o.toString()));
				} else if (type == double.class || type == Double.class) {
					values.put(f[j].getName(), o == null ? 0 : Double
							.parseDouble(o.toString()));
				} else if (type == long.class || type == Long.class) {
					values.put(f[j].getName(), o == null ? 0 : Long
							.parseLong(o.toString()));
				} else if (type == boolean.class || type == Boolean.class) {
					values.put(f[j].getName(), o == null ? false
							: "true".equals(o.toString()));
				}
				
				// 其他类型的值都以String类型保存
				else {
					values.put(f[j].getName(), String.valueOf(o));
				}
			}

			result = db.insert(tabname, null, values);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The new row id, or -1 when insert fails or an exception is caught.
		return result;
	}

	
	
	/**
	 * Called before most reads and writes, so any table is created the first time its class is
	 * used.
	 */
	private void checkTableExist(SQLiteDatabase db, Class<?> cls) {
		// 检查数据表是否存在
		if (!tableIsExist(db, cls)) {
			LogUtils.e("MYTAG", "从新建表");
			CreateTable(db, cls);
		}
	}

	/**
	 * Counts sqlite_master entries of type table named after the class. A count of 1 gives true; a
	 * count of 0 or a failed query gives false.
	 */
	private boolean tableIsExist(SQLiteDatabase db, Class<?> cls) {
		closeCursor();
		try {
			cursor = db
					.rawQuery(
							"SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='"
									+ cls.getSimpleName()
									+ "' ",
							null);
			if (cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0) {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 最后关闭游标
			if (cursor != null) {
				// Runs even after the early return true, so the shared cursor is never left open.
				cursor.close();
			}
			cursor = null;
		}
		return false;
	}

	 /**
	  * Removes every row of the class's table, creating the table first if it is absent. A null
	  * where clause deletes all rows.
	  */
	 public  void DeleteData(SQLiteDatabase db,Class cls)
	 { 
	 checkTableExist(db, cls);
	 try {
		 db.delete(cls.getSimpleName(), null, null);
	 } catch (Exception ex) {
		 ex.printStackTrace();
	 }
	 }

	/**
	 * 查询所有的数据
	 * 
	 * @param db
	 * @param cls
	 * @return
	 */
	public Object GetAllData(SQLiteDatabase db, Class cls) {
		closeCursor();
		checkTableExist(db, cls);
		final String tabname = cls.getSimpleName();
		List list = new ArrayList();
		Field[] f = cls.getDeclaredFields();

		// Selects all columns and all rows in the table's natural order.
		cursor = db.query(tabname, null, null, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Object obj = cls.newInstance();
				for (int j = 0; j < f.length; j++) {
					f[j].setAccessible(true);
					String name = f[j].getName();
					Method setter = null;
					// The setter name comes from the field name. A field named price gives
					// setPrice.
					String setterName = "set"
							+ name.substring(0, 1).toUpperCase()
							+ name.substring(1);
					// Only primitive boolean fields go through getBooleanFieldSetMethod, which
					// handles names starting with "is". Boolean wrapper fields use the plain name.
					if (f[j].getType() == boolean.class) {
						setter = getBooleanFieldSetMethod(cls, f[j]);
					} else {
						// getMethod finds only public methods, including inherited ones, and the
						// parameter type must equal the field type. A missing setter throws, and
						// reading stops in the catch below.
						setter = cls.getMethod(setterName, f[j].getType());
					}
					// Every column is read as text and converted by field type below. For a field
					// with no column, getColumnIndex gives -1 and getString throws.
					Object value = cursor.getString(cursor
							.getColumnIndex(f[j].getName()));
					Class<?> type = f[j].getType();
					// A NULL column leaves the field at whatever value the no-argument constructor
					// gave it.
					if(value==null)continue;
					if (type == String.class) {
						setter.invoke(obj, value.toString());
					} else if (type == int.class || type == Integer.class) {
						setter.invoke(obj, value == null ? 0 : Integer
								.parseInt(value.toString()));
					} else if (type == float.class || type == Float.class) {
						setter.invoke(obj, value == null ? 0 : Float
								.parseFloat(value.toString()));
					} else if (type == double.class || type == Double.class) {
						setter.invoke(obj, value == null ? 0 : Double
								.parseDouble(value.toString()));
					} else if (type == long.class || type == Long.class) {
						setter.invoke(obj, value == null ? 0 : Long
								.parseLong(value.toString()));
					} else if (type == boolean.class || type==Boolean.class) {
						// 进行数据库字段，0、1的判断，相等才返回true
						setter.invoke(obj, value == null ? false : "1"
								.equals(value.toString()));
					} else {
						// Other types receive the raw String, so their setter must accept a String
						// or invoke throws.
						setter.invoke(obj, value);
					}
				}

				list.add(obj);
			}
		} catch (Exception exception) {
			// An exception ends the loop, but the rows built before it are still in the returned
			// list.
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
		}
		return list;

	}

	
	/**
	 * Reads one page of rows with a 1-based page index, using the same row-to-object mapping as
	 * GetAllData.
	 */
	public Object GetDataByPage(SQLiteDatabase db, Class cls, int pagesize,
			int currentpageindex) {
		closeCursor();
		checkTableExist(db, cls);
		String str_sql = "";
		final String tabname = cls.getSimpleName();
		List list = new ArrayList();
		Field[] f = cls.getDeclaredFields();
		// The offset skips the earlier pages. With pagesize 10 and currentpageindex 3 the query is
		// limit 10 offset 20, which gives rows 21 to 30.
		str_sql = "select * from " + tabname + " limit " + pagesize
				+ " offset " + pagesize * (currentpageindex - 1);

		cursor = db.rawQuery(str_sql, null);
		if (cursor == null) {
			return null;
		}
		try {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Object obj = cls.newInstance();
				for (int j = 0; j < f.length; j++) {
					f[j].setAccessible(true);
					String name = f[j].getName();

					Method setter = null;
					String setterName = "set"
							+ name.substring(0, 1).toUpperCase()
							+ name.substring(1);
					if (f[j].getType() == boolean.class) {
						setter = getBooleanFieldSetMethod(cls, f[j]);
					} else {
						setter = cls.getMethod(setterName, f[j].getType());
					}
					Object value = cursor.getString(cursor
							.getColumnIndex(f[j].getName()));
					Class<?> type = f[j].getType();
					if(value==null)continue;
					if (type == String.class) {
						setter.invoke(obj, value.toString());
					} else if (type == int.class || type == Integer.class) {
						setter.invoke(obj, value == null ? 0 : Integer
								.parseInt(value.toString()));
					} else if (type == float.class || type == Float.class) {
						setter.invoke(obj, value == null ? 0 : Float
								.parseFloat(value.toString()));
					} else if (type == double.class || type == Double.class) {
						setter.invoke(obj, value == null ? 0 : Double
								.parseDouble(value.toString()));
					} else if (type == long.class || type==Long.class) {
						setter.invoke(obj, value == null ? 0 : Long
								.parseLong(value.toString()));
					} else if (type == boolean.class || type == Boolean.class) {
						setter.invoke(obj, value == null ? false : "1"
								.equals(value.toString()));
					} else {
						setter.invoke(obj, value);
					}

				}
				list.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
		}
		return list;
	}

	public void DeleteById(SQLiteDatabase db, Class cls, String id) {
		try {
			// The id is bound as an argument. A missing table or any other error is printed and
			// ignored.
			db.delete(cls.getSimpleName(), "_id = ?", new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据一定条件删除数据
	 * */
	public void DeleteByWhere(SQLiteDatabase db, Class cls, String where) {
		try {
			// The where text goes into the SQL as it stands, with no bound arguments. A null where
			// deletes every row.
			db.delete(cls.getSimpleName(), where, null);
			LogUtils.e("MYTAG", "删除成功");
		} catch (Exception e) {
			// Failures are logged without the exception, so the cause is not printed.
			LogUtils.e("MYTAG", "删除失败");
		}
	}

	/**
	 * 根据一定条件查询产品
	 * 
	 * @param db
	 * @param cls
	 * @param where
	 * @return
	 */
	public Object GetDataByWhere(SQLiteDatabase db, Class cls, String where) {

		LogUtils.e("MYTAG", "Where:" + where);
		// Unlike the methods above, this does not call checkTableExist. A missing table throws,
		// and the method returns null.
		closeCursor();
		try {
			// A null where returns every row.
			cursor = db.query(cls.getSimpleName(), null, where, null, null,
					null, null);
			Field[] f = cls.getDeclaredFields();
			List list = new ArrayList();
			if (cursor == null)
				return null;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Object obj = cls.newInstance();
				for (int i = 0; i < f.length; i++) {
					f[i].setAccessible(true);
					String name = f[i].getName();
					String setterName = "set" + name.substring(0, 1).toUpperCase()
							+ name.substring(1);
					String value="";
					Method setter = null;
					if (f[i].getType() == boolean.class) {
						setter = getBooleanFieldSetMethod(cls, f[i]);
					} else {
						setter = cls.getMethod(setterName, f[i].getType());
					}
					value = cursor.getString(cursor
							.getColumnIndex(f[i].getName()));

					Class<?> type = f[i].getType();
					if(value==null)continue;
					if (type == String.class) {
						setter.invoke(obj, value.toString());
					} else if (type == int.class || type == Integer.class) {
						setter.invoke(obj, value == null ? 0 : Integer
								.parseInt(value.toString()));
					} else if (type == float.class || type == Float.class) {
						setter.invoke(obj, value == null ? 0 : Float
								.parseFloat(value.toString()));
					} else if (type == double.class || type == Double.class) {
						setter.invoke(obj, value == null ? 0 : Double
								.parseDouble(value.toString()));
					} else if (type == long.class || type==Long.class) {
						setter.invoke(obj, value == null ? 0 : Long
								.parseLong(value.toString()));
					} else if (type == boolean.class || type == Boolean.class) {
						setter.invoke(obj, value == null ? false : "1"
								.equals(value.toString()));
					} else {
						setter.invoke(obj, value);
					}

				}

				list.add(obj);
			}

			// An empty list means no row matched. The null at the end means an exception occurred.
			return list;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
		}
		return null;
	}


	/**
	 * 根据一定条件查询产品
	 *
	 * @param db
	 * @param cls
	 * @param num
	 * @return
	 */

	public Object  GetDataBySQL(SQLiteDatabase db, Class cls, String num) {
		// Always reads the CustomForm table whatever cls is given. cls only sets which objects are
		// built from its rows.
		closeCursor();
		String sql = "";
		// 模糊匹配的关键字以参数绑定
		String[] args = null;
		// An empty keyword lists every row, sorted by name.
		if("".equals(num)){
			sql = "SELECT * from CustomForm  order by name ";
		}else{
			sql = "SELECT * from CustomForm  where mobile like ? or name like ? or village like ? limit 38";
			// The keyword is wrapped for a substring match. "138" becomes "%138%" and is tested
			// against mobile, name and village, returning at most 38 rows.
			String pattern = "%" + num + "%";
			args = new String[] { pattern, pattern, pattern };
		}


		try {
			cursor = db.rawQuery(sql, args) ;
			List list = new ArrayList();
			if (cursor == null)
				return null;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Object obj = cls.newInstance();
				Field[] f = cls.getDeclaredFields();
				for (int i = 0; i < f.length; i++) {
					f[i].setAccessible(true);
					String name = f[i].getName();
					String setterName = "set" + name.substring(0, 1).toUpperCase()
							+ name.substring(1);
					Method setter = null;
					if (f[i].getType() == boolean.class) {
						setter = getBooleanFieldSetMethod(cls, f[i]);
					} else {
						setter = cls.getMethod(setterName, f[i].getType());
					}
					String value = cursor.getString(cursor
							.getColumnIndex(f[i].getName()));
					Class<?> type = f[i].getType();
					if(value==null)continue;
					if (type == String.class) {
						if(value!=null){
							setter.invoke(obj, value.toString());
						}else{
							setter.invoke(obj, "");
						}

					} else if (type == int.class || type == Integer.class) {
						setter.invoke(obj, value == null ? 0 : Integer
								.parseInt(value.toString()));
					} else if (type == float.class || type == Float.class) {
						setter.invoke(obj, value == null ? 0 : Float
								.parseFloat(value.toString()));
					} else if (type == double.class || type == Double.class) {
						setter.invoke(obj, value == null ? 0 : Double
								.parseDouble(value.toString()));
					} else if (type == long.class || type==Long.class) {
						setter.invoke(obj, value == null ? 0 : Long
								.parseLong(value.toString()));
					} else if (type == boolean.class || type == Boolean.class) {
						setter.invoke(obj, value == null ? false : "1"
								.equals(value.toString()));
					} else {
						setter.invoke(obj, value);
					}

				}

				list.add(obj);
			}

			return list;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
		}
		return null;
	}


	/**
	 * 根据类型查询客户
	 *
	 * @param db
	 * @param cls
	 * @param num
	 * @param type
	 * @return
	 */

	public Object  GetCustomDataBySQL(SQLiteDatabase db, Class cls, String num, Integer type) {
		// Reads the CustomerListBean table whatever cls is given. A type of 1 selects all
		// customers; any other value selects only rows with debt above 0.
		closeCursor();
		String sql = "";
		// 模糊匹配的关键字以参数绑定
		String[] args = null;

		try {
			// A null type throws while unboxing. The catch prints it, and the method returns null.
			if(type == 1){
				if(num == null || "".equals(num)){
					// With no keyword, each branch returns up to 100 rows. With a keyword, the
					// limit is 38.
					sql = "SELECT * from CustomerListBean limit 100";
				}else{
					sql = "SELECT * from CustomerListBean  where mobile like ? or name like ? limit 38";
					args = new String[] { "%" + num + "%", "%" + num + "%" };
				}
			}else{
				if(num == null || "".equals(num)){
					sql = "SELECT * from CustomerListBean where debt > 0 limit 100";
				}else{
					sql = "SELECT * from CustomerListBean  where debt > 0 and (mobile like ? or name like ?) limit 38";
					args = new String[] { "%" + num + "%", "%" + num + "%" };
				}
			}
			cursor = db.rawQuery(sql, args) ;
			List list = new ArrayList();
			if (cursor == null)
				return null;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Object obj = cls.newInstance();
				Field[] f = cls.getDeclaredFields();
				for (int i = 0; i < f.length; i++) {
					f[i].setAccessible(true);
					String name = f[i].getName();
					String setterName = "set" + name.substring(0, 1).toUpperCase()
							+ name.substring(1);
					Method setter = null;
					if (f[i].getType() == boolean.class) {
						setter = getBooleanFieldSetMethod(cls, f[i]);
					} else {
						setter = cls.getMethod(setterName, f[i].getType());
					}
					String value = cursor.getString(cursor
							.getColumnIndex(f[i].getName()));
					Class<?> typeInner = f[i].getType();
					if(value==null)continue;
					if (typeInner == String.class) {
						if(value!=null){
							setter.invoke(obj, value.toString());
						}else{
							setter.invoke(obj, "");
						}

					} else if (typeInner == int.class || typeInner == Integer.class) {
						setter.invoke(obj, value == null ? 0 : Integer
								.parseInt(value.toString()));
					} else if (typeInner == float.class || typeInner == Float.class) {
						setter.invoke(obj, value == null ? 0 : Float
								.parseFloat(value.toString()));
					} else if (typeInner == double.class || typeInner == Double.class) {
						setter.invoke(obj, value == null ? 0 : Double
								.parseDouble(value.toString()));
					} else if (typeInner == long.class || typeInner==Long.class) {
						setter.invoke(obj, value == null ? 0 : Long
								.parseLong(value.toString()));
					} else if (typeInner == boolean.class || typeInner == Boolean.class) {
						setter.invoke(obj, value == null ? false : "1"
								.equals(value.toString()));
					} else {
						setter.invoke(obj, value);
					}

				}

				list.add(obj);
			}

			return list;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
		}
		return null;
	}


	/**
	 * 更新一行表中的数据
	 * */
	public void Update(SQLiteDatabase db, Object new_obj) {
		try {
			// Writes every non-null field of new_obj into the row whose _id matches that object's
			// _id.
			String tab = new_obj.getClass().getSimpleName();
			Field[] f = new_obj.getClass().getDeclaredFields();
			ContentValues values = new ContentValues();
			String wh = "";
			for (int i = 0; i < f.length; i++) {
				f[i].setAccessible(true);
				Class<?> type = f[i].getType();
				// Null fields are skipped, so their columns keep their stored values rather than
				// being cleared.
				Object o = f[i].get(new_obj);
				if (o == null) {
					continue;
				}
				if (KEY_ROWID.equals(f[i].getName())) {
					// The _id value is written into the where clause as text. A field holding 5
					// gives "_id = 5", and _id itself is not put into the new values.
					wh = KEY_ROWID + " = " + o;
				} else if (type == String.class) {
					values.put(f[i].getName(), String.valueOf(o));
				} else if (type == int.class || type == Integer.class) {
					values.put(f[i].getName(), o == null ? 0 : Integer
							.parseInt(o.toString()));
				} else if (type == float.class || type == Float.class) {
					values.put(f[i].getName(), o == null ? 0 : Float
							.parseFloat(o.toString()));
				} else if (type == double.class || type == Double.class) {
					values.put(f[i].getName(), o == null ? 0 : Double
							.parseDouble(o.toString()));
				} else if (type == long.class || type == Long.class) {
					values.put(f[i].getName(), o == null ? 0 : Long
							.parseLong(o.toString()));
				} else if (type == boolean.class || type == Boolean.class) {
					values.put(f[i].getName(), o == null ? false : "true"
							.equals(o.toString()));
				} else {
					values.put(f[i].getName(), String.valueOf(o));
				}
			}
			// The row is chosen only by _id. When _id is null or the class has no such field, wh
			// stays empty and no row is updated.
			if (wh.length() > 0) {
				db.update(tab, values, wh, null);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 说明：执行添加修改，删除等sql
	 * 
	 * @param db
	 * @param sql
	 *            范例；update table set name='' where _id=''
	 */
	public void execSQL(SQLiteDatabase db, String sql) {
		try {
			// Runs any statement that returns no rows. Errors are printed and swallowed, so the
			// caller cannot see whether the statement ran.
			db.execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the table from the class. For a class Note with fields title and count, the statement
	 * is "create table if not exists Note ( _id integer primary key autoincrement,title,count )
	 * ;". Columns have no declared type, so SQLite keeps each value as it was bound.
	 */
	public void CreateTable(SQLiteDatabase db, Class<?> cls) {
		final String tablename = cls.getSimpleName();
		Field[] f = cls.getDeclaredFields();
		StringBuffer sb = new StringBuffer();
		sb.append("create table if not exists ");
		sb.append(tablename
				+ " ( _id integer primary key autoincrement");
		for (int i = 0; i < f.length; i++) {
			// A field named _id would repeat the generated key column, so it is skipped.
			if (KEY_ROWID.equals(f[i].getName()))
				continue;
			sb.append("," + f[i].getName());
		}
		sb.append(" ) ;");
		db.execSQL(sb.toString());
		LogUtils.e("MYTAG","建表语句是-----"+sb.toString());
	}

	/**
	 * 拼接建索引语句，但并不执行
	 */
	public void CreateIndex(SQLiteDatabase db, Class<?> cls, String indexname) {
		StringBuffer sb = new StringBuffer();
		sb.append("create index ").append(indexname + "on ");
		sb.append(cls.getSimpleName() + "(" + indexname + ")");
	}

	/**
	 * 
	 * @param clazz
	 * @param field
	 * @return
	 *         <p/>
	 *         获取类的字段boolean的类型的set方法
	 */
	public static Method getBooleanFieldSetMethod(Class<?> clazz, Field field) {
		// Finds the setter for a primitive boolean field. It drops a leading "is" before a
		// non-lowercase letter, as Java bean naming does.
		Method method = null;
		String fieldName = field.getName();
		String firstLetter = fieldName.substring(0, 1).toUpperCase();
		// 获得和属性对应的setXXX()方法的名字
		String setMethodName = "set" + firstLetter
				+ fieldName.substring(1);
		// A field isOpen gives setOpen. A field island keeps its name and gives setIsland.
		if (isISStart(field.getName())) {
			String firstLetter1 = fieldName.substring(2, 3).toUpperCase();
			setMethodName = "set" + firstLetter1 + fieldName.substring(3);
		}
		// 获得和属性对应的setXXX()方法
		try {
			// getDeclaredMethod finds methods of any visibility declared in clazz itself, but not
			// inherited ones. When no setter is found the result is null, and the caller's invoke
			// then fails inside its catch.
			method = clazz.getDeclaredMethod(setMethodName, field.getType());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return method;
	}
	/**
	 * True when the name starts with "is" and its third character is not a lowercase letter, as in
	 * isOpen or isVIP.
	 */
	private static boolean isISStart(String fieldName) {
		if (fieldName == null || fieldName.trim().length() == 0) {
			return false;
		}
		return (fieldName.startsWith("is") && !Character
				.isLowerCase(fieldName.charAt(2)));
	}
	
	/**
	 * Converts the stored integer form of a boolean: 1 gives true, and any other value gives
	 * false.
	 */
	public boolean changeBoolean(int i){
		return (1==i);
	}

	/**
	 * Left empty because tables are created on demand by checkTableExist, not when the database
	 * file is first made.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Left empty, so a version change alters no table. Because of "create table if not exists", a
	 * field added to a class later gets no column in an existing table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
