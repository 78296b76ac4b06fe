/*
 * Struts action that prints a fixed message to standard output and returns SUCCESS.
 */
package com.obbenor.sma.actions;

import com.opensymphony.xwork2.ActionSupport;

public class NameAction extends ActionSupport {
	public String execute() throws Exception {
		System.out.println("Inside NameAction.execute()");
		return SUCCESS;
	}

}
