// Stand-in for the back end's API context: a database context that is an API environment.
package com.yantra.shared.ycp;

import com.yantra.yfc.dblayer.YFCDBContext;
import com.yantra.yfs.japi.YFSEnvironment;

public abstract class YFSContext extends YFCDBContext implements YFSEnvironment {
    private String tokenID;

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }
}
