/*
 * Prunes the administration menu tree before it is served, using two settings to decide which
 * entries stay. When colony support is off, four colony-related pages are removed. When it is on,
 * only the index management page is removed, and only if the SSI property is not set to Y or true.
 * Both pruning passes walk the same fixed depth (SubMenu, Menu, SubMenu, Menu) and check only
 * entries at that fourth level, by their MenuKey attribute. The tree is changed in place and the
 * same element is returned.
 */
package com.obbenor.sma.servlets;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.servlets.SCUIIncludeMenuServlet;
import com.obbenor.woodstock.util.frame.Manager;
import com.obbenor.woodstock.util.frame.colony.ColonyUtil;

import org.w3c.dom.Element;

public class SMAIncludeMenuServlet extends SCUIIncludeMenuServlet {

    private static final String ENABLE_SSI_PROPERTY = "yfs.ssi.enabled";

    /**
     * Every branch returns the argument itself, so callers see the removals on the element they
     * passed in.
     */
    @Override
    protected Element getMenuElement(Element menuElement,SCUIContext uiContext) {
      boolean multiSchemaEnabled = ColonyUtil.isEnabled();

      if(multiSchemaEnabled) {
  	if(isIndexManagementEnable()) {
     	return menuElement;
     }
     	else {
  		removeIndexManagement(menuElement);
  		return menuElement;
  	}
   }
   
     else {
		// Without multi-schema support, the colony related admin menus are hidden.
        for (Element subMenu : SCXmlUtil.getChildren(menuElement, "SubMenu")) {
            for (Element menu : SCXmlUtil.getChildren(subMenu, "Menu")) {
                for (Element subMenuElem : SCXmlUtil.getChildren(menu,
                        "SubMenu")) {
                    for (Element menuElem : SCXmlUtil.getChildren(subMenuElem,
                            "Menu")) {
                        String menuKey = menuElem.getAttribute("MenuKey");
                        if (isColonyRelatedMenu(menuKey)) {
                            subMenuElem.removeChild(menuElem);
                        }

                    }
                }

            }
        }
     }
        return menuElement;
    }

    /**
     * IndexManagementPage is listed here too, so without colony support it is dropped whatever the
     * SSI property says.
     */
    private boolean isColonyRelatedMenu(String menuKey) {
        if ("DBPoolAdminPage".equals(menuKey)
                || "ColonyAdminPage".equals(menuKey)
                || "dashboardAdminPage".equals(menuKey)
                || "IndexManagementPage".equals(menuKey)) {
            return true;
        }
        return false;
    }

    private boolean isIndexManagementEnable() {
        String ssiEnabled = Manager.getProperty("yfs",
                ENABLE_SSI_PROPERTY);
        // Null or empty means disabled. Matching ignores case, so "y" or "TRUE" enable it while
        // "yes" or "1" do not.
        if (ssiEnabled != null && ssiEnabled.length() != 0
                && (ssiEnabled.equalsIgnoreCase("Y") || ssiEnabled.equalsIgnoreCase("true"))) {
            return true;
        }
        return false;

    }

    private boolean isIndexManagementMenu(String menuKey) {
        if ("IndexManagementPage".equals(menuKey)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same traversal as the non-colony branch of getMenuElement but matches only
     * IndexManagementPage, so the other colony pages stay visible.
     */
    private void removeIndexManagement(Element menuElement) {

        for (Element subMenu : SCXmlUtil.getChildren(menuElement, "SubMenu")) {
            for (Element menu : SCXmlUtil.getChildren(subMenu, "Menu")) {
                for (Element subMenuElem : SCXmlUtil.getChildren(menu,
                        "SubMenu")) {
                    for (Element menuElem : SCXmlUtil.getChildren(subMenuElem,
                            "Menu")) {
                        String menuKey = menuElem.getAttribute("MenuKey");
                        if (isIndexManagementMenu(menuKey)) {
                            subMenuElem.removeChild(menuElem);
                        }

                    }
                }

            }
        }



    }

}
