// Plain stand-in for the platform's colony API helper: a single colony has no extra facts.
package com.obbenor.woodstock.util.frame.colony.xapi;

import com.yantra.shared.ycp.YFSContext;
import com.yantra.yfc.dom.YFCDocument;

public class ColonyApiHelper {

    public static void extractExtraFacts(YFSContext ctx, YFCDocument doc) {
    }
}
