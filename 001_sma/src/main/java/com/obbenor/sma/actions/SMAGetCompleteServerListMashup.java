/*
 * Lists servers by invoking the listServer entity API with an empty Server input and an empty
 * template. The root element of the result is returned as a DOM node. execute stores the
 * transaction object in the context field, and makeEntityApiCall reads it through getContext, so
 * that assignment must come first.
 */
package com.obbenor.sma.actions;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.extensions.ISCUIMashup;
import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;
import com.yantra.ycp.core.YCPContext;
import com.yantra.ycp.core.YCPEntityApi;
import com.yantra.yfc.dom.YFCDocument;
import com.yantra.yfc.dom.YFCElement;
import com.yantra.yfc.log.YFCLogCategory;
import com.yantra.yfc.util.YFCException;

import org.w3c.dom.Document;

public class SMAGetCompleteServerListMashup implements ISCUIMashup {
  private final YFCLogCategory logger = YFCLogCategory.instance(SMAGetCompleteServerListMashup.class);
  private YCPContext context;

  @Override
  public Object execute(Object input, SCUIMashupMetaData mashupMetaData,
      SCUIContext uiContext) {
    // The transaction object must be a YCPContext, and a transaction context must exist.
    context = (YCPContext) uiContext.getTransactionContext().getTransactionObject("YFCTransactionObject");
    return makeEntityApiCall().getDocumentElement().getDOMNode();
  }

  private YFCDocument makeEntityApiCall() {
    final String tranName = "listServer";
    Document doc = SCXmlUtil.createDocument("Server");

    YFCDocument inDoc = YFCDocument.getDocumentFor(doc);
    YFCDocument templateDoc = YFCDocument.createDocument();
    YFCElement template = templateDoc.getDocumentElement();

    try {
      YCPEntityApi oApi = YCPEntityApi.getInstance();
      YFCDocument outDoc = oApi.invoke(getContext(), tranName, inDoc, template);
      return outDoc;
    } catch (YFCException ex) {
      ex.setAttribute("Method", "execute");
      logger.error(ex);
      throw ex;
    } catch (Exception ex) {
      YFCException yex = new YFCException(ex);
      yex.setAttribute("Method", "execute");
      logger.error(yex);
      throw yex;
    }
  }

  private YCPContext getContext() {
    return this.context;
  }
}
