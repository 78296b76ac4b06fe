// Stand-in for the UI framework's mashup contract.
package com.obbenor.ui.web.framework.extensions;

import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;

public interface ISCUIMashup {
    Object execute(Object input, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext);
}
