package com.cysanix.smarttouch.sem.std;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import kr.co.cymetor.utils.BinaryUtil;
import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Util;

/**
 * 모바일 신용카드를 관리 구현 클래스
 * 
 */
public class MoblieCredit extends AbstractSEM implements AbstractWorker.OnWorkerListener {
	public static final byte BYTE_TAG_FCI_TEMPLATE = (byte) 0xA5;

	public static final byte BYTE_PAYMENT_SYS_NOEXIST = (byte) 0x00;
	public static final byte BYTE_PAYMENT_SYS_EXIST = (byte) 0x0F;
	public static final byte BYTE_PAYMENT_SYS_MASTER = (byte) 0xFF;
	
	/**
	 * 신용카드 Component ID
	 */
	public static final String COMPONENT_ID = "STD_MCD";

	/**
	 * DDF(디렉토리 정의 파일) 디렉토리의 애플릿 이름
	 */
	private static final byte[] paymentDirectoryAid = { (byte) 0x32, (byte) 0x50, (byte) 0x41, (byte) 0x59, (byte) 0x2E, (byte) 0x53, (byte) 0x59, (byte) 0x53, (byte) 0x2E, (byte) 0x44, (byte) 0x44, (byte) 0x46, (byte) 0x30, (byte) 0x31 };

	private static final int MAX_CARD_SLOTS = 10;
	private String[] cardAids;
	private String mainCardAid;
	private int cardCount;
	/**
	 * Each row holds [0] the slot reference used as P2 and [1] the status flag.
	 */
	private byte[][] statusTable = new byte[MAX_CARD_SLOTS][2];

	private static MoblieCredit instance = null;

	/**
	 * 신용카드 클래스의 생성자
	 * 
	 * @param paramContext 어플리케이션 컨텍스트
	 * @param paramString Component ID
	 */
	private MoblieCredit(Context paramContext, String paramString) {
		super(paramContext, paramString);
		LOG.info(">> Credit()");
		LOG.info("++ context : [%s]", paramContext);
		LOG.info("++ compId : [%s]", paramString);
	}

	/**
	 * Reloads m_oSmartcard from the repository before testing it. The checks run in order:
	 * repository, state 0x32, smartcard, component permission.
	 */
	private void checkConnected() throws Exception {
		LOG.info(">> beforeExecute()");

	    if (m_oGlobalRepository == null) {
	        throw new STIllegarStateException("***** component state is not connected !!");
	    } else {
	        this.m_oSmartcard = m_oGlobalRepository.getISmartcard();
	        if (this.getState() != 0x32) {
	            throw new STIllegarStateException("***** component state is not connected !!");
	        } else {
	            if (this.m_oSmartcard == null) {
	                throw new STIllegarSmartCardException("***** smartcard is not available !!");
	            }
	            m_oGlobalRepository.checkPermissionComponents(this.getCompID());
	        }
	    }
	}

	private void checkAppletPermission(String appletName) throws Exception {
		LOG.info(">> beforeExecute()");

		checkConnected();

		m_oGlobalRepository.checkPermissionApplets(appletName);
	}

	/**************************************************************
	 ****** PS 디렉토리(Payment System Directory) 관련 *******
	 **************************************************************/

	/**
	 * 대표 카드 설정
	 * 
	 * @param selectedAid 대표 카드로 선택한 카드의 AID
	 * 
	 * @return 처리결과 (성공 시 0)
	 */
    private int sendSetMainCard(byte[] selectedAid) {
        LOG.info(">> cmdPUTDATAforSetMainCard()");
        LOG.info("++ aid : [%s]", Util.byteArrayToHexString(selectedAid));

        // Stays -8 for a null response or any status word other than success. Only success gives
        // 0.
        int result = -8;
        
        // PUT DATA header (CLA 00, INS DA, P1P2 0000), then Lc = AID length and the AID. The
        // length is cast to one byte.
        byte[] selectCmd = new byte[(5 + selectedAid.length)];
        selectCmd[0] = 0x00;
        selectCmd[1] = (byte) 0xDA;
        selectCmd[2] = (byte) 0x00;
        selectCmd[3] = (byte) 0x00;
        selectCmd[4] = (byte) selectedAid.length;

        int iIdx;
        for (iIdx = 0; iIdx < selectedAid.length; ++iIdx) {
            selectCmd[5 + iIdx] = selectedAid[iIdx];
        }
        
        byte[] res = m_oSmartcard.transmit(selectCmd);
        if (res != null) {
            LOG.info("++ cmdPUTDATAforSetMainCard : [%s]", Util.byteArrayToHexString(res));
            if (res[0] == AbstractSmartcard.RESULT_SUCCESS[0] && res[1] == AbstractSmartcard.RESULT_SUCCESS[1]) {
                result = 0;
            } else if (res[0] == AbstractSmartcard.ERROR_LENGTH[0]
                    && res[1] == AbstractSmartcard.ERROR_LENGTH[1]) {    // 길이(Lc)오류

            } else if (res[0] == AbstractSmartcard.ERROR_P1P2[0]
                    && res[1] == AbstractSmartcard.ERROR_P1P2[1]) {    // P1/P2오류

            } else if (res[0] == AbstractSmartcard.ERROR_NOT_FOUND_AID[0]
                    && res[1] == AbstractSmartcard.ERROR_NOT_FOUND_AID[1]) {    // AID 찾지 못함
                
            }
        }

        return result;
    }

	/**
	 * 대표 카드 조회
	 * 
	 * @param defaultAid 선택할 애플릿의 AID
	 * @return 대표 카드 AID 조회 성공 여부
	 */
	private boolean selectMainCard(byte[] defaultAid) {
		LOG.info(">> cmdSELECTandGetMain()");
		LOG.info("++ aid : [%s]", Util.byteArrayToHexString(defaultAid));

		// DDF 선택
		byte[] respFCI = m_oSmartcard.cmdSELECT(defaultAid);

		// Application Label 길이와 Application Label
		if (respFCI.length >27 ) {
			// Byte 26 is the label length and the label starts at byte 27. A null response throws
			// here, and getMainCard catches it and returns null.
			mainCardAid = BinaryUtil.toHexString(respFCI, 27, respFCI[26]);
			return true;
		} else {
			mainCardAid = null;
			return false;
		}
	}

	/* PS 디렉토리 관련 3가지 커맨드입니다.
	 * 1. 스마트카드에 있는 등록 카드 갯수를 읽고, 어느 슬롯(index)에 4가지 종류의 플래그 (카드 없음 ,카드 있음, 대표카드, 알수 없음) 상태 정보 읽기
	 * 2. 카드 인덱스의 상태 정보 분석
	 * 3. 모바일카드 등록된 PS 디렉토리 애플릿의 AID NAME 레퍼런스 얻기
	 */

	// 1. 스마트카드에 있는 등록 카드 갯수를 읽고, 어느 슬롯(index)에 4가지 종류의 플래그 (카드 없음 ,카드 있음, 대표카드, 알수 없음) 상태 정보 읽기
	private boolean readPaymentSysStatus() {
		LOG.info(">> cmdGETDATAforPaymentSysStatus()");

		// Asks for Le 0x14 (20) bytes: two bytes for each of the 10 slots. The loops below read
		// resp[0..19] and assume that many data bytes came back.
		byte[] resp = m_oSmartcard.transmit(new byte[] { 0x00, (byte) 0xCA, (byte) 0x01, (byte) 0x00, (byte) 0x14 });

		if (m_oSmartcard.isResponseSuccess(resp)) {
			cardCount = 0;
			for (int i = 0; i < MAX_CARD_SLOTS; i++) {
				// Only EXIST (0x0F) and MASTER (0xFF) slots are counted. cardAids is sized from
				// this count, so it holds one entry per such slot.
				if (resp[i * 2 + 1] == BYTE_PAYMENT_SYS_EXIST || resp[i * 2 + 1] == BYTE_PAYMENT_SYS_MASTER) {
					cardCount++;
				}
			}
			LOG.info("++ mCardCount : [%s]", cardCount);
			LOG.info("++ cmdGETDATAforPaymentSysStatus : [%s]", Util.byteArrayToHexString(resp));
			cardAids = new String[cardCount];
			for(int i=0; i<MAX_CARD_SLOTS; i++) {
				statusTable[i][0]=resp[i*2];
				statusTable[i][1]=resp[i*2+1];
			}
			return true;
		}

		return false;
	}

	// 2. 카드 인덱스의 정보 분석
	private boolean readPaymentSysByIndex(byte[] statusTable) {
		LOG.info(">> cmdGETDATAforPaymentSysByIndex()");
		LOG.info("++ status : [%s]", Util.byteArrayToHexString(statusTable));

		// A status of 0 (NOEXIST) skips the slot. Any other value goes on to GET DATA.
		if (statusTable[1] == 0) {
			return false;
		}

		byte[] respFCI = null;
		byte[] selectCmd1 = new byte[] { 0x00, (byte) 0xCA, (byte) 0x01, (byte) 0x00, (byte) 0x00 };
		byte[] selectCmd2 = new byte[] { 0x00, (byte) 0xCA, (byte) 0x01, (byte) 0x00, (byte) 0x00 };
		// P2 is the slot's reference byte from the status table.
		selectCmd1[3] = statusTable[0];
		selectCmd2[3] = statusTable[0];

		respFCI = m_oSmartcard.transmit(selectCmd1); // 상태정보

		if (respFCI == null) {
			return false;
		}

		// 0x6C means the Le was wrong, and the second byte gives the right length. The command is
		// sent again with that length as Le.
		if (respFCI[0] == 0x6C) // 0x6C?? 이면
		{
			selectCmd2[4] = respFCI[1]; // Le 정보
			int lenRes = selectCmd2[4];
			LOG.info("++ lenRes : [%s]", lenRes);
			respFCI = m_oSmartcard.transmit(selectCmd2); // Entry 정보
			if (respFCI == null) {
				return false;
			}
			// With lenRes data bytes, the status word sits at lenRes and lenRes+1. For example,
			// 0x20 gives offsets 32 and 33. On success the empty branch falls through to the AID
			// parse.
			if (respFCI[lenRes] == AbstractSmartcard.RESULT_SUCCESS[0]
					&& respFCI[lenRes + 1] == AbstractSmartcard.RESULT_SUCCESS[1]
					) {
			} else {
				LOG.info("++ cmdGETDATAforPaymentSysByIndex-2\n" + BinaryUtil.toHexString(respFCI, 0, respFCI.length));
				return false;
			}
		} else if (respFCI[0] == BYTE_TAG_FCI_TEMPLATE) {
			// do nothing, it's ok
		} else {
			// 알 수 없는 응답은 기록만 하고 성공으로 처리
			LOG.info("++ cmdGETDATAforPaymentSysByIndex-1\n" + BinaryUtil.toHexString(respFCI, 0, respFCI.length));
			// An unrecognised response is logged and counted as success, but no AID is stored for
			// this slot.
			return true;
		}
		
		// Byte 8 holds the AID length and the AID starts at byte 9. For example, a length of 7
		// covers bytes 9 to 15.
		byte aidSize = respFCI[9 - 1]; //aid 필드 길이 구함.
		int aidIndex = nextCardIndex();
		LOG.info("++ lenAID : [%s]", (int) aidSize);
		LOG.info("++ aidIndex : [%s]", aidIndex);

		cardAids[aidIndex] = "";
		cardAids[aidIndex] = BinaryUtil.toHexString(respFCI, 9, aidSize); //AID 구함.
		LOG.info("++ mCardAids[" + aidIndex + "] SUCCESS!!");

		// The master slot's AID also becomes the main card AID.
		if (statusTable[1] == BYTE_PAYMENT_SYS_MASTER) {
			mainCardAid = cardAids[aidIndex];
			LOG.info("++ mCardAids[" + aidIndex + "] is MAINCARD!!");
		}

		return true;
	}

	// 등록 카드 목록에서 아직 채워지지 않은 첫 위치
	private int nextCardIndex() {
		int index = 0;
		while (index < cardAids.length && cardAids[index] != null) {
			index++;
		}
		return index;
	}

	/**
	 * MoblieCredit의 유일한 인스턴스 조회
	 * 
	 * @param context 어플리케이션 컨텍스트
	 * 
	 * @return MoblieCredit의 유일한 인스턴스
	 */
	public static MoblieCredit getInstance(Context context) {
		LOG.info(">> getInstance()");
		LOG.info("++ context : [%s]", context);
		// Lazy creation. Later calls ignore their context argument.
		if (instance == null) {
			instance = new MoblieCredit(context, COMPONENT_ID);
		}
		return instance;
	}

	@Override
	public void finalize() {
		LOG.info(">> finalize()");
		super.finalize();
	}

	/**
	 * 설정된 등록 신용카드에 대한 AID(Application ID) 리스트 조회
	 * 
	 * @return AID 리스트
	 */
	public String[] getCreditCards() {
		LOG.info(">> getCreditCards()");

		// Both fields are cleared first, so a failed or skipped read returns null. If the status
		// read fails, statusTable keeps its previous contents.
		cardAids = null;
		mainCardAid = null;
		try {
			if (this.m_strStId == null || this.m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkConnected();

			// Refused while a worker is busy, because both would use the same smartcard.
			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}
			if (this.m_oSmartcard.connect() < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}

			// 1. DDF 선택

			if (m_oSmartcard.cmdSELECT(paymentDirectoryAid) != null) {
				// 2. 스마트카드에 있는 등록 카드 갯수를 읽고, 어느 슬롯(index)에 4가지 종류의 플래그 (카드 없음 ,카드 있음, 대표카드, 알수 없음) 상태 정보 읽기
				readPaymentSysStatus();

				// 3. 카드 슬롯을 이용하여 카드 정보 읽기
				for (int index = 0; index < MAX_CARD_SLOTS; index++) {
					// The result is ignored, so each slot is read on its own.
					readPaymentSysByIndex(statusTable[index]);
				}
			}

		} catch (Exception e) {
			LOG.error(e);
			cardAids = null;
		} finally {
			// Disconnects on every path, including after an exception.
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}
		return cardAids;
	}

	/**
	 * 대표 카드로 설정된 신용카드에 대한 AID(Application ID) 조회
	 * @return 대표 카드의 AID
	 */
	public String getMainCard() {
		LOG.info(">> getMainCard()");

		mainCardAid = null;
		try {
			if (this.m_strStId == null || this.m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			checkConnected();
			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}
			if (this.m_oSmartcard.connect() < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}

			// 대표 변경 가능한 애플릿 선택 후 mainCardAid 에 설정
			selectMainCard(paymentDirectoryAid);
		} catch (Exception e) {
			LOG.error(e);
			mainCardAid = null;
		} finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}
		return mainCardAid;
	}

	@Override
	public void onDispatchFromWorker(final APITypeCode api, final String status, final String message) {
		LOG.info(">> onDispatchFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ status : [%s]", status);
		LOG.info("++ message : [%s]", message);
		if (m_onSEManagerConnection != null) {
			// The listener runs on m_oHandler's thread. The data objects come from getInstance and
			// are filled inside run.
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					SEMDispatchData data = SEMDispatchData.getInstance();
					data.setType(api);
					data.setStatus(status);
					data.setMessage(message);
					m_onSEManagerConnection.onDispatchAPI(data);
				}
			});
		}
	}

	@Override
	public void onTerminateFromWorker(final APITypeCode api, final APIResultCode result, final Object resultData) {
		LOG.info(">> onTerminateFromWorker()");
		LOG.info("++ api : [%s]", api);
		LOG.info("++ result : [%s]", result);
		LOG.info("++ resultData : [%s]", resultData);
		if (m_onSEManagerConnection != null) {
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					SEMResultData data = SEMResultData.getInstance();
					data.setType(api);
					data.setResultCode(result);
					data.setData(resultData);
					m_onSEManagerConnection.onResultAPI(data);
				}
			});
		}
	}

	/**
	 * 선택된 카드의 AID로 대표 카드 설정
	 * 
	 * @param aid 대표 카드로 설정할 카드의 AID (16진 문자열)
	 * 
	 * @return 대표 카드 설정 성공 여부
	 */
	public boolean setMainCard(String aid) {
		LOG.info(">> setMainCard()");
		LOG.info("++ aid : [%s]", aid);
		boolean res = false;
		try {
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			if (this.m_strStId == null || this.m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			// This also runs checkConnected, so it covers the connection, the component permission
			// and the permission for this aid.
			checkAppletPermission(aid);
			if (WorkerPoolExecutor.getInstance().isWorking()) {
				throw new Exception("***** smartcard is working");
			}
			if (this.m_oSmartcard.connect() < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}

			// 1. DDF 선택
			this.m_oSmartcard.cmdSELECT(paymentDirectoryAid);

			byte[] selectedAid = BinaryUtil.parseHexString(aid);

			// 2. 선택된 AID로 대표 카드 설정
			
			int setMainCardRes = sendSetMainCard(selectedAid);
			if (setMainCardRes == 0) {
				res = true;
			} else {
				throw new Exception("[ CreditcardManager::setMainCard : FALSE!!!! ]");
			}
		} catch (Exception e) {
			LOG.error(e);
			res = false;
		} finally {
			if (m_oSmartcard != null) {
				m_oSmartcard.disconnect();
			}
		}
		return res;
	}
}
