// Stand-in for the platform's mashup action: JSON from the request parameter named like the mashup, the mashup, JSON back.
package com.obbenor.ui.web.platform.struts;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.security.dv.web.SCUIWebValidationHelper;
import com.obbenor.security.dv.web.SCUIWebValidationUtils;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.helpers.SCUIMashupHelper;
import com.obbenor.ui.web.framework.utils.SCUIJSONUtils;
import com.obbenor.ui.web.framework.utils.SCUIUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class SCUIXAPIMashupAction extends SCUIAction {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SCUIXAPIMashupAction.class);
    private String mashupId;

    /** Set from the action's mashupId parameter in struts.xml. */
    public void setMashupId(String mashupId) {
        this.mashupId = mashupId;
    }

    @Override
    protected String onExecute(SCUIContext uiContext) {
        HttpServletResponse response = uiContext.getResponse();
        try {
            Element input = massageInput(getInput(uiContext), uiContext);
            Element output = massageOutput((Element) SCUIMashupHelper.invokeMashup(mashupId, input, uiContext), uiContext);
            write(response, HttpServletResponse.SC_OK,
                    output == null ? "{}" : SCUIJSONUtils.getJSONFromXML(SCXmlUtil.getCopy(output).getOwnerDocument(), uiContext));
        } catch (Exception e) {
            logger.warn("Mashup " + mashupId + " failed", e);
            JSONObject error = new JSONObject().put("ErrorDescription", String.valueOf(e.getMessage()));
            write(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    new JSONObject().put("Errors", new JSONObject().put("Error", error)).toString());
        }
        return NONE;
    }

    private Element getInput(SCUIContext uiContext) throws Exception {
        HttpServletRequest request = uiContext.getRequest();
        String json = SCUIWebValidationHelper.getInstanceFor(SCUIWebValidationUtils.getApplicationID(uiContext.getServletContext()))
                .getValid("HTTP parameter value (Name:" + mashupId + ")", request.getParameter(mashupId), mashupId,
                        "HTTPParameterValue", request, uiContext.getResponse());
        return SCUIUtils.isVoid(json) ? null : SCUIJSONUtils.getXmlFromJSON(json).getDocumentElement();
    }

    private static void write(HttpServletResponse response, int status, String json) {
        try {
            response.setStatus(status);
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            response.getWriter().write(json);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Element massageInput(Element inputEl, SCUIContext uiContext) {
        return inputEl;
    }

    protected Element massageOutput(Element outputEl, SCUIContext uiContext) {
        return outputEl;
    }
}
