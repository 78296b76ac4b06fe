package com.obbenor.sma.actions;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.helpers.SCUILocalizationHelper;
import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;
import com.obbenor.ui.web.framework.utils.SCUIUtils;
import com.obbenor.ui.web.platform.mashup.SCUIXAPIMashup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * This <code>XAPI</code> Mashup localizes the Y/N flags of an index status output
 * containing elements of the following sample format->
 * 
 * <pre>
 * &lt;IndexConfig Name="Agent" PendingRecordCount="0" IndexUpdateRequired="N" /&gt;
 * &lt;IndexSyncForEnterprises&gt;
 *    &lt;IndexSync EnterpriseCode="SYSTEM" InSync="Y" /&gt;
 *    &lt;IndexSync EnterpriseCode="DEFAULT" InSync="Y" /&gt;
 * &lt;/IndexSyncForEnterprises&gt;
 * </pre>
 */
public class SMAGetIndexStatusMashup extends SCUIXAPIMashup
{
  /**
   * Maps raw Y/N flags to the bundle keys "Yes" and "No", which are then localized.
   */
  private static Map<String, String> ynMap = new HashMap();

  static
  {
    ynMap.put("Y", "Yes");
    ynMap.put("N", "No");
  }
  /**
   * Updates some of the attribute values to more readable values
   */
  public Element massageOutput(Element outEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext)
  {
    // A null result passes through unchanged.
    if (outEl == null) {
      return null;
    }
    
    Element indexConfigElem = SCXmlUtil.getChildElement(outEl, "IndexConfig", false);
    String updReqd = indexConfigElem.getAttribute("IndexUpdateRequired");
    // Empty flags, and flags other than Y or N, are left as they are.
    if ((SCUIUtils.isVoid(updReqd)) || (!ynMap.containsKey(updReqd))) {
      // do nothing
    } else {
      indexConfigElem.setAttribute("IndexUpdateRequired", SCUILocalizationHelper.getString(uiContext, ynMap.get(updReqd)));
    }
    
    // Without an IndexSyncForEnterprises element, only IndexConfig is localized.
    Element syncForEnterprises = SCXmlUtil.getChildElement(outEl, "IndexSyncForEnterprises", false);
    if (syncForEnterprises == null) {
      return outEl;
    }
    ArrayList<Element> indexSyncList = SCXmlUtil.getChildren(syncForEnterprises, "IndexSync");
    if (indexSyncList == null) {
      return outEl;
    }
    
    Iterator<Element> itr = indexSyncList.iterator();
    while (itr.hasNext()) {
      Element indexSync = itr.next();
      String inSync = indexSync.getAttribute("InSync");
      // Only non-empty InSync values are translated through the map; empty ones keep their
      // original value.
      if (!SCUIUtils.isVoid(inSync)) {
        indexSync.setAttribute("InSync", SCUILocalizationHelper.getString(uiContext, ynMap.get(inSync)));
      }
    }
    
    return outEl;
  }
}
