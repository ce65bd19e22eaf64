/*
 * Keeps the ID card app's shared settings in one private SharedPreferences file: the terms JSON,
 * the tutorial flag, and USIM data (carrier code plus line number, card ICCID, and a USIM-user
 * flag). Each accessor fetches the preferences again through the static getPreferences, which
 * yields null for a null context. Reads fall back to an empty string or false when no value is
 * stored. Terms writes and logout commit synchronously and report success, while the other setters
 * apply in the background and return nothing.
 */
package com.eltevia.idcard.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.eltevia.sdk.utils.log.Logger;

/** 공통 설정값에 해당하는, idcard+datasource 정보를 담당한다. (SharedPreference) */
public class IdcardConfigDataSource {

    public static final String KEY_TERMS_JSON_DATA = "terms_json_data_for_mss";//공통설정의 terms 데이터
    private static final String KEY_TUTORIAL = "tutorial";

    private Context context;

    public IdcardConfigDataSource(@NonNull Context context) { this.context = context; }

    public static SharedPreferences getPreferences(@NonNull Context context) {
        if (context != null) {
            // Every accessor uses this one file name, so all keys here share a single store.
            return context.getSharedPreferences("snu_mss", Context.MODE_PRIVATE);
        }
        return null;
    }



    /** terms data를 리턴 */
    public String getTermsData() {
        String resultTerms = "";
        try {
            // If the preferences object is null, the call throws inside the try, so the method
            // logs the error and returns the empty string instead of failing.
            resultTerms = getPreferences(context).getString(KEY_TERMS_JSON_DATA, "");
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }
        return resultTerms;
    }

    /**
     * 설정값 terms data를 저장
     *
     * @param termsData 저장할 terms data
     * @return 저장 성공 여부
     */
    public boolean setTermsData(String termsData) {
        boolean result = false;
        try {
            // commit writes synchronously and returns whether the write succeeded; any exception,
            // including a null preferences object, leaves the result false.
            result = getPreferences(context).edit().putString(KEY_TERMS_JSON_DATA, termsData).commit();
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }
        return result;
    }

    /**
     * 사용자 로그아웃 처리
     *
     * @return commit 결과
     */
    public boolean logout() {
        boolean result = false;
        try {
            // Only the three USIM keys are removed, so the terms data and tutorial flag survive
            // logout. The keys are declared further down, which Java allows for static fields.
            result = getPreferences(context)
                    .edit()
                    .remove(KEY_NET_OPER_AND_LINE_NUM)
                    .remove(KEY_USIM_UICC_ID)
                    .remove(KEY_USIM_USERS)
                    .commit();
        } catch (Exception e) {
            Logger.e(" ++ ERR: ", e);
        }
        return result;
    }

    //tutorial:: =======================================
    /**
     * 컨펌 여부 설정값
     *
     * @param confirm 설정값
     */
    public void setConfirmTutorial(boolean confirm) {
        SharedPreferences pref = getPreferences(context);
        if (pref == null) {
            return;
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_TUTORIAL, confirm);
        // apply writes to disk in the background; the new value is visible to reads in this
        // process at once.
        editor.apply();
    }

    /**
     * 튜토리얼 확인 여부 조회
     *
     * @return 설정을 읽을 수 없으면 true
     */
    public boolean isConfirmTutorial() {

        SharedPreferences pref = getPreferences(context);
        if (pref != null) {
            return pref.getBoolean(KEY_TUTORIAL, false);
        } else {
            // With no readable preferences the tutorial counts as already confirmed.
            return true;
        }
    }

    //usim:: =======================================
    private static final String KEY_NET_OPER_AND_LINE_NUM = "net_oper_and_line_num";
    private static final String KEY_USIM_UICC_ID = "usim_uicc_id";
    private static final String KEY_USIM_USERS = "usim_users";

    /** 마지막 로그인 때의 통신사 코드 + 전화번호 */
    public String getNetOperAndLineNum() {
        SharedPreferences pref = getPreferences(context);
        return pref == null ? "" : pref.getString(KEY_NET_OPER_AND_LINE_NUM, "");
    }

    public void setNetOperAndLineNum(String netOperAndLineNum) {
        // Unlike the getters, this setter has no null check, so it needs a non-null context.
        getPreferences(context).edit().putString(KEY_NET_OPER_AND_LINE_NUM, netOperAndLineNum).apply();
    }

    /** USIM 카드 ICCID (회선이 바뀌면 비운다) */
    public void setUsimUiccId(String uiccId) {
        getPreferences(context).edit().putString(KEY_USIM_UICC_ID, uiccId).apply();
    }

    /** USIM 모바일 신분증을 쓸 수 있는 사용자인지 여부 */
    public boolean isUsimUsers() {
        SharedPreferences pref = getPreferences(context);
        // Short-circuits to false when the preferences are unavailable.
        return pref != null && pref.getBoolean(KEY_USIM_USERS, false);
    }

    public void setUsimUsers(boolean usimUsers) {
        getPreferences(context).edit().putBoolean(KEY_USIM_USERS, usimUsers).apply();
    }

}
