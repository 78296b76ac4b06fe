/*
 * Runs one configured XAPI once for each child element of the request and collects all results
 * under a single ServerActivityConfigsOutput root. execute first checks that the input is an
 * Element and marks the UI context as an XAPI call. It then passes the input through the
 * massageInput hook, runs onExecute, and passes the result through the massageOutput hook.
 * onExecute builds one APICall from the mashup metadata and reuses it for every child that
 * singleElemOnExecute sends.
 */
package com.obbenor.sma.actions;

import com.ibm.sterling.G11N;
import com.obbenor.baseutil.SCUtil;
import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.SCUIMashupException;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.extensions.ISCUIMashup;
import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;
import com.obbenor.ui.web.framework.utils.SCUIUtils;
import com.obbenor.ui.web.platform.utils.SCUIPlatformUtils;
import com.obbenor.ui.web.platform.utils.SCUIXAPIMashupUtils;
import com.yantra.yfc.dom.YFCElement;
import com.yantra.yfc.log.YFCLogCategory;
import com.yantra.yfc.log.YFCLogLevel;
import com.yantra.yfc.ui.backend.util.APICall;
import com.yantra.yfc.ui.backend.util.APIManager;

import java.util.Iterator;

import org.w3c.dom.Element;

public class SMAActivityServerConfigAssignmentMashup implements ISCUIMashup {

	private final YFCLogCategory logger = YFCLogCategory.instance(SMAActivityServerConfigAssignmentMashup.class);

	public final Object execute(Object input, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {
		// Request logging records the mashup class and which API or flow is configured, for
		// example "Api name is X".
		if (SCUIUtils.isRequestLogEnabled(uiContext)) {
			SCUIUtils.setRequestLogMessage(uiContext, "Inside SMAActivityServerConfigAssignmentMashup " + mashupMetaData.getMashupClassName());
			Element mashupElement = mashupMetaData.getMashupElement();
			Element apiEl = SCXmlUtil.getChildElement(mashupElement, "API");
			String name = SCXmlUtil.getAttribute(apiEl, "Name");
			// When the API element has no Name, the FlowName attribute is reported instead.
			if (SCUIUtils.isVoid(name)) {
				name = SCXmlUtil.getAttribute(apiEl, "FlowName");
				name = "Flow name is " + name;
			} else {
				name = "Api name is " + name;
			}
			SCUIUtils.setRequestLogMessage(uiContext, name);
		}

		// A null input is not rejected here; only a non-null value that is not an Element fails.
		if ((input != null) && (!(input instanceof Element)))
		{
			SCUIMashupException mashupException = new SCUIMashupException("Input to a XAPI Mashup should be of type Element.");
			if (logger.isEnabledFor(YFCLogLevel.ERROR)) {
				logger.error(G11N.getString("resources/afc", "SMAActivityServerConfigAssignmentMashup: Input to a XAPI Mashup should be of type Element {1}", new String[] { SCUIUtils.getExceptionAsString(mashupException) }));
				logger.error(G11N.getString("resources/afc", "SMAActivityServerConfigAssignmentMashup: Throwing Exception"));
			}

			throw mashupException;
		}
		// This context attribute is set before the hooks and any API invocation run.
		uiContext.replaceAttribute("SCUI_XAPICALL_ATTR", "SCUI_XAPICALL");
		Element inputEl = (Element)input;

		if (logger.isDebugEnabled()) {
			logger.debug("SMAActivityServerConfigAssignmentMashup: Invoking XAPI with input " + SCXmlUtil.getString(inputEl));
		}

		// execute is final, but massageInput and massageOutput are public identity hooks that a
		// subclass can override to reshape data around the API calls.
		inputEl = massageInput(inputEl, mashupMetaData, uiContext);

		Element outEl = onExecute(inputEl, mashupMetaData, uiContext);

		if (logger.isDebugEnabled()) {
			logger.debug("SMAActivityServerConfigAssignmentMashup: XAPI output " + SCXmlUtil.getString(outEl));
		}

		outEl = massageOutput(outEl, mashupMetaData, uiContext);

		return outEl;
	}

	private final Element onExecute(Element inputEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {

		// create one output element, invoke the API once for each child of the input element
		// and insert each output (or an empty ServerActivityConfig) into the output element
		APICall apiCall = getAPICall(mashupMetaData, uiContext);

		// Outputs are appended in the same order as the input children.
		Element retEl = SCXmlUtil.createDocument("ServerActivityConfigsOutput").getDocumentElement();

		Iterator childItr = SCXmlUtil.getChildren(inputEl);
		while (childItr.hasNext()) {

			Element serverActivityEl = (Element)childItr.next();

			Element singleRetEl = singleElemOnExecute(apiCall, serverActivityEl, mashupMetaData, uiContext);

			// A null result, from an empty API response or an ignored exception, becomes an empty
			// ServerActivityConfig. This keeps the output count equal to the input count, so three
			// input children always give three output children.
			if (SCUtil.isVoid(singleRetEl)) {
				singleRetEl = SCXmlUtil.createDocument("ServerActivityConfig").getDocumentElement();
			}

			SCXmlUtil.importElement(retEl, singleRetEl);
		}

		return retEl;
	}

	private Element singleElemOnExecute(APICall apiCall, Element inputEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {

		YFCElement yfcInputEl = SCUIPlatformUtils.getYFCElementFor(inputEl);

		try {
			if (logger.isTimerEnabled()) {
				logger.beginTimer("SMAActivityServerConfigAssignmentMashup: onExecute");
			}

			String endpoint = SCUIXAPIMashupUtils.getEndpoint(mashupMetaData);
			YFCElement retEl = null;
			// An endpoint taken from the mashup metadata is used when present; otherwise the
			// default invocation is used.
			if (!SCUIUtils.isVoid(endpoint)) {
				retEl = SCUIPlatformUtils.invokeXAPI(apiCall, yfcInputEl, uiContext, endpoint);
			}else {
				retEl = SCUIPlatformUtils.invokeXAPI(apiCall, yfcInputEl, uiContext);
			}

			if(retEl == null) {
				return null;
			}
			return (Element) retEl.getDOMNode();
		}
		catch (APIManager.XMLExceptionWrapper e) {
			if (logger.isEnabledFor(YFCLogLevel.ERROR)) {
				logger.error(G11N.getString("resources/afc", "SMAActivityServerConfigAssignmentMashup: APIException occurred {1}", new String[] { SCUIUtils.getExceptionAsString(e) }));
				logger.error(G11N.getString("resources/afc", "SMAActivityServerConfigAssignmentMashup: Throwing Exception"));
			}

			// If the API definition asks to ignore exceptions, the error is logged and null is
			// returned, so onExecute inserts a placeholder and carries on with the remaining
			// children.
			if (apiCall.hasIgnoreException()) {
				return null;
			}
			throw e;
		}
		finally {
			// The timer is closed in finally so it ends on success, on a null return and on a
			// rethrown exception alike.
			if (logger.isTimerEnabled())
				logger.endTimer("SMAActivityServerConfigAssignmentMashup: onExecute");
		}
	}

	/**
	 * Returns the APICall object created from the API element of the metadata.
	 *
	 * @param mashupMetaData XAPI metadata associated with the mashup
	 * @return Returns APICall object initialized with the API element from meta data
	 */
	protected APICall getAPICall(SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {
		// Without an API element no APICall can be built, so the request fails before any child is
		// sent.
		Element apiEl = SCXmlUtil.getChildElement(mashupMetaData.getMashupElement(), "API");
		if (apiEl == null)
		{
			throw new SCUIMashupException("NO XAPI Element is found inside metadata for XAPI mashup.");
		}
		YFCElement yfcAPICallEl = SCUIPlatformUtils.getYFCElementFor(apiEl);
		APICall apiCall = new APICall(yfcAPICallEl);

		return apiCall;
	}

	public Element massageInput(Element inputEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext)
	{
		return inputEl;
	}

	public Element massageOutput(Element outEl, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext)
	{
		return outEl;
	}

}
