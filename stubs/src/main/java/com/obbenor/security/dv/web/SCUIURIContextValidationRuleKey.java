// Stand-in for the platform's rule key: a request URI within the context and a parameter name.
package com.obbenor.security.dv.web;

public class SCUIURIContextValidationRuleKey {
    private final String uri;
    private final String parameterName;

    public SCUIURIContextValidationRuleKey(String uri, String parameterName) {
        this.uri = uri;
        this.parameterName = parameterName;
    }

    @Override
    public String toString() {
        return uri + "#" + parameterName;
    }
}
