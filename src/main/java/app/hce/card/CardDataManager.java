/*
 * Keeps emulated-card records in the TransData table and keeps the NFC card-emulation AID
 * registration in step with whether any card is stored. Every stored column except the default
 * flag is encrypted with the one AES key from getOrCreateKey. Lookups encrypt the search value and
 * compare ciphertexts, so matching relies on AesCipher giving the same output for the same input
 * and key. init must run first; it calls init only on CryptoHelper, so DatabaseManager.init and
 * EncKeyManager.init must already have run.
 */
package app.hce.card;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.provider.Settings;
import android.text.TextUtils;


import logging.AppLog;

import com.eltevia.hcesupport.common.CommonUtil;
import com.eltevia.hcesupport.helper.SupportHelper;
import com.eltevia.hcesupport.library.internal.card.OnTaggingListener;
import com.eltevia.hcesupport.library.internal.service.ApduService;

import campus.CampusRegistry;

import security.AesCipher;
import security.Hasher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import schema.TransDataColumn;
import schema.TransDataRow;

import storage.DbRecord;
import storage.QueryResult;

public class CardDataManager extends SingletonBase {
	 public static final String TAG = "CardDataManager";
	 /**
	  * Static; set by init and read by registerAid and unregisterAid to build the service
	  * ComponentName and find the NFC adapter.
	  */
	 public static Context appContext;
	 public EncKeyManager encKeyManager;
	 public DatabaseManager database;
	 public CryptoHelper crypto;

	public static CardDataManager getInstance() {
		return InstanceHolder.getInstance();
	}
	
	public OnTaggingListener taggingListener = null;

	public SupportHelper helper = null;

	// cached user ids by campus code
	public HashMap<String, String> cardInfoMap = new HashMap<>();
	
	/**
	 * A non-empty customDeviceId overrides the hashed ANDROID_ID; with both empty this returns "".
	 */
	public String getDeviceId() {
		if (TextUtils.isEmpty(customDeviceId)) {
			return deviceIdHash;
		}
		return customDeviceId;
	}
	
	public void init(Context context) {
		AppLog.debug(TAG, "> init, ");
		
		appContext = context;
		database = DatabaseManager.getInstance();
		crypto = CryptoHelper.getInstance();
		crypto.init();
		encKeyManager = EncKeyManager.getInstance();
		deviceIdHash = hashAndroidId(context);
	}
	
	public boolean deleteCard(String campusCode) {
		
		String encKey = getOrCreateKey();

		if (TextUtils.isEmpty(encKey))
			return false;

		if(!CommonUtil.isValid(campusCode))
			return false;
		
		try {
			String sql = String.format("DELETE FROM %s WHERE %s = '%s'", 
					"TransData", 
					TransDataColumn.campusCode,
					new AesCipher().encrypt(campusCode, encKey) );
			
			boolean r = database.execute(sql, null);
			
			CommonUtil.logQuery(TAG, campusCode, sql, String.valueOf(r));
			
			// The count covers the whole table, not just this campus, so the AID stays registered
			// while any campus still has a card.
			if( countAllCards() <1 )
				unregisterAid(campusCode);
			
			return r;
		} catch (Exception e) {
			AppLog.logException(e);
		}
		
		return false;
	}
	
	public boolean deleteCardForUser(String campusCode, String userId) {
		
		String encKey = getOrCreateKey();

		if (TextUtils.isEmpty(encKey))
			return false;

		if(!CommonUtil.isValid(campusCode))
			return false;
		
		try {
			
			AesCipher cipher = new AesCipher();
			
			String encCampuscode = cipher.encrypt(campusCode, encKey);
			String encUserId = cipher.encrypt(userId, encKey);
			// Read before the delete, because the default row is gone afterwards and the promotion
			// below must know whether it belonged to this user.
			String defaultUserId = getDefaultUserId(campusCode);
			
			String sql = String.format("DELETE FROM %s WHERE %s = '%s' AND %s = '%s'", 
					"TransData", 
					TransDataColumn.campusCode, 
					encCampuscode,
					TransDataColumn.userId.name(),
					encUserId);
			
			boolean r = database.execute(sql, null);
			
			CommonUtil.logQuery(TAG, campusCode+"/"+userId, sql, String.valueOf(r));
			
			// change default card 
			if( userId.equals( defaultUserId) ) {
				ArrayList<String> userList = getUserIds(campusCode);
				
				if( userList.size() >0 )
					setDefaultCard(campusCode, userList.get(0));
			}
			
			if( countAllCards() <1 ) {
				// unregister aid
				unregisterAid(campusCode);
			}
			
			return r;
		} catch (Exception e) {
			AppLog.logException(e);
		}
		
		return false;
	}

	/**
	 * Set card issue no
	 */
	public boolean setIssueNo(String campusCode, String userId, String issueNo) {
		AppLog.debug(TAG, "setIssueNo, " + campusCode + "/" + userId+ "/"+issueNo );
		
		String encKey = getOrCreateKey();

		if (TextUtils.isEmpty(encKey))
			return false;

		if(!CommonUtil.isValid(campusCode))
			return false;
		
		AesCipher cipher = new AesCipher(); 
		String encCampuscode = "";
		String encUserId = "";
		String encIssueNo = "";
		try {
			encCampuscode = cipher.encrypt(campusCode, encKey);
			encUserId = cipher.encrypt(userId, encKey);
			encIssueNo = cipher.encrypt(issueNo, encKey);
		} catch (Exception e1) {
			// values that could not be encrypted stay empty
		}
		
		// Two steps: the issueNo column is updated first, then the CARDISSUENO entry inside the
		// encrypted issueInfo JSON is rewritten. An exception in the first step is logged and the
		// second still runs; only a false result from execute stops here.
		try {
			String sql = String.format("UPDATE %s SET %s = '%s' WHERE  %s = '%s' AND %s = '%s'",
					"TransData", 
					TransDataColumn.issueNo.name(),
					encIssueNo,
					TransDataColumn.userId.name(),
					encUserId,
					TransDataColumn.campusCode, 
					encCampuscode
					);
			
			boolean r = database.execute(sql, null);
			
			CommonUtil.logQuery(TAG, campusCode+"/"+userId, sql, String.valueOf(r));
			
			if( r == false )
				return false;
		} catch (Exception e) {
			AppLog.logException(e);
		}
		
		try {
			String sql = String.format("SELECT * FROM %s WHERE %s = '%s' AND %s = '%s'", 
					"TransData", 
					TransDataColumn.campusCode,
					encCampuscode,
					TransDataColumn.userId.name(),
					encUserId);
			
			QueryResult qr = database.query(sql,new TransDataRow(), null);
			
			ArrayList<DbRecord> records = qr.getRecords();
			
			if( records != null && records.size() >0 ) {
				// Only the first matching row is rewritten and its result returned; when no row
				// matches, the method returns false.
				for(DbRecord rr: records) {
					TransDataRow e = (TransDataRow)rr;
					
					// issueInfo is decrypted to JSON, edited and re-encrypted whole, so its other
					// fields are kept.
					JSONObject dec = new JSONObject(cipher.decrypt(e.getIssueInfo(), encKey));
					dec.put("CARDISSUENO", issueNo);
					
					String encData = cipher.encrypt(dec.toString(), encKey);

					sql = String.format("UPDATE %s SET %s = '%s' WHERE  %s = '%s' AND %s = '%s'",
							"TransData", 
							TransDataColumn.issueInfo.name(),
							encData,
							TransDataColumn.userId.name(),
							encUserId,
							TransDataColumn.campusCode, 
							encCampuscode
							);
					
					boolean r = database.execute(sql, null);
					
					CommonUtil.logQuery(TAG, campusCode+"/"+userId, sql, String.valueOf(r));
					
					return r;
				}
			}
		} catch (Exception e1) {
			AppLog.logException(e1);
		}
		
		return false;
	}
	
	/**
	 * Insert new card info.
	 */
	public boolean insertCard(String campusCode, String userId, String issueNo, String cardData) {
		AppLog.debug(TAG, "insertCard :: " + " userId : " + userId + " , issueNo : " + issueNo + " , issueInfo : " + cardData);
		
		if(!CommonUtil.isValid(campusCode))
			return false;
		
		String encKey = getOrCreateKey();

		if (TextUtils.isEmpty(encKey))
			return false;
		
		AesCipher cipher = new AesCipher();
			
		try {
			
			// Keys are copied upper-cased with their values read as strings, e.g.
			// {"cardIssueNo":"7"} is stored as {"CARDISSUENO":"7"}, the key setIssueNo later
			// rewrites.
			JSONObject upper = new JSONObject();
			
			JSONObject org = new JSONObject(cardData);
			
			Iterator<String> keyIter =  org.keys();

			while(keyIter.hasNext()) {
				String key = keyIter.next();
				upper.put(key.toUpperCase(), org.getString(key));
			}
			
			// delete existing card of the same user id 
			deleteCardForUser(campusCode, userId);
			
			// Read after the delete, so a replaced default has already moved to another user.
			// Example: A is default and B also exists; reinserting A makes B the default and
			// stores A with "0". If A was the only card in the table, the delete unregisters the
			// AID and the successful insert registers it again.
			String defaultUserId = getDefaultUserId(campusCode);
			
			// The INSERT names no columns, so this order must match the table's: campusCode,
			// userId, issueNo, issueInfo, isDefaultCard, deviceId. The default flag stays plain
			// text, "1" when the campus has no default yet and "0" otherwise.
			Object[] values = new Object[] {
					"TransData",
					cipher.encrypt(campusCode, encKey),
					cipher.encrypt(userId, encKey) ,
					cipher.encrypt(issueNo, encKey),
					cipher.encrypt(upper.toString(), encKey) ,
					defaultUserId.isEmpty() ? "1" : "0",
							cipher.encrypt(getDeviceId(), encKey)
			};
			
			String sql = String.format("INSERT INTO %s VALUES ('%s','%s','%s','%s','%s','%s')",  
					values );
			
			boolean r = database.execute(sql, null);
			
			CommonUtil.logQuery(TAG, upper.toString(), sql, String.valueOf(r));
			
			if(r) {
				registerAid();
			}
			
			return r;
		} catch (Exception e) {
			AppLog.logException(e);
		}
		
		return false;
	}
	
	/**
	 * Return count of cards
	 */
	public int countCards(String campusCode) {
		
		String encKey = getOrCreateKey();

		if (TextUtils.isEmpty(encKey))
			return 0;

		if(!CommonUtil.isValid(campusCode))
			return 0;

		try {
			String encCampuscode = new AesCipher().encrypt(campusCode, encKey);
			
			AppLog.debug(TAG, "campusCode, " + campusCode + ", encCampusCode =" + encCampuscode);
	
			String sql = String.format("SELECT 1 FROM %s WHERE %s = '%s'", 
					"TransData", 
					TransDataColumn.campusCode, 
					encCampuscode);
	
			// Only the row count is needed, so SELECT 1 is used and the cursor is closed at once;
			// a bad key, an invalid code or any error also gives 0.
			Cursor c = database.rawQuery(sql);
			if( c != null ) {
				int size = c.getCount();
				c.close();
				return size;
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		
		return 0;
	}

	/**
	 * Counts rows of every campus. Unlike countCards it lets exceptions reach the caller, whose
	 * catch logs them and returns false.
	 */
	private int countAllCards() throws Exception {
		Cursor c = database.rawQuery("SELECT 1 FROM TransData");
		if( c == null )
			return 0;
		int size = c.getCount();
		c.close();
		return size;
	}

	/**
	 * Every call reads the stored key first, so once a key is saved all methods share it. A new
	 * key is the random UUID text without hyphens, exactly 32 hex characters, handed to
	 * EncKeyManager to be stored.
	 */
	public final String getOrCreateKey() {
		String encKey = encKeyManager.getAesKey();

		if( TextUtils.isEmpty(encKey)) {
			encKey = String.valueOf(UUID.randomUUID()).replaceAll("-","").substring(0, 32);

			encKeyManager.saveEncKey(encKey);
		}
		
		return encKey;
	}
	
	public final String hashAndroidId(Context context) {
		
		String androidIdFixed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		String result = "";

		Hasher hl = new Hasher();
		try {
			// Concatenating with "" turns a null ANDROID_ID into the text "null" before hashing; a
			// hashing failure leaves "".
			result = hl.hash("" + androidIdFixed);
		} catch (Exception e) {
			AppLog.logException(e);
		}
		
		return result;
	}
	
	/**
	 * Set default real card.
	 */
	public boolean setDefaultCard(String campusCode, String userId) {
		AppLog.debug(TAG, "setDefaultCard, " + campusCode + "/" + userId);
		
		String encKey = getOrCreateKey();

		if (TextUtils.isEmpty(encKey))
			return false;

		if(!CommonUtil.isValid(campusCode))
			return false;
		
		StringBuilder query = new StringBuilder( "UPDATE TransData SET ");
		
		AesCipher cipher = new AesCipher();
		
		try {
			// check userid is exist in current campus 
			if( getUserIds(campusCode).contains(userId) ) {
				String encUserId = cipher.encrypt(userId, encKey);
				String encCampuscode = cipher.encrypt(campusCode, encKey);
				// One UPDATE sets the flag on every row of the campus: '1' on the chosen user's
				// row and '0' on the rest. With users A, B and C, choosing B gives A=0, B=1, C=0.
				query.append(TransDataColumn.isDefaultCard.name()).append(" = CASE WHEN ");
				query.append( TransDataColumn.userId.name()).append( " = '").append(encUserId ).append("' THEN '1' ELSE '0' END ");
				query.append("WHERE ").append(TransDataColumn.campusCode).append("='").append(encCampuscode).append("'");
				
				
				boolean r = database.execute(query.toString(), null);
				
				CommonUtil.logQuery(TAG, campusCode+"/"+userId, query.toString(), String.valueOf(r));
				
				return r;
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return false;
	}
	
	public ArrayList<String> getUserIds (String campusCode) {
		ArrayList<String> users = new ArrayList<String>();
		
		String encKey = getOrCreateKey();

		if (TextUtils.isEmpty(encKey))
			return users;

		if(!CommonUtil.isValid(campusCode))
			return users;
		
		try {
			AesCipher cipher = new AesCipher();
			
			String encCampuscode = cipher.encrypt(campusCode, encKey);
			
			AppLog.debug(TAG, "campusCode, " + campusCode + ", encCampusCode =" + encCampuscode);
	
			String sql = String.format("SELECT * FROM %s WHERE %s = '%s'", 
					"TransData", 
					TransDataColumn.campusCode, 
					encCampuscode);
	
			QueryResult qr = database.query(sql,new TransDataRow(), null);
			
			for(DbRecord rr: qr.getRecords() ) {
				TransDataRow row = (TransDataRow)rr;
				users.add(cipher.decrypt(row.getUserId(), encKey));
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		
		return users;
	}
	
	/**
	 * Three outcomes: null when no key is available, "" for an invalid campus code or when no row
	 * is flagged '1', otherwise the decrypted user id of the first flagged row.
	 */
	public String getDefaultUserId(String campusCode) {
		
		String encKey = getOrCreateKey();

		if (TextUtils.isEmpty(encKey))
			return null;

		if(!CommonUtil.isValid(campusCode))
			return "";
		
		try {
			AesCipher cipher = new AesCipher();
			
			String encCampuscode = cipher.encrypt(campusCode, encKey);
			
			AppLog.debug(TAG, "campusCode, " + campusCode + ", encCampusCode =" + encCampuscode);
	
			String sql = String.format("SELECT * FROM %s WHERE %s = '%s' AND %s = '1'", 
					"TransData", 
					TransDataColumn.campusCode, 
					encCampuscode,
					TransDataColumn.isDefaultCard.name());
	
			QueryResult qr = database.query(sql,new TransDataRow(), null);
			
			ArrayList<DbRecord> records = qr.getRecords();
			if( records != null && records.size()>0 ) {
				return cipher.decrypt( ((TransDataRow) records.get(0)).getUserId(), encKey);
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return "";
	}
	
	public OnTaggingListener getTaggingListener() {
		return taggingListener;
	}

	public String customDeviceId = "";
	public String deviceIdHash = "";
	
	// campusCode -> userId
	public String getCachedValue(String key) {
		
		// Returns "" for an invalid key but null for a valid key with nothing cached; getCard
		// relies on that null to fall back to the default card.
		if(!CommonUtil.isValid(key))
			return "";
		
		return cardInfoMap.get(key);
	}
	
	public void setCustomDeviceId(String deviceId) {
		customDeviceId = deviceId;
	}
	
	/**
	 * Reports true for any valid key, whether or not it was cached.
	 */
	public boolean removeCached(String key) {
		
		if(!CommonUtil.isValid(key))
			return false;
		
		try {
			cardInfoMap.remove(key);
			return true;
		} catch (Exception e) {
		}
		
		return false;
	}
	
	public TransDataRow getCard(String campusCode) {
		
		String encKey = getOrCreateKey();

		if (TextUtils.isEmpty(encKey))
			return null;

		if(!CommonUtil.isValid(campusCode))
			return null;

		try {
			AesCipher cipher = new AesCipher();
			
			String encCampuscode = cipher.encrypt(campusCode, encKey);
			
			// A cached user id for this campus selects that user's card; without one, the row
			// flagged as default is used.
			String userId = getCachedValue(campusCode);

			String sql = null;
			
			if(userId != null) {
				String encUserId = cipher.encrypt(userId, encKey);
				sql = String.format("SELECT * FROM %s WHERE %s = '%s' AND %s = '%s'", 
						"TransData", 
						TransDataColumn.campusCode, 
						encCampuscode,
						TransDataColumn.userId.name(),
						encUserId);
			} else {
				sql = String.format("SELECT * FROM %s WHERE %s = '%s' AND %s = '%s'", 
						"TransData", 
						TransDataColumn.campusCode, 
						encCampuscode,
						TransDataColumn.isDefaultCard.name(), "1");				
			}
			
			QueryResult qr = database.query(sql,new TransDataRow(), null);
			
			ArrayList<DbRecord> records = qr.getRecords();
			if( records != null && records.size()>0 ) {
				
				for(DbRecord rc: records) {
					TransDataRow e = (TransDataRow) rc;

					TransDataRow row = new TransDataRow();
					
					// CampusType.valueOf throws for a code that is not one of its names, which
					// ends in the catch and a null result. For every type except POSTECH_UNIV, the
					// stored device id must equal getDeviceId() ignoring case, or no card is
					// returned.
					if( !CampusRegistry.CampusType.POSTECH_UNIV.equals(CampusRegistry.CampusType.valueOf(campusCode))) {
						
						// check device id 
						if(! cipher.decrypt(e.getDeviceId(), encKey).equalsIgnoreCase(getDeviceId())) {
							AppLog.warn(TAG, "DeviceId:"+getDeviceId());
							AppLog.warn(TAG, "dukkey && devieId 다르다.");
							return null;
						}
					}
					
					// The returned row holds decrypted values in table column order; only
					// isDefaultCard is copied as stored. Just the first matching record is used.
					row.setValues(new String[] {
							cipher.decrypt(e.getCampusCode(), encKey),
							cipher.decrypt(e.getUserId(), encKey),
							cipher.decrypt(e.getIssueNo(), encKey),
							cipher.decrypt(e.getIssueInfo(), encKey),
							e.getIsDefaultCard(), 
							cipher.decrypt(e.getDeviceId(), encKey)
					});
					return row;
				}
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		
		return null;
	}
	
    public static class InstanceHolder {
        public static final CardDataManager instance = new CardDataManager();

        public static CardDataManager getInstance() {
            return instance;
        }
    }
	
	public final static String UPC_AID = "D410000005494401";
    
    /**
     * Needs appContext from init. The existing AID list for ApduService in CATEGORY_OTHER is read
     * and the whole list is registered again with UPC_AID added; if UPC_AID is already there,
     * nothing is registered.
     */
    public final void registerAid() {
 
    	ComponentName cn = new ComponentName(appContext, ApduService.class);
    	
    	CardEmulation cardEmu = CardEmulation.getInstance( NfcAdapter.getDefaultAdapter(appContext));
    	
    	List<String> aids = cardEmu.getAidsForService(cn, CardEmulation.CATEGORY_OTHER);

    	if(aids == null) 
    		aids =  new ArrayList<String>();
    	
    	if(!aids.contains(UPC_AID)) {
    		aids.add(UPC_AID);
    		cardEmu.registerAidsForService(cn, CardEmulation.CATEGORY_OTHER, aids);
    	}
    }
    
    /**
     * Removes one UPC_AID entry from the service's CATEGORY_OTHER list. An emptied list is removed
     * entirely, otherwise the remaining AIDs are registered again; a null list means nothing is
     * done.
     */
    public final void unregisterAid(String campusCode) {
    	
    	ComponentName cn = new ComponentName(appContext, ApduService.class);
    	
    	CardEmulation cardEmu = CardEmulation.getInstance( NfcAdapter.getDefaultAdapter(appContext));
    	
    	List<String> aids = cardEmu.getAidsForService(cn, CardEmulation.CATEGORY_OTHER);

    	if(aids != null) {
    		for(int i=0; i<aids.size(); i++) {
    			if(UPC_AID.equals(aids.get(i))) {
    				aids.remove(i);
    				break;
    			}
    		}

    		if( aids.size() == 0 ) {
    			cardEmu.removeAidsForService(cn, CardEmulation.CATEGORY_OTHER);
    		} else {
    			cardEmu.registerAidsForService(cn, CardEmulation.CATEGORY_OTHER, aids);
    		}
    	}
    }
}
