/*
 * Builds an SKTUsimManager by making it at construction with a false server flag and three empty
 * strings, forwarding each chained setter to it and returning that same instance from build.
 */
package com.eltevia.idcard.usim.up.telecom.skt;

import android.content.Context;

import com.eltevia.idcard.usim.up.IUsimManager;
import com.eltevia.idcard.usim.up.IUsimManagerBuilder;

public class SKTUsimManagerBuilder implements IUsimManagerBuilder {

    private SKTUsimManager usimManager;

    /**
     * Public as well as reachable through create; either path yields a fresh manager per builder.
     */
    public SKTUsimManagerBuilder(Context context) {
        usimManager = new SKTUsimManager(context, false, "", "", "");
    }

    public static SKTUsimManagerBuilder create(Context context) {
        return new SKTUsimManagerBuilder(context);
    }

    @Override
    public IUsimManager build() {
        // Returns the live instance, not a snapshot.
        return usimManager;
    }

    public SKTUsimManagerBuilder setAid(String aid) {
        usimManager.setAid(aid);
        return this;
    }

    public SKTUsimManagerBuilder setAppletVersion(String appletVersion) {
        usimManager.setAppletVersion(appletVersion);
        return this;
    }

    public SKTUsimManagerBuilder setStId(String stId) {
        usimManager.setStId(stId);
        return this;
    }


    public SKTUsimManagerBuilder setServerType(boolean isProductMode) {
        usimManager.setServerType(isProductMode);
        return this;
    }

}
