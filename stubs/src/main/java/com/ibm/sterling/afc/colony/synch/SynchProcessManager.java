// Plain stand-in for the platform's colony synchroniser: it logs what it is given.
package com.ibm.sterling.afc.colony.synch;

import com.obbenor.baseutil.SCXmlUtil;
import com.yantra.yfs.japi.YFSEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class SynchProcessManager {
    private static final Logger logger = LoggerFactory.getLogger(SynchProcessManager.class);

    public static void execute() {
        logger.info("Colony synchroniser is ready");
    }

    public void submitSynchProcess(YFSEnvironment env, Document doc) {
        logger.info("Colony synchronisation submitted (user token {}): {}", env.getTokenID(),
                SCXmlUtil.getString(doc.getDocumentElement()));
    }
}
