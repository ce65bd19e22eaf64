/*
 * Wraps the shared SQLiteHelper so callers can run SQL text and get rows back as DbRecord objects.
 * init must be called first, since every other method uses db, and changeListener is read only at
 * that moment. query maps each cursor row into a new record object, execute runs one statement
 * inside a transaction, and rawQuery hands its cursor to the caller, who must close it.
 */
package app.hce.card;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.eltevia.hcesupport.library.internal.db.OnChangeDBListener;

import java.util.ArrayList;

import logging.AppLog;

import storage.DbRecord;
import storage.QueryResult;
import storage.SQLiteHelper;

public class DatabaseManager extends SingletonBase {
	public static final String TAG = "DatabaseManager";
	public SQLiteHelper db = null;
	public Context context;
	
	public static OnChangeDBListener changeListener;
	public String[] columnNames;
	
	public static DatabaseManager getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * recordClass is a sample record: its columns array names the columns to read, and its class,
	 * which needs an accessible no-argument constructor, is instantiated once per row. A new
	 * String array is built for every row, so records do not share values.
	 */
	public final ArrayList<DbRecord> readRows(Object recordClass, Cursor cursor)
			throws IllegalAccessException, InstantiationException {
		ArrayList<DbRecord> datas = new ArrayList<DbRecord>();

		int length = ((DbRecord) recordClass).columns.length;

		int index = 0;

		// Cursor 에 이동하며 Data 조회
		if (cursor.moveToFirst()) {
			do {
				// 칼럼 갯수만큼 String 배열 생성.
				columnNames = new String[length];

				// Table 의 Row 를 Class 로 생성
				DbRecord tableData = (DbRecord) recordClass.getClass().newInstance();

				// 모든 컬럼을 순회하여 Data 를 String 배열에 삽입
				for (index = 0; index < length; index++) {
					columnNames[index] = cursor.getString(cursor
							.getColumnIndex(tableData.columns[index]));
				}

				tableData.setValues(columnNames);

				// 한 레코드 추가
				datas.add(tableData);
			} while (cursor.moveToNext()); // 마지막 레코드까지 루프
		}

		return datas;
	}

	public QueryResult query(String query, Object objctType,
			Object[] params) {

		Cursor cursor = null;

		QueryResult result = new QueryResult();

		// Cursor 를 null 로 만듬
		cursor = null;

		db.open();

		try {
			// params 가 null 이거나 String 인자가 없는 경우 query 실행
			if (params == null || params.length < 1) {
				cursor = db.rawQuery(String.format(query));
			} else {
				// Cursor 를 획득
				String formattedStr = String.format(query, params);
				cursor = db.rawQuery(formattedStr);
			}

			// An empty result leaves records unset and success false, so false can mean no rows as
			// well as a failure.
			if (cursor != null && cursor.getCount() > 0) {
				result.records = readRows(objctType, cursor);
				result.success = true;
			} else {
				result.success = false;
			}
		} catch (InstantiationException ie) {
			AppLog.logException(ie);
			result.success = false;
		} catch (IllegalAccessException ie) {
			AppLog.logException(ie);
			result.success = false;

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	public void init(Context context) {
		this.context = context;
		db = SQLiteHelper.getInstance(context, changeListener);
	}

	/**
	 * The statement always passes through String.format, so a literal % in it must be written as
	 * %%. The transaction is marked successful whenever execSql returns without a SQLiteException,
	 * even when it returned false, and endTransaction then commits it.
	 */
	public boolean execute(String query, String[] params) {
		db.open();

		db.beginTransaction();

		boolean isSuccess = false;

		String formattedStr = null;

		try {
			if (params == null || params.length == 0) {
				formattedStr = String.format(query);
			} else {
				formattedStr = String.format(query, (Object[]) params);
			}

			isSuccess = db.execSql(formattedStr);

			AppLog.debug(TAG, "[executeQuery] " + isSuccess);

			db.setTransactionSuccessful();

		} catch (SQLiteException se) {
			AppLog.logException(se);

		} finally {
			db.endTransaction();
		}

		return isSuccess;
	}

	public boolean applyBatch(String[] tasks) {
		return db.executeBatch(tasks);
	}
	
	public Cursor rawQuery(String rawquery) {
		db.open();
		return db.rawQuery(rawquery);
	}

	//Instance Holder
	public static class InstanceHolder {
	    public static final DatabaseManager instance = new DatabaseManager();

	    public static DatabaseManager getInstance() {
	        return instance;
	    }
	}
	
}
