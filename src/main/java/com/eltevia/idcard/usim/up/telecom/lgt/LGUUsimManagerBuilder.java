/*
 * Builds an LGUUsimManager the same way: the constructor makes the manager with a false server
 * flag and four empty strings, each setter forwards its value to that instance and returns the
 * builder for chaining, and build returns the instance itself as an IUsimManager.
 */
package com.eltevia.idcard.usim.up.telecom.lgt;

import android.content.Context;

import com.eltevia.idcard.usim.up.IUsimManager;
import com.eltevia.idcard.usim.up.IUsimManagerBuilder;

public class LGUUsimManagerBuilder implements IUsimManagerBuilder {

    private LGUUsimManager usimManager;

    public LGUUsimManagerBuilder(Context context) {
        usimManager = new LGUUsimManager(context, false, "", "", "", "");
    }

    public static LGUUsimManagerBuilder create(Context context) {
        return new LGUUsimManagerBuilder(context);
    }

    @Override
    public IUsimManager build() {
        // No copy is made, so later setter calls still change the returned manager.
        return usimManager;
    }

    public LGUUsimManagerBuilder setAid(String aid) {
        usimManager.setAid(aid);
        return this;
    }

    public LGUUsimManagerBuilder setAppKey(String appKey) {
        usimManager.setAppKey(appKey);
        return this;
    }

    public LGUUsimManagerBuilder setClientId(String clientId) {
        usimManager.setClientId(clientId);
        return this;
    }

    public LGUUsimManagerBuilder setUiccIdEncKey(String uiccIdEncKey) {
        usimManager.setUiccIdEncKey(uiccIdEncKey);
        return this;
    }


    public LGUUsimManagerBuilder setServerType(boolean isProductMode) {
        usimManager.setServerType(isProductMode);
        return this;
    }
}
