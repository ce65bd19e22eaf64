/*
 * ResLogin adds user, auth type, login id, term list and notice list fields to
 * ResAttendStatusRefresh, with Lombok generating the accessors that Parceler's BEAN mode reads and
 * writes through. update copies matching values from a refresh response into a login.
 */
package com.eltevia.network.attend.response;

import java.lang.reflect.Method;
import java.util.ArrayList;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

@NoArgsConstructor
@Getter
@Setter
@ToString(callSuper = true)
@Parcel(Parcel.Serialization.BEAN)
public class ResLogin extends ResAttendStatusRefresh {
    private String userId;
    private String authType;
    private String unitedLoginId;
    /**
     * Both lists start empty, so the Parcelable writer sends a size of 0 for them rather than the
     * -1 null marker unless null is set.
     */
    private ArrayList<TermList> termList = new ArrayList<>();
    private ArrayList<NoticeList> noticeList = new ArrayList<>();

    /**
     * Under BEAN serialization Parceler goes through the Lombok getters and setters, matching the
     * set and get calls in the generated TermList reader and writer.
     */
    @Parcel(Parcel.Serialization.BEAN)
    @NoArgsConstructor
    @Getter
    @Setter
    @ToString
    public static class TermList {
        public String yearTerm;
        public String domain;
        public String domainCd;
        public String currentPeriod;
        public String totalPeriod;
    }

    @Parcel(Parcel.Serialization.BEAN)
    @NoArgsConstructor
    @Getter
    @Setter
    @ToString
    public static class NoticeList {
        public String noticeId;
        public String noticeTitle;
        public String noticeDate;
    }

    // Copies each getter value of the refresh response into the matching setter of the login, skipping failures.
    public static ResLogin update(ResLogin resLogin, ResAttendStatusRefresh resAttendStatusRefresh) {
        if (resAttendStatusRefresh != null) {
            // getMethods includes public inherited methods, so getClass from Object is visited
            // too; its name maps to setClass, which is not found, and the catch skips it.
            for (Method getMethod : resAttendStatusRefresh.getClass().getMethods()) {
                if(!getMethod.getName().startsWith("get")) continue;
                try {
                    String setName = getMethod.getName().replace("get", "set");
                    // The setter must take exactly the getter's return type; otherwise getMethod
                    // throws and that property is left unchanged.
                    Method setMethod = resLogin.getClass().getMethod(setName, getMethod.getReturnType());
                    setMethod.invoke(resLogin, getMethod.invoke(resAttendStatusRefresh, null));
                } catch (Exception e) {}
            }
        }
        return resLogin;
    }

}
