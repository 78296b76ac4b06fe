// Stand-in for the back end's database context.
package com.yantra.yfc.dblayer;

public abstract class YFCDBContext {
    private final YFCPoolResolver poolResolver = new YFCPoolResolver();

    public YFCPoolResolver getPoolResolver() {
        return poolResolver;
    }
}
