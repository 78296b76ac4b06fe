// Stand-in for the back end's client version hook.
package com.yantra.interop.client;

import java.util.Map;

public interface ClientVersionSupport {
    void setClientProperties(Map<String, Object> properties);
}
