// Plain stand-in for the platform's colony fact resolution: a single colony has no facts to resolve.
package com.obbenor.woodstock.util.frame.colony.util;

import com.yantra.yfc.dblayer.YFCPoolResolver;
import com.yantra.yfc.dom.YFCElement;

public class FactResolverFactory {
    private static final FactResolverFactory INSTANCE = new FactResolverFactory();
    private final FactResolver resolver = new FactResolver();

    public static FactResolverFactory getInstance() {
        return INSTANCE;
    }

    public FactResolver getFactResolver() {
        return resolver;
    }

    public static class FactResolver {
        public void resolveFactsForEntity(YFCPoolResolver poolResolver, String entityName, YFCElement elem) {
        }
    }
}
