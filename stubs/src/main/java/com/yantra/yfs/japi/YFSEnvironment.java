// Stand-in for the back end's API environment.
package com.yantra.yfs.japi;

public interface YFSEnvironment {
    String getTokenID();

    void setTokenID(String tokenID);
}
