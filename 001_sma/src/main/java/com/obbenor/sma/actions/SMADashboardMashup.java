/*
 * Post-processes an XAPI mashup result by replacing each child element's Status code with
 * localized text. Codes 01 to 04 map to the SMA_STATUS_WAITING, ACTIVE, SUCCESS and FAILED bundle
 * keys.
 */
package com.obbenor.sma.actions;

import com.obbenor.framework.utils.SCXmlUtils;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.helpers.SCUILocalizationHelper;
import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;
import com.obbenor.ui.web.platform.mashup.SCUIXAPIMashup;

import java.util.Iterator;

import org.w3c.dom.Element;

public class SMADashboardMashup extends SCUIXAPIMashup
{
  public Element massageOutput(Element outEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext)
  {
    // A null result is returned as is.
    if (outEl != null) {
      Iterator i = SCXmlUtils.getChildren(outEl);
      while (i.hasNext()) {
        // Every child is cast to Element. Codes are compared exactly, and any other value,
        // including a missing attribute read as an empty string, is left unchanged.
        Element processStatus = (Element)i.next();
        String status = processStatus.getAttribute("Status");
        if (status.equals("01")) {
          processStatus.setAttribute("Status", SCUILocalizationHelper.getString(uiContext, "SMA_STATUS_WAITING"));
        } else if (status.equals("02")) {
          processStatus.setAttribute("Status", SCUILocalizationHelper.getString(uiContext, "SMA_STATUS_ACTIVE"));
        } else if (status.equals("03")) {
          processStatus.setAttribute("Status", SCUILocalizationHelper.getString(uiContext, "SMA_STATUS_SUCCESS"));
        } else if (status.equals("04")) {
          processStatus.setAttribute("Status", SCUILocalizationHelper.getString(uiContext, "SMA_STATUS_FAILED"));
        }
      }

    }

    return outEl;
  }
}
