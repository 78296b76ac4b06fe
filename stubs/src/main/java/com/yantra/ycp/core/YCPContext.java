// Stand-in for the back end's transaction context of one user and program; nothing is written, so commit has nothing to do.
package com.yantra.ycp.core;

import com.yantra.shared.ycp.YFSContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YCPContext extends YFSContext {
    private static final Logger logger = LoggerFactory.getLogger(YCPContext.class);
    private final String userId;
    private final String progId;
    private boolean closed;

    public YCPContext(String userId, String progId) {
        this.userId = userId;
        this.progId = progId;
    }

    public void commit() {
        if (closed) {
            throw new IllegalStateException("The context is closed");
        }
        logger.debug("commit for {} ({})", userId, progId);
    }

    public void close() {
        closed = true;
    }
}
