/*
 * Stores the one AES key used for card data in the EncData table, encrypted with CryptoHelper, and
 * reads it back. init must run before either method, since it supplies crypto and database.
 */
package app.hce.card;

import android.content.Context;

import logging.AppLog;

import com.eltevia.hcesupport.common.CommonUtil;

import java.util.ArrayList;

import schema.EncDataColumn;
import schema.EncDataRow;

import storage.DbRecord;
import storage.QueryResult;

public class EncKeyManager extends SingletonBase {
	public static final String TAG = "EncKeyManager";
	
	public static class InstanceHolder {
		public static final EncKeyManager instance = new EncKeyManager();

		public static EncKeyManager getInstance() {
			return instance;
		}
	}
	
	public static EncKeyManager getInstance() {
		return InstanceHolder.getInstance();
	}

	public Context context;
	public DatabaseManager database = null;
	public CryptoHelper crypto;
	
	/**
	 * An identical encrypted value already present counts as saved and returns true without a
	 * second insert; that check relies on CryptoHelper giving the same output for the same key.
	 */
	public boolean saveEncKey(String encKey) {
		
		try {
			
			String encrypted = crypto.encrypt(encKey);
			
			String sql = String.format("SELECT * FROM %s WHERE %s = '%s'","EncData",
					EncDataColumn.encKey.name(),
					encrypted);

			QueryResult qr = database.query(sql,new EncDataRow(), null);
			
			ArrayList<DbRecord> records = qr.getRecords();
			
			if( records != null && records.size() >0 ) {
				for(DbRecord r: records) {
					AppLog.debug(TAG, "getEncKey, " + ((EncDataRow) r).getEncKey());
				}
				return true;
			} 

			sql = String.format("INSERT INTO %s (%s) VALUES ('%s')",  
					"EncData",
					EncDataColumn.encKey.name(),
					encrypted );
			
			boolean r = database.execute(sql, null);
			
			CommonUtil.logQuery(TAG, encrypted , sql, String.valueOf(r));
			
			return r;
		
		} catch (Exception e) {
			AppLog.logException(e);
		}
		
		return false;
	}

	/**
	 * Decrypts the first EncData row. It returns "" when the table is empty or decryption fails,
	 * which makes getOrCreateKey generate a new key.
	 */
	public String getAesKey() {

		String sql = String.format("SELECT * FROM %s", "EncData");

		QueryResult qr = database.query(sql,new EncDataRow(), null);
		
		ArrayList<DbRecord> records = qr.getRecords();
		
		if( records != null && records.size() >0 ) {
			String encKey =  ((EncDataRow) records.get(0)).getEncKey();
		
			try {
				encKey = crypto.decrypt(encKey);
				
				AppLog.debug(TAG, "getAesKey");
				return encKey;
			} catch (Exception e) {
				AppLog.logException(e);
			}
		} 
		
		return ""; 
	}
	

	public void init(Context context) {
		this.context = context;
		
		crypto = CryptoHelper.getInstance();
		crypto.init();
		
		database = DatabaseManager.getInstance();
	}
}
