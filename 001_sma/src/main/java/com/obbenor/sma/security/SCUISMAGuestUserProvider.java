package com.obbenor.sma.security;

import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.extensions.ISCUIGuestUserProvider;

import javax.servlet.http.HttpSessionEvent;

/**
 * An sample implementation of a guest user provider in SCUI.
 * Users who are not logged in will be logged in as the user with the returned userID when using this guest user provider. 
 */
public class SCUISMAGuestUserProvider implements ISCUIGuestUserProvider {
	/**
	 * Returns the userID of the guest user.
	 * 
	 * In this implementation the userID is defined in the scui-guest-user init parameter in the web.xml of the application.
	 * 
	 * @param uiContext of the current request
	 * @return the user ID
	 */
	@Override
	public String getGuestUser(SCUIContext uiContext) {
		// The value comes from the servlet context init parameter, so it is null when the
		// application declares no scui-guest-user parameter.
		String guestUser = uiContext.getServletContext().getInitParameter("scui-guest-user");
		return guestUser;
	}

	/**
	 * Nothing to prepare or release, because the guest user is read again on every call.
	 */
	@Override
	public void init() {}
	
	@Override
	public void sessionDestroyed(HttpSessionEvent sessionEvent) {}

}
