/*
 * Process-wide holder that picks and builds one IUsimManager from a mobile code and the settings
 * stored for that code. Callers get the instance, call the setters for their code, then call
 * initManager. initManager builds only once, so setters called after the first build have no
 * effect on the manager. On API level JELLY_BEAN or lower, BarcodeManager is always used;
 * otherwise codes K, S and L (any case) each go to their own builder, and any other code gets
 * BarcodeManager. getTeleUsimManager returns null until initManager has run.
 */
package com.eltevia.idcard.usim.up;

import android.content.Context;
import android.os.Build;

import com.eltevia.idcard.usim.up.telecom.etc.BarcodeManager;
import com.eltevia.idcard.usim.up.telecom.kt.KTUsimManagerBuilder;
import com.eltevia.idcard.usim.up.telecom.lgt.LGUUsimManagerBuilder;
import com.eltevia.idcard.usim.up.telecom.skt.SKTUsimManagerBuilder;

public class UsimManager {
    
    private static final String TAG = "UsimManager";
    public static final String KT_CODE = "K";
    public static final String LGU_CODE = "L";
    /**
     * Not tested in initTelecomUsimManager, so this code falls through to BarcodeManager.
     */
    public static final String MVNO_SKT_CODE = "M";
    public static final String SKT_CODE = "S";
    public static final String USIM_SELECT_HEADER = "00A4";
    private static UsimManager usimManager;
    private IUsimManager mTeleUsimManager;

    // 사업자 타입(Input)
    private String mobileCode = "";

    /**
     * Passed to every telecom-specific builder.
     */
    private boolean serverType = false;
    
    private Context mContext;
    
    private String 	ktAid = "";
    private String 	ktAidKey = "";
    private String 	ktAppKey = "";
    private String 	ktCorpCode = "";
    private String 	ktCorpType = "";
    private String	ktUfinKey = "";

    private String 	sktAid = "";
	private String	sktAppKey = "";
	private String	sktStId = "";
    private String  sktAppletVersion = "";

    private String lguClientId = "";
    private String lguUiccIdEncKey = "";
    private String lguAppKey = "";
    private String lguAid = "";


    /**
     * 생성자 singletone
     * @param context
     * @param mobileCode
     */
    private UsimManager(Context context, String mobileCode) {
        mContext 	= context;
        this.mobileCode         = mobileCode;
    }
    
    /**
     * 유심 관리자가 없을 때 생성
     * 
     * @param context
     * @param mobileCode
     */
    public static UsimManager getInstance(Context context, String mobileCode ) {
        if(usimManager == null) { 
        	usimManager = new UsimManager(context, mobileCode);
        }
        
        return usimManager;
    }
    
    /**
     * 사업자에 맞는 유심을 생성한다.
     */
    private void initTelecomUsimManager() {

        // The API-level check comes before the mobile code, so older devices get BarcodeManager
        // whatever code was given.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            this.mTeleUsimManager = new BarcodeManager();
        } else {
            if (KT_CODE.equalsIgnoreCase(mobileCode)) {
                KTUsimManagerBuilder builder = KTUsimManagerBuilder.create(this.mContext);
                builder.setAid(this.ktAid)
                        .setAidKey(this.ktAidKey)
                        .setAppKey(this.ktAppKey)
                        .setCorpCode(this.ktCorpCode)
                        .setCorpType(this.ktCorpType)
                        .setServerType(this.serverType)
                        .setUfinKey(this.ktUfinKey);
                // Each builder reads the fields at build time, so only values set before the first
                // initManager are used.
                this.mTeleUsimManager = builder.build();
            } else if (SKT_CODE.equalsIgnoreCase(mobileCode)){
                SKTUsimManagerBuilder builder = SKTUsimManagerBuilder.create(this.mContext);
                builder.setAid(this.sktAid)
                        .setServerType(this.serverType)
                        .setStId(this.sktStId)
                        .setAppletVersion(this.sktAppletVersion);
                this.mTeleUsimManager = builder.build();
            } else if (LGU_CODE.equalsIgnoreCase(mobileCode)){
                LGUUsimManagerBuilder builder = LGUUsimManagerBuilder.create(this.mContext);
                builder.setAid(this.lguAid)
                        .setAppKey(this.lguAppKey)
                        .setClientId(this.lguClientId)
                        .setUiccIdEncKey(this.lguUiccIdEncKey)
                        .setServerType(this.serverType);
                this.mTeleUsimManager = builder.build();
            } else {
                this.mTeleUsimManager = new BarcodeManager();
            }
        }
    }
    
    /**
     * 사업자에 맞는 USIM Manager 를 리턴한다.
     */
    public IUsimManager getTeleUsimManager() {
        return this.mTeleUsimManager;
    }

    /**
     * 사업자 매니저 초기화
     */
    public void initManager(){
        if(this.mTeleUsimManager == null){
            initTelecomUsimManager();
        }
    }

    public void setKtAid(String ktAid) {
        this.ktAid = ktAid;
    }

    public void setKtAidKey(String ktAidKey) {
        this.ktAidKey = ktAidKey;
    }

    public void setKtAppKey(String ktAppKey) {
        this.ktAppKey = ktAppKey;
    }

    public void setKtCorpCode(String ktCorpCode) {
        this.ktCorpCode = ktCorpCode;
    }

    public void setKtCorpType(String ktCorpType) {
        this.ktCorpType = ktCorpType;
    }

    public void setKtUfinKey(String ktUfinKey) {
        this.ktUfinKey = ktUfinKey;
    }

    public void setLguAid(String lguAid) {
        this.lguAid = lguAid;
    }

    public void setLguAppKey(String lguAppKey) {
        this.lguAppKey = lguAppKey;
    }

    public void setLguClientId(String lguClientId) {
        this.lguClientId = lguClientId;
    }

    public void setLguUiccIdEncKey(String lguUiccIdEncKey) {
        this.lguUiccIdEncKey = lguUiccIdEncKey;
    }

    public void setServerType(boolean serverType) {
        this.serverType = serverType;
    }

    public void setSktAid(String sktAid) {
        this.sktAid = sktAid;
    }

    public void setSktAppKey(String sktAppKey) {
        this.sktAppKey = sktAppKey;
    }

    public void setSktAppletVersion(String sktAppletVersion) {
        this.sktAppletVersion = sktAppletVersion;
    }

    public void setSktStId(String sktStId) {
        this.sktStId = sktStId;
    }

    /**
     * Includes the context, the built manager and every stored setting.
     */
    @Override
    public String toString() {
        return "UsimManager{" +
                "mContext=" + mContext +
                "\n, mTeleUsimManager=" + mTeleUsimManager +
                ", mobileCode='" + mobileCode + '\'' +
                "\n, serverType=" + serverType +
                "\n, ktAid='" + ktAid + '\'' +
                ", ktAidKey='" + ktAidKey + '\'' +
                ", ktAppKey='" + ktAppKey + '\'' +
                ", ktCorpCode='" + ktCorpCode + '\'' +
                ", ktCorpType='" + ktCorpType + '\'' +
                ", ktUfinKey='" + ktUfinKey + '\'' +
                "\n, sktAid='" + sktAid + '\'' +
                ", sktAppKey='" + sktAppKey + '\'' +
                ", sktStId='" + sktStId + '\'' +
                "\n, lguClientId='" + lguClientId + '\'' +
                ", lguUiccIdEncKey='" + lguUiccIdEncKey + '\'' +
                ", lguAppKey='" + lguAppKey + '\'' +
                ", lguAid='" + lguAid + '\'' +
                '}';
    }
}
