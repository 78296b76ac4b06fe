/*
 * Loads the SMA mashup definitions and JavaScript library mapping once, when the container
 * initializes this servlet, which serves no requests itself.
 */
package com.obbenor.sma.servlets;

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

	public synchronized void init(ServletConfig config) throws ServletException {
		super.init(config);
		
		//Load sma_mashup.xml model
		SCUIMashupHelper.loadMashupXml("/mashupxmls/platform/sma/sma_mashup.xml", config.getServletContext());
		
		//Loading the JS Mapping file.
		SCUIJSLibraryHelper.loadJSLibraryXml("/builder/sma.jsb", config.getServletContext());
	}
	
	/**
	 * The empty body keeps requests from reaching doGet or doPost and writes nothing.
	 */
	public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
	}
}
