/*
 * Runs SMA startup work when the container initializes this servlet: it loads the SMA mashup
 * definitions and the JavaScript library definition from paths in the web application, then calls
 * SynchProcessManager.execute.
 */
package com.obbenor.sma.servlets;

import com.ibm.sterling.afc.colony.synch.SynchProcessManager;
import com.obbenor.ui.web.framework.helpers.SCUIJSLibraryHelper;
import com.obbenor.ui.web.framework.helpers.SCUIMashupHelper;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

public class SMAInitializerServlet extends HttpServlet {
    
    private static final long serialVersionUID = 2844527408852203403L;

    @Override
    public synchronized void init(ServletConfig config) throws ServletException {
        super.init(config);

        SCUIMashupHelper.loadMashupXml("/mashupxmls/platform/sma/sma_mashup.xml",config.getServletContext());
        SCUIJSLibraryHelper.loadJSLibraryXml("/builder/sma.jsb", config.getServletContext());
        SynchProcessManager.execute();
        
    }

	/**
	 * Requests routed here are neither handled nor given a response body; the servlet's work
	 * happens only in init.
	 */
	@Override
	public void service(ServletRequest request, ServletResponse response) 
	throws ServletException, IOException {
	}
}
