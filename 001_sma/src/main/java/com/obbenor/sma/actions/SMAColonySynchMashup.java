/*
 * Submits a colony synchronization request from the UI. execute checks that the input is an XML
 * Element, passes it through massageInput, hands that element's owning document to a
 * SynchProcessManager, then passes the same element through massageOutput and returns it. The
 * environment for the submission is the UI context's transaction object. getEnvironment gives it
 * the security context, client properties and user token before it is used. Both massage hooks are
 * public and return their argument unchanged.
 */
package com.obbenor.sma.actions;

import com.ibm.sterling.G11N;
import com.ibm.sterling.afc.colony.synch.SynchProcessManager;
import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.SCUIException;
import com.obbenor.ui.web.framework.SCUIMashupException;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.extensions.ISCUIMashup;
import com.obbenor.ui.web.framework.extensions.ISCUITransactionContext;
import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;
import com.obbenor.ui.web.framework.utils.SCUIUtils;
import com.yantra.interop.client.ClientVersionSupport;
import com.yantra.yfc.log.YFCLogCategory;
import com.yantra.yfc.log.YFCLogLevel;
import com.yantra.yfs.japi.IYFSApplicationSecurityContextAware;
import com.yantra.yfs.japi.YFSEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class SMAColonySynchMashup
  implements ISCUIMashup
{
  private final YFCLogCategory logger = YFCLogCategory.instance(SMAColonySynchMashup.class);

  public Object execute(Object input, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {
    // Only a non-null value of another type is rejected here; a null input passes this check.
    if ((input != null) && (!(input instanceof Element))) {
      SCUIMashupException mashupException = new SCUIMashupException("Input to a XAPI Mashup should be of type Element.");

      if (this.logger.isEnabledFor(YFCLogLevel.ERROR)) {
        this.logger.error(G11N.getString("resources/afc", "SMAColonySynchMashup: Input to a SMAColonySynchMashup should be of type Element {1}", new String[] { SCUIUtils.getExceptionAsString(mashupException) }));
        this.logger.error(G11N.getString("resources/afc", "SMAColonySynchMashup: Throwing Exception"));
      }

      throw mashupException;
    }

    Element inputEl = (Element)input;
    inputEl = massageInput(inputEl, mashupMetaData, uiContext);
    Element outEl = onExecute(inputEl, mashupMetaData, uiContext);

    if (this.logger.isDebugEnabled()) {
      this.logger.debug("SMAColonySynchMashup:output " + SCXmlUtil.getString(outEl));
    }
    return massageOutput(outEl, mashupMetaData, uiContext);
  }

  private final Element onExecute(Element inputEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext)
  {
    SynchProcessManager manager = new SynchProcessManager();
    try {
      // Submits the element's whole owner document. The value returned to the caller is the input
      // element itself, not anything produced by the manager.
      manager.submitSynchProcess(getEnvironment(uiContext), inputEl.getOwnerDocument());
    } catch (Exception e) {
      if (this.logger.isEnabledFor(YFCLogLevel.ERROR)) {
        this.logger.error(G11N.getString("resources/afc", "SMAColonySynchMashup: Exception occurred {1}", new String[] { SCUIUtils.getExceptionAsString(e) }));
        this.logger.error(G11N.getString("resources/afc", "SMAColonySynchMashup: Throwing Exception"));
      }
      // Any failure, including one from getEnvironment, is logged and rethrown as an SCUIException
      // built from the message text only.
      throw new SCUIException(e.getMessage());
    }
    return inputEl;
  }

  public Element massageInput(Element inputEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {
    return inputEl;
  }

  public Element massageOutput(Element outEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {
    return outEl;
  }

  private YFSEnvironment getEnvironment(SCUIContext uiContext)
    throws Exception
  {
    ISCUITransactionContext transactionContext = uiContext.getTransactionContext();
    // A missing transaction context raises an error before any environment is read; the message
    // points at the mashup's transactional setting.
    if (transactionContext == null) {
      if (this.logger.isEnabledFor(YFCLogLevel.ERROR)) {
        this.logger.error(G11N.getString("resources/afc", "SMAColonySynchMashup: Transaction context is null. Check 'transactional='true' is set for mashup"));
        this.logger.error(G11N.getString("resources/afc", "SMAColonySynchMashup: Throwing Exception."));
      }
      throw new SCUIException("Transaction context is null. Check 'transactional='true' is set for mashup");
    }

    Object env = uiContext.getTransactionContext().getTransactionObject("YFCTransactionObject");
    // The transaction object is prepared step by step, according to the interfaces it implements;
    // each step is skipped when the object lacks that interface.
    if (env instanceof IYFSApplicationSecurityContextAware) {
      IYFSApplicationSecurityContextAware appSecurityEnv = (IYFSApplicationSecurityContextAware)env;
      appSecurityEnv.setApplicationSecurityContext(uiContext.getApplicationSecurityContext());
    }
    if (env instanceof ClientVersionSupport) {
      Map transactionDataMap = uiContext.getTransactionDataMap(false);
      // Client properties are set from a new HashMap copy, and only when the map exists and has
      // entries.
      if ((transactionDataMap != null) && (!transactionDataMap.isEmpty())) {
        ((ClientVersionSupport)env).setClientProperties(new HashMap(transactionDataMap));
      }

    }

    String userTokenId = (String)uiContext.getSession().getAttribute("UserToken");

    // The session token is applied only when it is non-void and the object is a YFSEnvironment.
    if (((env instanceof YFSEnvironment)) && (!SCUIUtils.isVoid(userTokenId))) {
      YFSEnvironment yfsEnv = (YFSEnvironment)env;
      yfsEnv.setTokenID(userTokenId);
    }
    // The cast is unconditional, so a transaction object that is not a YFSEnvironment raises a
    // ClassCastException here.
    return (YFSEnvironment)env;
  }
}
