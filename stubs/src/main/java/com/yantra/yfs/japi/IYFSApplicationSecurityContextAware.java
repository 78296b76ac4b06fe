// Stand-in for the back end's security context hook.
package com.yantra.yfs.japi;

public interface IYFSApplicationSecurityContextAware {
    void setApplicationSecurityContext(Object securityContext);
}
