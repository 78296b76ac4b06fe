/*
 * Filters the include-menu tree: when colony support is off, the pool and colony administration
 * entries are removed; otherwise the tree is returned unchanged.
 */
package com.obbenor.sma.servlets;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.servlets.SCUIIncludeMenuServlet;
import com.obbenor.woodstock.util.frame.colony.ColonyUtil;

import org.w3c.dom.Element;

public class SMAIncludeMenuServlet extends SCUIIncludeMenuServlet
{
	protected Element getMenuElement(Element menuElement, SCUIContext uiContext)
	{
		boolean isMultiSchema = ColonyUtil.isEnabled();
		if (isMultiSchema) {
			return menuElement;
		}
		// Without multi-schema, drop the colony-related menus from the second menu level
		for (Element subMenu : SCXmlUtil.getChildren(menuElement, "SubMenu"))
		{
			// Only Menu elements exactly four levels down are checked, so matching keys at other
			// depths stay.
			for (Element menu : SCXmlUtil.getChildren(subMenu, "Menu"))
			{
				for (Element subMenuElem : SCXmlUtil.getChildren(menu, "SubMenu"))
				{
					for (Element menuElem : SCXmlUtil.getChildren(subMenuElem, "Menu"))
					{
						String menuKey = menuElem.getAttribute("MenuKey");
						if (isColonyRelatedMenu(menuKey)) {
							subMenuElem.removeChild(menuElem);
						}
					}
				}
			}
		}
		return menuElement;
	}
	
	/**
	 * Matching is exact and case-sensitive; a missing MenuKey gives an empty string and is kept.
	 */
	private boolean isColonyRelatedMenu(String menuKey)
	{
		if ("DBPoolAdminPage".equals(menuKey)) {
			return true;
		}
		if ("ColonyAdminPage".equals(menuKey)) {
			return true;
		}
		return false;
	}
}
