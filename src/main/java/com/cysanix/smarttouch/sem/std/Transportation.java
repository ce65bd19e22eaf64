/*
 * Gives the host app transit-card functions of a secure element through one shared component
 * instance. The synchronous methods getBalance, getMainPostPayTrans, getPostPayTransList,
 * getTranitpassYn and setPostPayTransportation all follow the same steps: validate the stId, run
 * checkState, refuse to run while WorkerPoolExecutor reports work in progress, then talk to the
 * smart card directly with SELECT and raw APDUs, disconnecting in finally blocks. The request*
 * methods instead hand a worker to WorkerPoolExecutor and return at once. Each worker reports back
 * through onDispatchFromWorker and onTerminateFromWorker, which repost to m_oHandler for the
 * m_onSEManagerConnection listener. Validation failures in request* reach that same listener as an
 * error APIResultCode.
 */
package com.cysanix.smarttouch.sem.std;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarAidPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarPackageNameException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.ConfigDFParamData;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.TagInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestDeletePostPay;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestEnableAppletForTrans;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestEnableTransportation;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestIsTransIssued;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestIssueTransportation;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestLockAppletForTmoney;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestLockTransporatation;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestSetConfigDF;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestTransportationList;

import java.util.ArrayList;

import kr.co.cymetor.utils.BinaryUtil;
import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Util;

/**
 * Implements OnWorkerListener so that every worker started here can be given this instance and
 * report progress and completion back into the component.
 */
public class Transportation extends AbstractSEM implements AbstractWorker.OnWorkerListener {
	
	/**
	 * Passed to the superclass as the component id, and reused for app-info lookups,
	 * component-scoped SELECT calls and worker construction.
	 */
	public static final String COMPONENT_ID = "STD_TRP";
	/**
	 * Values accepted for the type argument of getBalance and requestTransportationEnable; any
	 * other value is rejected there.
	 */
	public static final int TYPE_OF_TMONEY = 1;
	public static final int TYPE_OF_CACHBEE = 2;
	
	/**
	 * Created lazily by getInstance and not reset anywhere in this class, so the Context given on
	 * the first call is the one the component keeps.
	 */
	private static Transportation instance;
	
	/**
	 * AID selected by the tmoney balance and availability checks; its hex text is also handed to
	 * the lock and enable workers.
	 */
	private static final byte[] tmoneyAid = new byte[] {  (byte) 0xD4, 0x10, 0x00, 0x00, 0x03, 0x00, 0x01 };
	/**
	 * AID selected by the cashbee balance and availability checks, and sent as hex text by
	 * requestTransportationEnable for TYPE_OF_CACHBEE.
	 */
	private static final byte[] cashbeeAid = new byte[] {  (byte) 0xD4, 0x10, 0x00, 0x00, 0x14, 0x00, 0x01 };
	/**
	 * AID selected before every post-pay read or write in getMainPostPayTrans, getPostPayTransList
	 * and setPostPayTransportation.
	 */
	private static final byte[] postPayAid = new byte[] {  (byte) 0xA0, 0x00, 0x00, 0x04, 0x52, 0x00, 0x01};
	
	/**
	 * The only host package accepted by checkAppPackage; String.equals is used, so the match is
	 * exact and case-sensitive.
	 */
	private final String cashbeePackageName = "com.ebcard.skcashbee";
	
	/**
	 * Hex text of the 0x4F value found by selectAndGetMain. This is instance state shared between
	 * calls; getMainPostPayTrans clears it first and then returns it.
	 */
	private String adfAid;
	
	/**
	 * Private so that getInstance is the only way to build the component.
	 */
	private Transportation(final Context context, final String compId) {
		super(context, compId);
		LOG.info(">> Transportation()");
        LOG.info("++ context : [%s]", context);
        LOG.info("++ compId : [%s]", compId);

	}
	
	/**
	 * Runs checkState first, so state, smart-card and component-permission failures surface before
	 * the package check; it then throws STIllegarPackageNameException unless the running app is
	 * cashbeePackageName.
	 */
	private void checkAppPackage() throws Exception {
		checkState();
		
		PackageManager packageManager = this.m_oContext.getPackageManager();
		// Looks up the package of the app that owns m_oContext, so the result is the host
		// application's own package and not anything chosen by the caller.
		PackageInfo packageInfo = packageManager.getPackageInfo(this.m_oContext.getPackageName(), 0);
		final String appPkgName = packageInfo.packageName;
		if(!cashbeePackageName.equals(appPkgName)) {
			throw new STIllegarPackageNameException("***** invalid application use");
		}
	}
	
	/**
	 * Same order as checkAppPackage: checkState runs first, then the repository checks the applet
	 * permissions for compKey; a failure in either surfaces as an exception.
	 */
	private void checkAppletPermission(String compKey) throws Exception {
        LOG.info(">> beforeExecute()");
		
        checkState();
        
        m_oGlobalRepository.checkPermissionApplets(compKey);
	}
	
	/**
	 * Selects aid, walks the tag entries of the SELECT response, logs the known tags, and returns
	 * true only if a 0x4F entry was found, storing its hex text in adfAid. Any exception,
	 * including a failed SELECT, is logged, and the method returns false.
	 */
	private boolean selectAndGetMain(byte[] aid) {
		LOG.info(">> cmdSELECTandGetMain()");
		LOG.info("++ aid : [%s]", Util.byteArrayToHexString(aid));
		
		boolean isValidAid = false;
        try {
        	// Uses the one-argument SELECT, unlike the balance reads, which also pass
        	// COMPONENT_ID. The card must already be connected; getMainPostPayTrans connects
        	// before calling here.
        	byte[] response = this.m_oSmartcard.cmdSELECT(aid);
    		if(!this.m_oSmartcard.isResponseSuccess(response)) {
    			throw new Exception("[ select failed ]");
    		}
    		
            // getTagInfo decodes one entry starting at next; the loop ends once next reaches or
            // passes the end of the response.
            int next = 0;
            while (next < response.length) {
                TagInfo ti = getTagInfo(response, next);
                String tagNumber = ti.getTagStr();
                // A null tag string becomes empty so that the equals chain below cannot throw and
                // simply matches nothing.
                if (tagNumber == null) {
                    tagNumber = "";
                }
                // Only the 0x4F branch changes state; every other listed tag is just logged, and
                // the comparisons use the exact text returned by getTagStr.
                if (tagNumber.equals("84")) {
                    LOG.info("[" + tagNumber + "] DF Name : " + BinaryUtil.toHexString(ti.getBody()));
                } else if (tagNumber.equals("50")) {
                    LOG.info("[" + tagNumber + "] PayType : " + BinaryUtil.toHexString(ti.getBody()));
                } else if (tagNumber.equals("47")) {
                    LOG.info("[" + tagNumber + "] 지원항목 : " + BinaryUtil.toHexString(ti.getBody()));
                } else if (tagNumber.equals("43")) {
                    LOG.info("[" + tagNumber + "] ID Center : " + BinaryUtil.toHexString(ti.getBody()));
                } else if (tagNumber.equals("11")) {
                    LOG.info("[" + tagNumber + "] 잔액조회 명령 : " + BinaryUtil.toHexString(ti.getBody()));
                } else if (tagNumber.equals("4F")) {
                    String adfAidDetected = BinaryUtil.toHexString(ti.getBody());
                    LOG.info("[" + tagNumber + "] 교통호환 ADF AID : " + adfAidDetected);
                    // If the response held several 0x4F entries, the last one wins, because each
                    // match overwrites adfAid.
                    adfAid = adfAidDetected;
                    isValidAid = true;
                } else if (tagNumber.equals("9F10")) {
                    LOG.info("[" + tagNumber + "] 부가정보파일 : " + BinaryUtil.toHexString(ti.getBody()));
                } else if (tagNumber.equals("45")) {
                    LOG.info("[" + tagNumber + "] 카드 소지자 정보 : " + BinaryUtil.toHexString(ti.getBody()));
                } else if (tagNumber.equals("5F24")) {
                    LOG.info("[" + tagNumber + "] 유효기간 : " + BinaryUtil.toHexString(ti.getBody()));
                } else if (tagNumber.equals("12")) {
                    LOG.info("[" + tagNumber + "] 카드일련번호 : " + BinaryUtil.toHexString(ti.getBody()));
                } else if (tagNumber.equals("13")) {
                    LOG.info("[" + tagNumber + "] 카드관리번호 : " + BinaryUtil.toHexString(ti.getBody()));
                } else if (tagNumber.equals("bF0C")) {
                    LOG.info("[" + tagNumber + "] 카드사업자 임의정보 : " + BinaryUtil.toHexString(ti.getBody()));
                }
                // Advances past the current entry using the fields getTagInfo reported: tagGbn
                // alone when getHasTag is true, otherwise tagGbn plus len, and in both cases one
                // more byte, plus another one when getSkipLen is set.
                next += (ti.getHasTag() ? ti.getTagGbn() : ti.getTagGbn() + ti.getLen()) + 1;
                if (ti.getSkipLen()) {
                    next++;
                }
            }
        } catch (Exception e) {
        	LOG.error(e);
		} finally {
			// Disconnects even after a failed SELECT, which also closes the connection opened by
			// the caller before this method ran.
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}
		
		return isValidAid;
	}
	
	/**
	 * Gatekeeper used by almost every public method. In order it checks the repository, refreshes
	 * the card handle, checks the component state code and the card, and finally checks the
	 * component permission, throwing the matching STIllegar exception at the first failure.
	 */
	private void checkState() throws Exception {
        LOG.info(">> beforeExecute()");

        if (m_oGlobalRepository == null) {
            throw new STIllegarStateException("***** component state is not connected !!");
        }
        // Refreshes m_oSmartcard from the repository on every call, so later code in the caller
        // uses the current handle; this happens before the null check below, so the field may be
        // set to null here.
        m_oSmartcard = m_oGlobalRepository.getISmartcard();

        // Only state code 50 lets the call through; any other value is reported as
        // STIllegarStateException.
        int sem_status_code = getState();
        if( sem_status_code != 50 ) {
            throw new STIllegarStateException("***** component state is not connected !!");
        }

        if (m_oSmartcard == null) {
            throw new STIllegarSmartCardException("***** smartcard is not available !!");
        }

        // Runs last, so a permission failure is reported only when the component is connected and
        // a smart card is present.
        m_oGlobalRepository.checkPermissionComponents(getCompID());
    }
	
	/**
	 * Connects, selects tmoneyAid scoped to COMPONENT_ID, sends the balance command and decodes
	 * the reply. It returns -1 when any step throws or the card answers with a non-success status,
	 * and always disconnects.
	 */
	private long getTmoneyBalance2() {
		LOG.info(">> getTmoneyBalance()");
		
		long balance = -1;
		try {
			if(m_oSmartcard == null) {
				throw new Exception("[ invalid SmartCard ]");
			}
			
			int result = m_oSmartcard.connect();
			// A result of zero counts as a failure here, just like a negative one.
			if(result <= 0) {
				throw new Exception("[ Smartcard connection failed ]");
			}
			
			byte[] response = this.m_oSmartcard.cmdSELECT(COMPONENT_ID, tmoneyAid);
			if(!this.m_oSmartcard.isResponseSuccess(response)) {
				throw new Exception("[ select failed ]");
			}
			
			byte[] getBalCMD = new byte[] { (byte) 0x90, 0x4C, 0x00, 0x00, 0x04};
			response = m_oSmartcard.transmit(getBalCMD);
			// A non-success status leaves balance at -1 without raising an exception.
			if(this.m_oSmartcard.isResponseSuccess(response)) {
				// The balance comes from the first four response bytes via
				// Util.BytesToIntByBidEndian; the status bytes that follow are not part of it.
				balance = Util.BytesToIntByBidEndian(response, 0, 4);
				LOG.info("++ balance : [%s]", balance);				
			}
		} catch(Exception e) {
			LOG.error(e);
		} finally {
			if(m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}
		
		return balance;
	}
	
	/**
	 * Same steps as getTmoneyBalance2 but selects cashbeeAid, and also logs the whole raw response
	 * on success.
	 */
	private long getCashbeeBalance2() {
		LOG.info(">> getCashbeeBalance()");
		
		long balance = -1;
		try {
			if(m_oSmartcard == null) {
				throw new Exception("[ invalid SmartCard ]");
			}
					
			int result = this.m_oSmartcard.connect();
			if(result <= 0) {
				throw new Exception("[ Smartcard connection failed ]");
			}
			
			byte[] response = this.m_oSmartcard.cmdSELECT(COMPONENT_ID, cashbeeAid);
			if(!this.m_oSmartcard.isResponseSuccess(response)) {
				throw new Exception("[ select failed ]");
			}
			
			byte[] getBalCMD = new byte[] { (byte) 0x90, 0x4C, 0x00, 0x00, 0x04};
			response = m_oSmartcard.transmit(getBalCMD);
			if(this.m_oSmartcard.isResponseSuccess(response)) {
				balance = Util.BytesToIntByBidEndian(response, 0, 4);
				LOG.info("++ balance : [%s]", balance);	
				LOG.info("++ response : [%s]", BinaryUtil.toHexString(response, 0, response.length));
			}
		} catch(Exception e) {
			LOG.error(e);
		} finally {
			if(m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}
		
		return balance;
	}
	
	/**
	 * Starts from true and turns false only if a step throws: missing card, connect result of zero
	 * or less, or a non-success SELECT of tmoneyAid. The card is always disconnected afterwards.
	 */
	private boolean isAvailableTMoney2() {
		LOG.info(">> isAvailableTMoney()");
		
		boolean isAvailableTMoney = true;
		try {
			if(m_oSmartcard == null) {
				throw new Exception("[ invalid SmartCard ]");
			}
			
			int result = m_oSmartcard.connect();
			if(result <= 0) {
				throw new Exception("[ Smartcard connection failed ]");
			}
			
			byte[] response = m_oSmartcard.cmdSELECT(tmoneyAid);
			if(!this.m_oSmartcard.isResponseSuccess(response)) {
				throw new Exception("[ select failed ]");
			} 
		} catch(Exception e) {
			isAvailableTMoney = false;
			LOG.error(e);
		} finally {
			if(m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}
		
		return isAvailableTMoney;
	}
	
	/**
	 * Same probe as isAvailableTMoney2 but for cashbeeAid. getTranitpassYn calls both probes one
	 * after the other, each opening and closing its own connection.
	 */
	private boolean isAvailableCashbee2() {
		LOG.info(">> isAvailableCashbee()");
		
		boolean isAvailableCashBee = true;
		try {
			if(m_oSmartcard == null) {
				throw new Exception("[ invalid SmartCard ]");
			}
			
			int result = m_oSmartcard.connect();
			if(result <= 0) {
				throw new Exception("[ Smartcard connection failed ]");
			}
			
			byte[] response = m_oSmartcard.cmdSELECT(cashbeeAid);
			if(!this.m_oSmartcard.isResponseSuccess(response)) {
				throw new Exception("[ select failed ]");
			} 
		} catch(Exception e) {
			isAvailableCashBee = false;
			LOG.error(e);
		} finally {
			if(m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}
		
		return isAvailableCashBee;
	}
	
	/**
	 * The first call creates the instance with COMPONENT_ID; later calls return that same object
	 * and ignore their context argument.
	 */
	public static Transportation getInstance(final Context context) {
		LOG.info(">> getInstance()");
        LOG.info("++ context : [%s]", context);
		
		if(instance == null) {
			instance = new Transportation(context, COMPONENT_ID);
		}
		
		return instance;
	}
	
	/**
	 * Only logs, then defers to AbstractSEM.finalize.
	 */
	@Override
    public void finalize() {
        LOG.info(">> finalize()");
        super.finalize();
	}
	
	/**
	 * Returns the stored balance for TYPE_OF_TMONEY or TYPE_OF_CACHBEE, or -1 on any failure. The
	 * stId check runs before checkState, so an empty stId is refused even when the component is
	 * not connected.
	 */
	public long getBalance(int type) {
		LOG.info(">> getBalance()");
        LOG.info("++ type : [%s]", type);
        
        long balance = -1;
        try {
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
	        
	        checkState();
	        
	        // Refuses to run while WorkerPoolExecutor reports work in progress, because the
	        // workers use the same m_oSmartcard that this method would connect and select.
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        if(workExecutor.isWorking()) {
        		throw new Exception("***** smartcard is working");
        	}
	        
	        switch (type) {
			case TYPE_OF_TMONEY:
				balance = getTmoneyBalance2();
				break;
				
			case TYPE_OF_CACHBEE:
				balance = getCashbeeBalance2();
				break;
				
			// An unknown type such as 3 is thrown as a plain Exception, caught below, and yields
			// -1.
			default:
				throw new Exception("[ invalid parameter(type) ]");
			}
        } catch(Exception e) {
        	LOG.error(e);
        }
        
        return balance;
	}
	
	/**
	 * Returns the 0x4F value of the post-pay SELECT response as hex text, or null on any failure
	 * or when no such entry exists.
	 */
	public String getMainPostPayTrans() {
		LOG.info(">> getMainPostPayTrans()");
		
		// Cleared before anything else so that a value left by an earlier call is never returned
		// when this call fails.
		adfAid = null;
		
		try {
			if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
	        
	        checkState();
	        
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        if(workExecutor.isWorking()) {
        		throw new Exception("***** smartcard is working");
        	}
	        
	        int result = m_oSmartcard.connect();
			// Only a negative connect result is treated as failure here; zero is accepted.
			if(result < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}
			
			// The boolean result is not used; the outcome travels through adfAid, which
			// selectAndGetMain sets only when it finds a 0x4F entry.
			selectAndGetMain(Transportation.postPayAid);
        } catch(Exception e) {
        	// Reset again because selectAndGetMain may already have stored a value before a later
        	// step threw.
        	adfAid = null;
        	LOG.error(e);
        } finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
        }
		
		return adfAid;
	}
	
	/**
	 * Selects the post-pay AID, reads its record, and returns the hex text of every 0x4F value in
	 * it. It returns null on failure and also when no 0x4F entry is present.
	 */
	public String[] getPostPayTransList() {
		LOG.info(">> getPostPayTransList()");
		
		 String[] list = null;
		 ArrayList<String> aidList = new ArrayList<String>();
		try {
			if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
	        
	        checkState();
	        
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        if(workExecutor.isWorking()) {
        		throw new Exception("***** smartcard is working");
        	}
	        
	        int result = m_oSmartcard.connect();
			if(result < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}
	        
	        byte[] response = this.m_oSmartcard.cmdSELECT(Transportation.postPayAid);
			if(!this.m_oSmartcard.isResponseSuccess(response)) {
				throw new Exception("[ select failed ]");
			}
			
			// The first form is sent without a length byte; the second carries a length byte at
			// index 4, which is filled from the card's reply when needed.
			byte[] readRecord = new byte[] { (byte) 0x80, 0x42, 0x00, 0x01 };
			byte[] readCmdRes = new byte[] { (byte) 0x80, 0x42, 0x00, 0x01, 0x00 };  // lc 세팅 
			
			response = this.m_oSmartcard.transmit(readRecord);
			if(response != null) {
				// If the card answers with a 0x6C status, its second byte is the length to ask
				// for. For example, a reply of 6C 1A sets readCmdRes[4] to 0x1A (26) and the
				// command is sent again.
				if (response[0] == (byte) 0x6c) {
					readCmdRes[4] = response[1];
					LOG.info("++ lenRes : [%s]", (int) readCmdRes[4]);
					response = this.m_oSmartcard.transmit(readCmdRes);
				} 
				
				// The status is checked on the final response, so a retry that still fails throws
				// here.
				if(!this.m_oSmartcard.isResponseSuccess(response)) {
					throw new Exception("[ read failed ]");
				} 
				
				// walk the tag/length/value entries, collecting the 0x4F application identifiers
				int offset = 0;
				// The loop stops before the last two bytes, which hold the status word and not
				// data.
				int featureRefc = response.length - 2;
				while (offset < featureRefc) {
					// Each entry is read as a tag byte, a length byte and that many value bytes.
					// For example, 4F 02 AA BB 50 01 CC 90 00 gives a limit of 7: the first entry
					// adds the text of AA BB and moves the offset to 4, and the 0x50 entry is
					// skipped, which leaves the offset at 7 and ends the loop.
					if (response[offset++] == 0x4F) {
						int len = response[offset++];
						String aName = BinaryUtil.toHexString(response, offset, len);
						LOG.info("++ aid : [%s]", aName);
						aidList.add(aName);
						offset += len;
					} else {
						int len = response[offset++];
						offset += len;
					}
				}
				
				// list stays null when no 0x4F entries were found, so callers get null both for an
				// empty record and for a failure.
				if(aidList.size() > 0) {
					list = aidList.toArray(new String[aidList.size()]);
				}
			}
        } catch(Exception e) {
        	LOG.error(e);
        } finally {		
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
        }
		
		return list;
	}
	
	/**
	 * Returns true only when exactly one of the two transit AIDs can be selected. For example, if
	 * both select or neither does, the two results are equal, the method throws internally, and it
	 * returns false.
	 */
	public boolean getTranitpassYn() {
		LOG.info(">> getTranitpassYn()");
		
		boolean isAvailable = true;
        try {
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
        		throw new STIllegarStIdException("***** invalid stId");
			}
	        
	        checkState();
	        
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        if(workExecutor.isWorking()) {
	        	throw new Exception("***** smartcard is working");
	        }
	        
	        // Each probe connects and disconnects on its own; the comparison needs both results,
	        // so the two probes always run one after the other.
	        if(isAvailableTMoney2() == isAvailableCashbee2()) {
	        	throw new Exception("[ isAvailableTMoney() == isAvailableCashbee() ]");
	        }
        } catch(Exception e) {
        	isAvailable = false;
        	LOG.error(e);
        }
        
        return isAvailable;
	}
	
	/**
	 * Forwards a worker's progress to the listener. The Runnable is posted to m_oHandler, so
	 * onDispatchAPI runs on the handler's thread and not on the worker's thread.
	 */
	@Override
	public void onDispatchFromWorker(final APITypeCode type, final String api, final String message) {
		LOG.info(">> onDispatchFromWorker()");
        LOG.info("++ api : [%s]", type);
        LOG.info("++ status : [%s]", api);
        LOG.info("++ message : [%s]", message);

        if(this.m_onSEManagerConnection != null) {
        	// The listener is checked here, before posting, so if it is cleared later the posted
        	// Runnable still uses the field as it is when the Runnable runs.
        	this.m_oHandler.post(new Runnable() {
				public void run() {
			        SEMDispatchData data = SEMDispatchData.getInstance();
					data.setType(type);
					data.setStatus(api);
					data.setMessage(message);
					
					m_onSEManagerConnection.onDispatchAPI(data);
				}
	        });
		}
	}
	
	/**
	 * Forwards a worker's final result to the listener. The type branches only log resultData as a
	 * String; the finally block posts the result whatever happens in them.
	 */
	@Override
	public void onTerminateFromWorker(final APITypeCode type, final APIResultCode result, final Object resultData) {
		LOG.info(">> onTerminateFromWorker()");
        LOG.info("++ api : [%s]", type);
        LOG.info("++ result : [%s]", result);
        LOG.info("++ resultData : [%s]", resultData);
		
        try {
			if(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_ENABLE.equals(type)) {
				// Each branch casts resultData to String; a non-String value throws
				// ClassCastException, which is caught and logged below without blocking the result
				// post.
				final String tid = (String) resultData;
				LOG.info("++ tid : [%s]", tid);
			} else if(APITypeCode.STD_TRP_REQUEST_LOCK_TMONEY.equals(type)) {
				final String tid = (String) resultData;
				LOG.info("++ tid : [%s]", tid);
			} else if(APITypeCode.STD_TRP_REQUEST_LOCK_CASHBEE.equals(type)) {
				final String tid = (String) resultData;
				LOG.info("++ tid : [%s]", tid);
			} else if(APITypeCode.STD_TRP_REQUEST_IS_TRANS_ISSUED.equals(type)) {
				LOG.info("++ STD_TRP_REQUEST_IS_TRANS_ISSUED");
				final String tid = (String) resultData;
				LOG.info("++ tid : [%s]", tid);
			} else if(APITypeCode.STD_TRP_REQUEST_ISSUE_TRANSPORTATION.equals(type)) {
				LOG.info("++ STD_TRP_REQUEST_ISSUE_TRANSPORTATION");
				final String tid = (String) resultData;
				LOG.info("++ tid : [%s]", tid);
			} else if(APITypeCode.STD_TRP_REQUEST_LOCK_TRANSPORTATION.equals(type)) {
				LOG.info("++ STD_TRP_REQUEST_LOCK_TRANSPORTATION");
				final String tid = (String) resultData;
				LOG.info("++ tid : [%s]", tid);
			} else if(APITypeCode.STD_TRP_REQUEST_ENABLE_TRANSPORTATION.equals(type)) {
				LOG.info("++ STD_TRP_REQUEST_ENABLE_TRANSPORTATION");
				final String tid = (String) resultData;
				LOG.info("++ tid : [%s]", tid);
			} else if(APITypeCode.STD_TRP_REQUEST_DELETE_POST_PAY.equals(type)) {
				LOG.info("++ STD_TRP_REQUEST_DELETE_POST_PAY");
				final String tid = (String) resultData;
				LOG.info("++ tid : [%s]", tid);
			} else if(APITypeCode.STD_TRP_REQUEST_SET_CONFIGDF.equals(type)) {
				LOG.info("++ STD_TRP_REQUEST_SET_CONFIGDF");
				final String tid = (String) resultData;
				LOG.info("++ tid : [%s]", tid);
			}
		} catch (Exception e) {
			LOG.error(e);
		} finally {
			// In finally so the listener still receives the type, result code and raw resultData
			// after a failed cast.
			if (m_onSEManagerConnection != null) {
				m_oHandler.post(new Runnable() {
					public void run() {
						SEMResultData rd = SEMResultData.getInstance();
						rd.setType(type);
						rd.setResultCode(result);
						rd.setData(resultData);
						
						m_onSEManagerConnection.onResultAPI(rd);
					}
				});
			}
		}
	}
	
	/**
	 * Validates aid and stId, runs checkState, then queues WorkerToRequestDeletePostPay. Unlike
	 * several other request methods, it does not check whether the executor is busy first. Later
	 * results arrive through onTerminateFromWorker.
	 */
	public void requestDeletePostPay(final String aid) {
		LOG.info(">> requestBlockingApplet()");
        LOG.info("++ aid : [%s]", aid);
        
        // Starts as SUCCESS and only the catch blocks change it, so the finally block below can
        // tell whether validation failed.
        APIResultCode RESULT_FAIL = APIResultCode.SUCCESS;
        
        try {
        	if ((aid == null) || (aid.length() < 1)) {
                // A null or empty aid is reported as ERROR_INVALID_PARAM.
                throw new IllegalArgumentException("***** aid is invalid !!");
            }
        	
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
			
	        checkState();
	        
	        final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        workExecutor.execute(new WorkerToRequestDeletePostPay(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID, aid, "", this));
        } catch(IllegalArgumentException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_PARAM;
		} catch(STIllegarStIdException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_STID;
        } catch(STIllegarStateException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch(STIllegarSmartCardException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch(STIllegarCompPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch(STIllegarAidPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_UNKNOWN;
		} finally {
			// Nothing is posted when the worker was queued; in that case the worker reports
			// through onTerminateFromWorker instead.
			if (!RESULT_FAIL.equals(APIResultCode.SUCCESS)) {
				// The failure result is built on the calling thread and only handed to the
				// listener on the handler thread.
				final SEMResultData rd = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_DELETE_POST_PAY, RESULT_FAIL, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(rd);
					}
				});
			}
		}
	}
	
	/**
	 * Validates stId, runs checkState, refuses while the executor is busy, then queues
	 * WorkerToRequestEnableTransportation with tid. The busy refusal is a plain Exception and so
	 * maps to ERROR_UNKNOWN.
	 */
	public void requestEnableTransportation(final String tid) {
		LOG.info(">> requestEnableTransportation()");
        LOG.info("++ aid : [%s]", tid);
        
        APIResultCode RESULT_FAIL = APIResultCode.SUCCESS;
        
        try {
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
			
	        checkState();
	        
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        if(workExecutor.isWorking()) {
        		throw new Exception("***** smartcard is working");
        	}
	        
	        final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
	        workExecutor.execute(new WorkerToRequestEnableTransportation(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID, tid, this));
        } catch(IllegalArgumentException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_PARAM;
		} catch(STIllegarStIdException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_STID;
        } catch(STIllegarStateException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch(STIllegarSmartCardException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch(STIllegarCompPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch(STIllegarPackageNameException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_PACKAGE;
		} catch (Exception e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!RESULT_FAIL.equals(APIResultCode.SUCCESS)) {
				final SEMResultData rd = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_ENABLE_TRANSPORTATION, RESULT_FAIL, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(rd);
					}
				});
			}
		}
	}
	
	/**
	 * Validates tid and stId, runs checkState, then queues WorkerToRequestIsTransIssued. That
	 * worker is built without the smart card handle, unlike the card-writing workers.
	 */
	public void requestIsTransIssued(final String tid) {
		LOG.info(">> requestIsTransIssued()");
        LOG.info("++ aid : [%s]", tid);
        
        APIResultCode RESULT_FAIL = APIResultCode.SUCCESS;
        
        try {
        	if ((tid == null) || (tid.length() < 1)) {
                throw new IllegalArgumentException("***** aid is invalid !!");
            }
        	
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
			
	        checkState();
	        
	        final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        workExecutor.execute(new WorkerToRequestIsTransIssued(m_oContext, m_strStId,  generateIccid(), appInfo.getPkgName(), COMPONENT_ID, tid, this));
        } catch(IllegalArgumentException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_PARAM;
		} catch(STIllegarStIdException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_STID;
        } catch(STIllegarStateException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch(STIllegarSmartCardException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch(STIllegarCompPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch(STIllegarAidPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!RESULT_FAIL.equals(APIResultCode.SUCCESS)) {
				// The failure result carries Boolean.FALSE as its data, whereas the other request
				// methods post null.
				final SEMResultData rd = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_IS_TRANS_ISSUED, RESULT_FAIL, Boolean.FALSE);
				m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(rd);
					}
				});
			}
		}
	}
	
	/**
	 * Validates aid and stId, runs checkState, then queues WorkerToRequestIssueTransportation with
	 * the aid and an empty string argument.
	 */
	public void requestIssueTransportation(final String aid) {
		LOG.info(">> requestIssueMCard()");
        LOG.info("++ aid : [%s]", aid);
        
        APIResultCode RESULT_FAIL = APIResultCode.SUCCESS;
        
        try {
        	if ((aid == null) || (aid.length() < 1)) {
                throw new IllegalArgumentException("***** aid is invalid !!");
            }
        	
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
			
	        checkState();

	        final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        workExecutor.execute(new WorkerToRequestIssueTransportation(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID, aid, "", this));
        } catch(IllegalArgumentException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_PARAM;
		} catch(STIllegarStIdException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_STID;
        } catch(STIllegarStateException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch(STIllegarSmartCardException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch(STIllegarCompPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch(STIllegarAidPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!RESULT_FAIL.equals(APIResultCode.SUCCESS)) {
				final SEMResultData rd = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_ISSUE_TRANSPORTATION, RESULT_FAIL, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(rd);
					}
				});
			}
		}
	}
	
	/**
	 * Uses checkAppPackage instead of checkState directly. That method still runs checkState first
	 * and then also demands that the host package be cashbeePackageName, which surfaces as
	 * ERROR_INVALID_PACKAGE.
	 */
	public void requestLockTmoney() {
		LOG.info(">> requestLockTmoney()");
        
        APIResultCode RESULT_FAIL = APIResultCode.SUCCESS;
        
        try {
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
        	
        	checkAppPackage();
	        
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        if(workExecutor.isWorking()) {
        		throw new Exception("***** smartcard is working");
        	}
	        
	        // The worker receives the fixed tmoneyAid as hex text; the caller cannot choose a
	        // different AID.
	        final String aid = BinaryUtil.toHexString(tmoneyAid);
	        final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
	        workExecutor.execute(new WorkerToRequestLockAppletForTmoney(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID, aid, this));
        } catch(STIllegarStIdException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_STID;
        } catch(STIllegarStateException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch(STIllegarSmartCardException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch(STIllegarCompPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch(STIllegarPackageNameException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_PACKAGE;
		} catch (Exception e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!RESULT_FAIL.equals(APIResultCode.SUCCESS)) {
				final SEMResultData rd = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_LOCK_TMONEY, RESULT_FAIL, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(rd);
					}
				});
			}
		}
	}
	
	/**
	 * Validates stId, runs checkState, refuses while busy, then queues
	 * WorkerToRequestLockTransporatation with the caller's aid.
	 */
	public void requestLockTransportation(final String aid) {
		LOG.info(">> requestLockTransportation()");
        LOG.info("++ aid : [%s]", aid);
        
        APIResultCode RESULT_FAIL = APIResultCode.SUCCESS;
        
        try {
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
			
	        checkState();
	        
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        if(workExecutor.isWorking()) {
        		throw new Exception("***** smartcard is working");
        	}
	        
	        final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
	        workExecutor.execute(new WorkerToRequestLockTransporatation(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID, aid, this));
        } catch(STIllegarStIdException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_STID;
        } catch(STIllegarStateException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch(STIllegarSmartCardException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch(STIllegarCompPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch(STIllegarPackageNameException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_PACKAGE;
		} catch (Exception e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!RESULT_FAIL.equals(APIResultCode.SUCCESS)) {
				final SEMResultData rd = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_LOCK_TRANSPORTATION, RESULT_FAIL, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(rd);
					}
				});
			}
		}
	}
	
	/**
	 * Validates param and stId, runs checkState, then queues WorkerToRequestSetConfigDF. The AID
	 * comes from param.getADFAID and the whole param object is passed along.
	 */
	public void requestSetConfigDF(final ConfigDFParamData param) {
		LOG.info(">> requestSetConfigDF()");
        
        APIResultCode RESULT_FAIL = APIResultCode.SUCCESS;
        
        try {
        	if (param == null) {
                // A null param is reported as ERROR_INVALID_PARAM.
                throw new IllegalArgumentException("***** aid is invalid !!");
            }
        	
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
        	
        	// Read after the stId check, so an invalid stId is reported even when param holds no
        	// AID.
        	String aid = param.getADFAID();
        	LOG.info("++ aid : [%s]", aid);
			
	        checkState();
	        
	        final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        workExecutor.execute(new WorkerToRequestSetConfigDF(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID, aid, "", param, this));
        } catch(IllegalArgumentException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_PARAM;
		} catch(STIllegarStIdException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_STID;
        } catch(STIllegarStateException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch(STIllegarSmartCardException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch(STIllegarCompPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch(STIllegarAidPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!RESULT_FAIL.equals(APIResultCode.SUCCESS)) {
				final SEMResultData rd = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_SET_CONFIGDF, RESULT_FAIL, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(rd);
					}
				});
			}
		}
	}
	
	/**
	 * Maps the type to one of the two fixed transit AIDs and queues
	 * WorkerToRequestEnableAppletForTrans. Failures are posted as
	 * STD_TRP_REQUEST_TRANSPORTATION_ENABLE.
	 */
	public void requestTransportationEnable(final int type) {
		APIResultCode RESULT_FAIL = APIResultCode.SUCCESS;
        
        try {
        	// Any type other than TYPE_OF_TMONEY or TYPE_OF_CACHBEE, for example 0, is reported as
        	// ERROR_INVALID_PARAM before any state check.
        	if (!((type == TYPE_OF_TMONEY) || (type == TYPE_OF_CACHBEE))) {
                throw new IllegalArgumentException("***** invalid type");
            }
        	
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
			
	        checkState();
	        
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        if(workExecutor.isWorking()) {
        		throw new Exception("***** smartcard is working");
        	}
	        
	        final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
	        // The type was validated above, so anything other than TYPE_OF_TMONEY must be
	        // TYPE_OF_CACHBEE and receives cashbeeAid.
	        final String aid = (type == TYPE_OF_TMONEY) ? BinaryUtil.toHexString(tmoneyAid) : BinaryUtil.toHexString(cashbeeAid);
	        workExecutor.execute(new WorkerToRequestEnableAppletForTrans(m_oContext, m_oSmartcard, m_strStId,  generateIccid(), appInfo.getPkgName(), COMPONENT_ID, aid, this));
        } catch(IllegalArgumentException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_PARAM;
		} catch(STIllegarStIdException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_STID;
        } catch(STIllegarStateException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch(STIllegarSmartCardException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch(STIllegarCompPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch(STIllegarPackageNameException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_PACKAGE;
		} catch (Exception e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!RESULT_FAIL.equals(APIResultCode.SUCCESS)) {
				final SEMResultData rd = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_ENABLE, RESULT_FAIL, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(rd);
					}
				});
			}
		}
	}
	
	/**
	 * Validates stId, runs checkState, then queues WorkerToRequestTransportationList. The app info
	 * is looked up with getCompID(), and no smart card handle is passed to the worker.
	 */
	public void requestTransportationList() {
		LOG.info(">> requestTransportationList()");
        
        APIResultCode RESULT_FAIL = APIResultCode.SUCCESS;
        
        try {
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
	        
	        checkState();
	        
	        final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(getCompID());
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        workExecutor.execute(new WorkerToRequestTransportationList(m_oContext, m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID, this));
        } catch(STIllegarStIdException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_INVALID_STID;
        } catch(STIllegarStateException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch(STIllegarSmartCardException e) {
        	LOG.error(e);
        	RESULT_FAIL = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch(STIllegarCompPermissionException e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (Exception e) {
			LOG.error(e);
			RESULT_FAIL = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!RESULT_FAIL.equals(APIResultCode.SUCCESS)) {
				final SEMResultData rd = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_LIST, RESULT_FAIL, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						if (m_onSEManagerConnection != null) m_onSEManagerConnection.onResultAPI(rd);
					}
				});
			}
		}
	}
	
	/**
	 * Selects the post-pay AID and sends one command whose data is the given AID. It returns true
	 * only if connect, SELECT and that command all succeed, and always disconnects.
	 */
	public boolean setPostPayTransportation(String aid) {
		LOG.info(">> setPostPayTransportation()");
        LOG.info("++ aid : [%s]", aid);
        
        boolean success = true;
        try {
        	if ((m_strStId == null) || (m_strStId.length() < 1)) {
                throw new STIllegarStIdException("***** invalid stId");
            }
        	
        	checkState();
	        
	        final WorkerPoolExecutor workExecutor = WorkerPoolExecutor.getInstance();
	        if(workExecutor.isWorking()) {
        		throw new Exception("***** smartcard is working");
        	}
	        
	        int result = m_oSmartcard.connect();
			if(result < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}
			
			byte[] response = this.m_oSmartcard.cmdSELECT(Transportation.postPayAid);
			if(!this.m_oSmartcard.isResponseSuccess(response)) {
				throw new Exception("[ select failed ]");
			}
			
        	// The hex text is turned into raw bytes; their count becomes the length byte of the
        	// command.
        	byte[] aidBytes = BinaryUtil.parseHexString(aid);
            int lc = aidBytes.length;
			// Five header bytes followed by the AID. For example, "A0000004" parses to 4 bytes,
			// giving a 9-byte command with index 4 set to 4.
			byte[] setPostPayTrans = new byte[lc + 5];
			
			
			setPostPayTrans[0] = (byte) 0x80;
			setPostPayTrans[1] = 0x48;
			setPostPayTrans[2] = 0x00;
			setPostPayTrans[3] = 0x00;
			// Cast to a byte, so the length is meaningful only while the AID fits in one byte of
			// length.
			setPostPayTrans[4] = (byte) lc;
			
			// Copies the AID bytes right after the five-byte header.
			int i = 0;
			while(i < lc) {
				setPostPayTrans[i+5] = aidBytes[i];
				i++;
			}
			
			response = this.m_oSmartcard.transmit(setPostPayTrans);
			// A non-success status throws, so the method returns false even though connect and
			// SELECT worked.
			if (!m_oSmartcard.isResponseSuccess(response)) {
				throw new Exception("[ read failed ]");
			}
        } catch(Exception e){
        	// Every failure, including validation, state, busy and card errors, ends up as false;
        	// the cause is only logged.
        	success = false;
        	LOG.error(e);
        } finally {
			if(m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}
        
		return success;
	}
}
