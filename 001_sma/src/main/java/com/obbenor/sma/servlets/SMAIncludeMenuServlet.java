/*
 * Trims the platform navigation menu before it is shown, removing pages whose features are
 * switched off. getMenuElement checks three settings: the si_config DATABASE_PROPERTY_MANAGEMENT
 * property, ColonyUtil.isEnabled and the yfs.ssi.enabled property. For each one that is off, it
 * calls a remover that walks the menu tree and deletes entries whose MenuKey belongs to that
 * feature. The tree is changed in place, and the same element is returned.
 */
package com.obbenor.sma.servlets;

import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.servlets.SCUIIncludeMenuServlet;
import com.obbenor.woodstock.util.frame.Manager;
import com.obbenor.woodstock.util.frame.colony.ColonyUtil;

import org.w3c.dom.Element;

public class SMAIncludeMenuServlet extends SCUIIncludeMenuServlet{
    private static final String ENABLE_SSI_PROPERTY = "yfs.ssi.enabled";
        
    private static final String DATABASE_PROPERTY_MANAGEMENT = "DATABASE_PROPERTY_MANAGEMENT";
    
    
    /**
     * The three checks are independent, so with all three features off, the property, colony and
     * index pages are all removed from the same element.
     */
    protected Element getMenuElement(Element menuElement, SCUIContext uiContext) {
    	
    	if (!isDatabasePropertyManagementEnable()) {
    		removeDatabasePropertyManagement(menuElement);
        }
    	
       	boolean multiSchemaEnabled = ColonyUtil.isEnabled();
    	if (!multiSchemaEnabled) {
    		removeColonyManagement(menuElement);
    	}
    	
    	if (!isIndexManagementEnable()) {
    		removeIndexManagement(menuElement);
    	}
    	
        return menuElement;
    }


    private boolean isIndexManagementEnable() {
    	// Both property lookups default to false, so a missing setting hides the related menu
    	// pages.
    	return Manager.getBooleanProperty("yfs", ENABLE_SSI_PROPERTY, false);
    }
    
    
    private boolean isDatabasePropertyManagementEnable() {
        return Manager.getBooleanProperty("si_config", DATABASE_PROPERTY_MANAGEMENT, false);
    }


    private boolean isColonyRelatedMenu(String menuKey) {
         
    	// Keys are matched exactly and case-sensitively; a Menu without a MenuKey gives an empty
    	// string from getAttribute and never matches.
    	if ("DBPoolAdminPage".equals(menuKey) ||
    		"ColonyAdminPage".equals(menuKey)||
    		"dashboardAdminPage".equals(menuKey)) {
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
    
    private boolean isDatabasePropertyManagementMenu(String menuKey) {
    	if ("PropertyManagementPage".equals(menuKey)) {
    		return true;
    	}
    	return false; 
    }

    private void removeIndexManagement(Element menuElement) {
    	// Only Menu elements exactly four levels down (SubMenu, Menu, SubMenu, Menu) are examined;
    	// matching keys at any other depth stay in the menu.
    	for (Element subMenu : SCXmlUtil.getChildren(menuElement, "SubMenu")){
    		for (Element menu : SCXmlUtil.getChildren(subMenu, "Menu")) {
    			for (Element subMenuElem : SCXmlUtil.getChildren(menu, "SubMenu")) {
    				for (Element menuElem : SCXmlUtil.getChildren(subMenuElem, "Menu")) {
    					String menuKey = menuElem.getAttribute("MenuKey");  	                                	                	
    					if(isIndexManagementMenu(menuKey)) {
    						// Only the matching entry is detached from its parent SubMenu; its
    						// sibling entries remain.
    						subMenuElem.removeChild(menuElem);
    					}
    				}
    			}
    		}
    	}
    }
    
    private void removeColonyManagement(Element menuElement) {
        
    	// Same four-level walk as removeIndexManagement, matching the three colony-related keys.
    	for (Element subMenu : SCXmlUtil.getChildren(menuElement, "SubMenu")){
            for(Element menu : SCXmlUtil.getChildren(subMenu, "Menu")) {
                for(Element subMenuElem : SCXmlUtil.getChildren(menu, "SubMenu")) {
                    for(Element menuElem : SCXmlUtil.getChildren(subMenuElem, "Menu")) {
                    	String menuKey = menuElem.getAttribute("MenuKey");  	                	

                    	if(isColonyRelatedMenu(menuKey)) {
                    		subMenuElem.removeChild(menuElem);
                    	}
                    }
                }
            }
    	}
    }
    
    private void removeDatabasePropertyManagement(Element menuElement) {
    	
    	// Same four-level walk, matching PropertyManagementPage only.
    	for (Element subMenu : SCXmlUtil.getChildren(menuElement, "SubMenu")){
                     for(Element menu : SCXmlUtil.getChildren(subMenu, "Menu")) {
                         for(Element subMenuElem : SCXmlUtil.getChildren(menu, "SubMenu")) {
                             for(Element menuElem : SCXmlUtil.getChildren(subMenuElem, "Menu")) {
                                 String menuKey = menuElem.getAttribute("MenuKey");  	                	

                                 if(isDatabasePropertyManagementMenu(menuKey)) {
                                	 subMenuElem.removeChild(menuElem);
                                 }
                             }
                         }
                     }
             	} 
    	
    }
    
   
}
