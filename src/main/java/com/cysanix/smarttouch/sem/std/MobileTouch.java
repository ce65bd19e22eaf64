/*
 * Reads Mobile Touch membership, coupon and ticket records from a smart card applet and returns
 * them as parsed objects. A single lazily built instance holds a CardCommands helper that turns
 * record reads, searches and updates into raw command byte arrays sent through the inherited
 * m_oSmartcard. Each public getter first checks the stId, then runs checkState, which also
 * refreshes m_oSmartcard from the global repository, then refuses to run while the worker pool is
 * busy. The private readers each open a connection, select the applet, send their commands and
 * disconnect in a finally block, turning errors into a null or partial result.
 */
package com.cysanix.smarttouch.sem.std;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.GlobalRepository;
import com.cysanix.smarttouch.sem.tools.AppletFeatures;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.mtouch.MobileTouchCoupon;
import com.cysanix.smarttouch.sem.tools.dao.mtouch.MobileTouchMembership;
import com.cysanix.smarttouch.sem.tools.dao.mtouch.MobileTouchTicket;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import java.util.ArrayList;
import java.util.List;

import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Util;

/**
 * Mobile Touch component
 */
public class MobileTouch extends AbstractSEM {
	
	//==================================================================================
	// public constants of component
	//==================================================================================
	
	/** Component ID */
	public final static String COMPONENT_ID				= "STD_MBT";
	
	//==================================================================================
	// instance
	//==================================================================================
	private static MobileTouch instance = null;
	/**
	 * Built once in the constructor and never replaced, so every reader can send its card commands
	 * through it without a null check.
	 */
	private CardCommands commands = null;
	
	//==================================================================================
	// constructor / destructor / initializer
	//==================================================================================
	
	/**
	 * @param context
	 * @param secID component ID
	 */
	private MobileTouch(Context context ,String secID) {
		super(context, secID);
		LOG.info(">> MobileTouch()");
		LOG.info("++ context : [%s]", context);
		LOG.info("++ compId : [%s]", secID);
		this.commands = new CardCommands();
	}
	
	//==================================================================================
	// internal/private methods
	//==================================================================================

	private class CardCommands {
		
		//==================================================================================
		// public constants
		//==================================================================================
		    public static final byte sfiMembership		= (byte)0x0C;
		    public static final byte sfiCoupon			= (byte)0x14;
		    public static final byte sfiTicket			= (byte)0x2c;
		    
		    /**
		     * These are passed as the sfCode argument of searchRecord and become the third byte of
		     * a search command; readRecord would reject them, since it accepts only the three sfi
		     * values above.
		     */
		    public static final byte searchCoupon		= (byte)2;
		    public static final byte searchTicket		= (byte)5;
		    
		    /**
		     * Selects the Mobile Touch applet by its AID; each reader calls this right after
		     * connect and before any record command. A response that isResponseSuccess rejects
		     * becomes an exception, so a failed select never reaches a caller as a value.
		     */
		    public byte[] select() throws Exception {
				LOG.info("###########################################################");
				LOG.info("## select ");
				LOG.info("###########################################################");			
				byte[] response = m_oSmartcard.cmdSELECT(AppletFeatures.AID_MOBILETOUCH_SMARTPAY);
				LOG.info("++ response : [%s]", Util.byteArrayToHexString(response));
				if(!m_oSmartcard.isResponseSuccess(response)) throw new Exception("[select] failed");
				return response;
			}
		    
		    /**
		     * Builds a five-byte READ RECORD command: the second argument goes into P1 as the
		     * record number and sfCode goes into P2 as given. Only the three sfi constants are
		     * accepted, each with its own length byte; any other value throws before anything is
		     * sent. The returned array is a successful response that still ends with its two
		     * status bytes.
		     */
		    public byte[] readRecord(byte sfCode, byte p2) throws Exception {

				LOG.info("###########################################################");
				LOG.info("## Read Record ");
				LOG.info("###########################################################");
				byte[] request = new byte[5];
				request[0] = (byte)0x00; //CLA
				request[1] = (byte)0xB2; //INS
				request[2] = p2;	     //P1
				request[3] = sfCode;     //P2 (sf code + 100b)
				if(sfCode == sfiMembership) {
					request[4] = 0x2C;
				}else if(sfCode == sfiCoupon) {
					request[4] = 0x45;
				}else if(sfCode == sfiTicket) {
					request[4] = 0x5E; 
				}else {
					throw new Exception("##### sfi is invalidate #####"); 
				}
				
				byte[] response = m_oSmartcard.transmit(request);
				if(!m_oSmartcard.isResponseSuccess(response)) throw new Exception("[readRecord] failed");
		    	return response;   	
		    }
		    
		    /**
		     * The third byte is sfCode and the fourth is the mode; for modes 1 to 5 the fifth byte
		     * counts the parameter bytes that follow (one for modes 1 and 2, two for 3 and 4,
		     * three for 5). Example from getCouponByAll: sfCode 2, mode 2, p2 0 gives A0 A2 02 02
		     * 01 00. The response comes back unparsed.
		     */
		    public byte[] searchRecord(byte sfCode, byte mode, byte p1, byte p2, byte p3) throws Exception {

				LOG.info("###########################################################");
				LOG.info("## searchRecord ");
				LOG.info("###########################################################");
				
				byte[] request = null;
				switch(mode) {
				case 0:
					// All Search
					request = new byte[] { (byte)0xA0, (byte)0xA2, sfCode, (byte)0x00 };
					break;
				case 1:
					// Partner Search
					request = new byte[] { (byte)0xA0, (byte)0xA2, sfCode, (byte)0x01, (byte)0x01, p1 };
					break;
				case 2:
					request = new byte[] { (byte)0xA0, (byte)0xA2, sfCode, (byte)0x02, (byte)0x01, p2 };
					break;
				case 3:
					request = new byte[] { (byte)0xA0, (byte)0xA2, sfCode, (byte)0x03, (byte)0x02, p1, p2 };
					break;
				case 4:
					request = new byte[] { (byte)0xA0, (byte)0xA2, sfCode, (byte)0x04, (byte)0x02, p1, p3 };
					break;
				case 5:
					// Mode 5 sends p1, p3, p2 in that order, whereas mode 3 sends p1 then p2 and
					// mode 4 sends p1 then p3.
					request = new byte[] { (byte)0xA0, (byte)0xA2, sfCode, (byte)0x05, (byte)0x03, p1, p3, p2 };
					break;
				}
				
				byte[] response = m_oSmartcard.transmit(request);
				if(!m_oSmartcard.isResponseSuccess(response)) throw new Exception("[searchRecord] failed");
		    	return response;
		    }
		    
		    /**
		     * Uses the same P1, P2 and length-byte rules as readRecord, with the data copied in
		     * from offset 5. The buffer is always 74 bytes and is sent whole, so shorter data
		     * leaves zero bytes at the end; data longer than 69 bytes makes System.arraycopy throw
		     * before transmit.
		     */
		    public byte[] updateRecord(byte sfCode, byte p2, byte[] data) throws Exception {

				LOG.info("###########################################################");
				LOG.info("## Update Record ");
				LOG.info("###########################################################");
				byte[] request = new byte[74];
				request[0] = (byte)0x00; //CLA
				request[1] = (byte)0xDC; //INS
				request[2] = p2;	     //P1
				request[3] = sfCode;     //P2 (sf code + 100b)
				if(sfCode == sfiMembership) {
					request[4] = 0x2C;
				}else if(sfCode == sfiCoupon) {
					request[4] = 0x45;
				}else if(sfCode == sfiTicket) {
					request[4] = 0x5E; 
				}else {
					throw new Exception("##### sfi is invalidate #####"); 
				}
				System.arraycopy(data, 0, request, 5, data.length);
				
				byte[] response = m_oSmartcard.transmit(request);
				if(!m_oSmartcard.isResponseSuccess(response)) throw new Exception("[readRecord] failed");
		    	return response;   	
		    }
	}
	
	/**
	 * Reads one membership record in its own connect, select, read and disconnect cycle. A
	 * negative record number, a negative connect result or any card error is logged and yields
	 * null. Unlike the coupon and ticket readers, it passes the whole response, trailing status
	 * bytes included, to the parser.
	 */
	private MobileTouchMembership readMembership(int p2) {
		
		LOG.info(">> processGetMembership()");
		LOG.info("++ recordNo : [%s]", p2);
		MobileTouchMembership ret = null;
		try {
			// step-1. input parameter check
			if(p2 < 0) throw new Exception("##### invalid recordNo #####");
			// step-2. connect
			int nResult = m_oSmartcard.connect();
			if(nResult < 0) throw new Exception("[connect] failed");
			// step-3. applete select
			commands.select();
			// step-4. read record
			byte sf = CardCommands.sfiMembership; // membership record sf(0x0C)
			// The cast keeps only the low eight bits; getMembershipByAll passes 1 to 31, which fit
			// unchanged.
			byte[] bytesResult = commands.readRecord(sf, (byte)p2);
			ret = MobileTouchMembership.getParsingMembershipObject(bytesResult);
		} catch (Exception e) {
			LOG.error(e);
		} finally {
			// Runs on every path, including a failed connect or select, so the card is released
			// before the result is returned.
			if(m_oSmartcard != null) m_oSmartcard.disconnect();
		}
		return ret;
	}
	
	@Deprecated
	private List<MobileTouchCoupon> readCoupons(byte p1, byte p2, byte p3, byte status) {
		
		LOG.info(">> processGetCoupon()");
		List<MobileTouchCoupon> list = null;

		try {
			// step-1. connect
			int nResult = m_oSmartcard.connect();
			if(nResult >= 0) {
			// step-2. applete select
				commands.select();
			// step-3. search coupon
				byte[] bytesSearchResult = commands.searchRecord(CardCommands.searchCoupon, p1, p2, status, p3);
			// step-4. read coupon detail
				byte[] tmp;
				MobileTouchCoupon coupon;
				list = new ArrayList<MobileTouchCoupon>();
				// The last two bytes of the search response are its status word; each byte before
				// them is taken as one record number.
				tmp = new byte[bytesSearchResult.length - 2];
				System.arraycopy(bytesSearchResult, 0, tmp, 0, bytesSearchResult.length - 2);
				for(int i=0; i< tmp.length; i++) {
					
					byte[] bytesResult = null;
					byte sf = CardCommands.sfiCoupon; // coupon record sf(0x14)
					byte bRecordNo = tmp[i];					
					// Only mode 0 skips 0xFF entries before reading. In the other modes every
					// byte, 0xFF included, is sent as a record number, and the 0xFF check on the
					// record data below still applies.
					if(p1==0) {
						if(bRecordNo==(byte)0xFF) continue;
						bytesResult = commands.readRecord(sf, bRecordNo);						
					}else if(p1==2){
						bytesResult = commands.readRecord(sf, bRecordNo);
					}else {
						bytesResult = commands.readRecord(sf, bRecordNo);
					}

					byte[] tmpRes = new byte[bytesResult.length - 2];
					System.arraycopy(bytesResult, 0, tmpRes, 0, bytesResult.length - 2);
					// Records whose first data byte is 0xFF, and records the parser returns as
					// null, are left out, so the list may be empty.
					if(tmpRes[0] == (byte)0xFF) continue;
					coupon = MobileTouchCoupon.getParsingCouponObject(tmpRes);
					if(coupon != null) list.add(coupon);
				}

			}else {
				throw new Exception("[connect] failed");
			}
			
		} catch (Exception e) {
			LOG.error(e);	
			list = null;
		} finally {
			if(m_oSmartcard != null) m_oSmartcard.disconnect();
		}

		return list;		
	}
	
	@Deprecated
	private List<MobileTouchTicket> readTickets(byte p2, byte p1, byte p3, byte status) {
		
		LOG.info(">> processGetTicket()");
		LOG.info("++ p2 : [%s]", p2);
		LOG.info("++ partnerID : [%s]", p1);
		LOG.info("++ affiliateID : [%s]", p3);
		LOG.info("++ status : [%s]", status);
		List<MobileTouchTicket> list = null;

		try {
			// step-1. connect
			int nResult = m_oSmartcard.connect();
			if(nResult < 0) throw new Exception("[connect] failed");

			commands.select();
			byte[] bytesSearchResult = commands.searchRecord(CardCommands.searchTicket, p2, p1, status, p3);

			byte[] tmp;
			MobileTouchTicket trans;
			list = new ArrayList<MobileTouchTicket>();
			tmp = new byte[bytesSearchResult.length - 2];
			System.arraycopy(bytesSearchResult, 0, tmp, 0, bytesSearchResult.length - 2);
			for(int i=0; i< tmp.length; i++) {
				byte[] bytesResult = null;
				byte sf = CardCommands.sfiTicket; // Ticket record sf(0x2C)
				byte bRecordNo = tmp[i];					
				// As with coupons, 0xFF entries are skipped before reading only in mode 0.
				if(p2==0) {
					if(bRecordNo==(byte)0xFF) continue;
					bytesResult = commands.readRecord(sf, bRecordNo);						
				}else {
					bytesResult = commands.readRecord(sf, bRecordNo);
				}

				byte[] tmpRes = new byte[bytesResult.length - 2];
				System.arraycopy(bytesResult, 0, tmpRes, 0, bytesResult.length - 2);
				if(tmpRes[0] == (byte)0xFF) continue;
				trans = MobileTouchTicket.getParsingTicketObject(tmpRes);
				if(trans != null) list.add(trans);
			}
			
		} catch (Exception e) {
			LOG.error(e);	
		} finally {
			if(m_oSmartcard != null) m_oSmartcard.disconnect();
		}
		return list;		
	}
	
	/**
	 * Must run before any reader, because this is where m_oSmartcard is taken from the global
	 * repository, fresh on each call. The checks run in order: repository present, component state
	 * exactly 50, card present, then the repository's permission check for this component ID. The
	 * first failure throws.
	 */
	private void checkState() throws Exception {

		// step-1. check state
		LOG.info(">> beforeExecute()");
		if(m_oGlobalRepository == null) throw new STIllegarStateException("***** component state is not connected !!");
		m_oSmartcard = m_oGlobalRepository.getISmartcard();
		// step-2. check component status
		int currStatus = getState();
		if(currStatus != 50) throw new STIllegarStateException("***** component state is not connected !!");
		if(m_oSmartcard == null) throw new STIllegarSmartCardException("***** smartcard is not available !!");
		// step-3. check permission
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	
	}

	//==================================================================================
	// PUBLIC / METHOD
	//==================================================================================
	
	public static MobileTouch getInstance(Context context) {
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]", context);
		// Only the first call's context reaches the constructor; later calls get the same object
		// back and only log their context. The ID passed equals COMPONENT_ID.
		if(instance == null) {
			instance = new MobileTouch(context ,"STD_MBT");
		}
		return instance;
	}
	
	/**
	 * Logs, then leaves all cleanup to AbstractSEM.finalize.
	 */
	@Override
	public void finalize() {
		LOG.info(">> finalize()");
		super.finalize();
	}
	
	/**
	 * 쿠폰 전체 데이터 (All search)
	 * @return List<MobileTouchCoupon> - 전체 쿠폰 데이터
	 */
	@Deprecated
	public List<MobileTouchCoupon> getCouponByAll() {
		LOG.info(">> getCouponByAll()");
		List<MobileTouchCoupon> ret = null;
		
		// The checks run in order: non-empty stId, checkState, then no work in the worker pool.
		// Any failure returns null.
		try {
			// step-1. check input parameter
			if(this.m_strStId == null || this.m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");
			// step-2. check state
			checkState();
			// step-3. check smartcard busy
			if(WorkerPoolExecutor.getInstance().isWorking()) throw new Exception("***** smartcard is working");
			// step-4. process read
			ret = readCoupons(CardCommands.searchCoupon, (byte)0xff, (byte)0xff, (byte)0);
			if(ret != null && ret.size() > 0) {
				for(MobileTouchCoupon item : ret) {
					item.dumpToLogcat();
				}
			}
		} catch (Exception e) {
			LOG.error(e);
			ret = null;
		}
		
		return ret;		
	}
	
	/**
	 * Membership 전체 데이터 (All search)
	 * @return List<MobileTouchMembership> - 전체 멤버십 데이터
	 */
	public List<MobileTouchMembership> getMembershipByAll() {
		LOG.info(">> getMembershipByAll()");
		// Stays null only if a pre-check fails. Once the loop starts, the method returns a list,
		// possibly empty, and an exception inside the loop keeps the items added so far.
		List<MobileTouchMembership> ret = null;
		try {
			// step-1. check input parameter
			if(this.m_strStId == null || this.m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");
			// step-2. check state
			checkState();
			// step-3. check smartcard busy
			if(WorkerPoolExecutor.getInstance().isWorking()) throw new Exception("***** smartcard is working");
			// step-4. process read (readRecord 호출하여 가져오기)
			ret = new ArrayList<MobileTouchMembership>();
			// Each record is read through a separate connection. Example: if only records 1 and 4
			// parse with an affiliate ID other than -1, the list holds those two, in that order.
			for(int i=1; i<=31; i++) {
				MobileTouchMembership mem = readMembership((byte)i);
				if(mem == null) continue;
				if(mem.getAffiliateID() == -1) continue;
				ret.add(mem);
				mem.dumpToLogcat();
			}
		} catch (Exception e) {
			LOG.error(e);
		}
		return ret;		
	}
	
	/**
	 * 티켓 전체 데이터 (All search)
	 * @return List<MobileTouchTicket> - 전체 티켓 데이터
	 */
	@Deprecated
	public List<MobileTouchTicket> getTicketByAll() {
		LOG.info(">> getTicketByAll()");
		List<MobileTouchTicket> ret = null;
		try {
			// step-1. check input parameter
			if(this.m_strStId == null || this.m_strStId.length() < 1) throw new STIllegarStIdException("***** invalid stId");
			// step-2. check state
			checkState();
			// step-3. check smartcard busy
			if(WorkerPoolExecutor.getInstance().isWorking()) throw new Exception("***** smartcard is working");
			// step-4. process read
			ret = readTickets((byte)2, (byte)0xff, (byte)0xff, (byte)0);
			if(ret != null && ret.size() > 0) {
				for(MobileTouchTicket item : ret) {
					item.dumpToLogcat();
				}
			}
		} catch (Exception e) {
			LOG.error(e);
			// Only exceptions raised in this method become null; a partial list returned by
			// readTickets is passed through as is.
			ret = null;
		}
		return ret;
	}
}
