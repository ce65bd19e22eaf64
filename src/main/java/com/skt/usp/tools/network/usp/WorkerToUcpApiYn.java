/*
 * Checks whether this device may use the UCP API and reports the outcome to a listener. The checks
 * run in order: the OS SDK level, then the installed version code of a required agent package,
 * then a server check of the USIM, sent with the phone's MDN and the ICCID. Any failed check
 * throws, and a catch block turns it into failure fields on a UCPAuthInfo. The finally block then
 * delivers that result once, together with the fixed API type.
 */
package com.skt.usp.tools.network.usp;

import android.content.Context;
import android.os.Build;

import com.skt.usp.UCPApiConstants;
import com.skt.usp.telco.UCPUtility;
import com.skt.usp.tools.common.APIResultCode;
import com.skt.usp.tools.common.APITypeCode;
import com.skt.usp.tools.common.USPIllegarUcpApiException;
import com.skt.usp.tools.common.USPProcException;
import com.skt.usp.tools.dao.UCPAuthInfo;
import com.skt.usp.tools.dao.protocol.usp.device.IUsimAvailable;
import com.skt.usp.tools.network.AbstractWorker;
import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Telephone;

public class WorkerToUcpApiYn extends AbstractWorker {

    /**
     * Set only in the constructor and passed back to the listener, so the receiver can tell which
     * call finished.
     */
    private APITypeCode apiTypeCode;

    private String apiParam = null;

    public WorkerToUcpApiYn(Context context,
                            String st_id,
                            String strPkgName,
                            String strCompId,
                            String strICCID,
                            String api_param,
                            OnWorkerListener onListener) {
        super(context, st_id, strPkgName, strCompId, strICCID, onListener);

        this.apiTypeCode = APITypeCode.UCP_AUTH_UCP_API_AVAILABLE_YN;
        this.apiParam = api_param;
    }

    @Override

    public void run() {
        APIResultCode apiResultCode = APIResultCode.SUCCESS;
        UCPAuthInfo authResult = new UCPAuthInfo();
        String strMdn = Telephone.getMdn(m_oContext);
        try {
            USPManager uspManager = USPManager.getInstance(m_oContext);

            LOG.info(">> Build.VERSION [%s]", Build.VERSION.SDK_INT);

            // The OS check comes first, so a device that fails both local checks gets code "1000".
            if(Build.VERSION.SDK_INT < UCPApiConstants.UCP_API_MIN_OS_VERSION_CODE){
                throw new USPIllegarUcpApiException("1000", "UCP Api 미지원 OS");
            }

            int seioVer = UCPUtility.getApplicationVersionCode(m_oContext,  "com.cysanix.seio");

            LOG.info(">> seioVer [%s]", seioVer);

            if(seioVer < UCPApiConstants.UCP_API_MIN_SEIOAGENT_VERSION_CODE){
                throw new USPIllegarUcpApiException("1001", "UCP Api 미지원 SEIOAgent 버전");
            }

            IUsimAvailable.Response response = uspManager.checkCarrierApiUsim(m_strStId, m_strPkgName, m_strCompId, strMdn, m_strICCID);

            // The tid and message are copied before the flag is tested, so they are still reported
            // when the server answers anything but "Y".
            authResult.setTid(response.getBody().getTid());
            authResult.setAuthResult_msg(response.getBody().getResultMsg());

            // Only "Y", in any letter case, passes; any other value, null included, throws with
            // the server's own result code.
            if("Y".equalsIgnoreCase(response.getBody().getResultYn())){
            }else{
                throw new USPIllegarUcpApiException(response.getBody().getResult_code(), response.getBody().getResultMsg());
            }

        } catch (USPProcException e) {
            LOG.error(e);
            apiResultCode = APIResultCode.ERROR_USP_INTERACTION_FAIL;
            apiResultCode.setMessage(e.getErrorCode());
            authResult.setAuthResult(false);
            authResult.setAuthResult_msg(e.getMessage());
        } catch (USPIllegarUcpApiException e) {
            LOG.error(e);
            authResult.setAuthResult(false);
            authResult.setAuthResult_msg(e.getMessage());

            authResult.setAuthResult_code(e.getCode());
        } catch (Exception e) {
            LOG.error(e);
            apiResultCode = APIResultCode.ERROR_USP_INTERACTION_FAIL;
            authResult.setAuthResult(false);
        } finally {
            // Runs on success and on every caught failure; nothing is delivered when no listener
            // was given.
            if (m_onListener != null) {
                m_onListener.onTerminateFromWorker(this.apiTypeCode, apiResultCode, authResult);
            }
        }
    }
}
