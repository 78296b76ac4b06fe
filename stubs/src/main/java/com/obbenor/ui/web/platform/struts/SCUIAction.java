// Stand-in for the platform's Struts action base: execute builds the SCUIContext and hands it to onExecute.
package com.obbenor.ui.web.platform.struts;

import com.obbenor.ui.web.framework.context.SCUIContext;
import com.opensymphony.xwork2.ActionSupport;

import org.apache.struts2.ServletActionContext;

public abstract class SCUIAction extends ActionSupport {
    private static final long serialVersionUID = 1L;

    @Override
    public String execute() throws Exception {
        return onExecute(new SCUIContext(ServletActionContext.getServletContext(),
                ServletActionContext.getRequest(), ServletActionContext.getResponse()));
    }

    protected abstract String onExecute(SCUIContext uiContext);
}
