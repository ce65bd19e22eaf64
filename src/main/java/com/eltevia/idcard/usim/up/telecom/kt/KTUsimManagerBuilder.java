/*
 * Builds a KTUsimManager by creating it up front with a false server flag and empty strings, then
 * letting chained setters write each setting straight onto that one instance. build hands back the
 * same object, so values set after build still reach it and repeated builds share it.
 */
package com.eltevia.idcard.usim.up.telecom.kt;

import android.content.Context;

import com.eltevia.idcard.usim.up.IUsimManagerBuilder;

public class KTUsimManagerBuilder implements IUsimManagerBuilder {

    private KTUsimManager usimManager;

    /**
     * Private, so create is the only way to get a builder.
     */
    private KTUsimManagerBuilder(Context context) {
        usimManager = new KTUsimManager(context, false, "", "", "", "", "", "");
    }

    public static KTUsimManagerBuilder create(Context context) {
        return new KTUsimManagerBuilder(context);
    }

    @Override
    public KTUsimManager build() {
        return usimManager;
    }

    public KTUsimManagerBuilder setAid(String aid) {
        usimManager.setAid(aid);
        return this;
    }

    public KTUsimManagerBuilder setAidKey(String aidKey) {
        usimManager.setAidKey(aidKey);
        return this;
    }

    /**
     * Forwards to setApplicationKey, so the builder and manager names for this value differ.
     */
    public KTUsimManagerBuilder setAppKey(String appKey) {
        usimManager.setApplicationKey(appKey);
        return this;
    }

    public KTUsimManagerBuilder setCorpCode(String corpCode) {
        usimManager.setCorpCode(corpCode);
        return this;
    }

    public KTUsimManagerBuilder setCorpType(String corpType) {
        usimManager.setCorpType(corpType);
        return this;
    }

    public KTUsimManagerBuilder setUfinKey(String ufinKey) {
        // Do nothing
        return this;
    }

    public KTUsimManagerBuilder setServerType(boolean isProductMode) {
        usimManager.setServerType(isProductMode);
        return this;
    }

}
