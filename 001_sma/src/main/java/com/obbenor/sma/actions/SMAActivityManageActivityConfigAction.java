/*
 * Validates activity configuration requests and rewrites their shape before the mashup call.
 * massageInput checks the mandatory attributes and elements, replaces the ConfigXML child with a
 * ConfigXML attribute holding the serialized Config element, and parses that Config into an
 * activity configuration object. It then runs action-specific checks against the shared
 * configuration manager for delete, create, modify or manage, where manage picks create or modify
 * by whether the id already exists. Any failed check throws SCUIException out of massageInput;
 * other action values get only the common checks.
 */
package com.obbenor.sma.actions;

import com.obbenor.baseutil.SCUtil;
import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.SCUIException;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.struts.SCUIXAPIMashupAction;
import com.yantra.yfc.ui.backend.activity.PLTActivityConfig;
import com.yantra.yfc.ui.backend.activity.PLTActivityConfigManager;
import com.yantra.yfc.ui.backend.activity.PLTServerConfigAssociation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;

public class SMAActivityManageActivityConfigAction extends SCUIXAPIMashupAction{

  @Override
  protected Element massageInput(Element inputEl, SCUIContext uiContext){
    inputEl = validateAndModifyInputEl(inputEl, uiContext);
    return inputEl;
  }

  // Validates the input and replaces the <ConfigXML> child element with a
  // ConfigXML attribute holding the serialized Config element.
  private Element validateAndModifyInputEl(Element inputEl, SCUIContext uiContext){
    
    //do mandatory input validations
    validateMandatoryInputParameters(inputEl, uiContext);

    // Must follow the mandatory checks: they guarantee Action is non-empty and that ConfigXML with
    // a Config child exists, so the equalsIgnoreCase calls and removeChild below always have data
    // to work on.
    String action = inputEl.getAttribute("Action");
    Element configXMLEl = SCXmlUtil.getChildElement(inputEl,"ConfigXML");
    inputEl.removeChild(configXMLEl);

    Element configEl = SCXmlUtil.getChildElement(configXMLEl,"Config");
    // Set the value on the new attribute.
    inputEl.setAttribute("ConfigXML", SCXmlUtil.getString(configEl));
    

    // Basic validations on the config object.
    PLTActivityConfig activityConfigDef = new PLTActivityConfig();
    activityConfigDef.parseXML(configEl);
    // Create calls validate with false; every other action calls the no-argument form.
    if(action.equalsIgnoreCase("create"))
      activityConfigDef.validate(false);
    else
      activityConfigDef.validate();

    // The id and name checked below come from the parsed Config element, not from the request's
    // ActivityConfigKey and ConfigName attributes.
    String activityConfigId = activityConfigDef.getId();
    String activityConfigName = activityConfigDef.getName();

    PLTActivityConfigManager configManager = PLTActivityConfigManager.getInstance();

    configManager.getConfig(activityConfigId);

    // Validation for Delete Action
    if(action.equalsIgnoreCase("delete")){
      doValidationsForDelete(configManager,activityConfigDef,activityConfigId, activityConfigName);
    }
    else if(action.equalsIgnoreCase("create")){
      doValidationsForCreate(configManager, activityConfigDef, activityConfigId, activityConfigName);
    }
    else if(action.equalsIgnoreCase("modify")){
      doValidationsForModify(configManager, activityConfigDef, activityConfigId, activityConfigName);
    }
    else if(action.equalsIgnoreCase("manage")){
      // Manage works as an upsert: an id the manager already has gets the modify checks, otherwise
      // the create checks.
      if(configManager.hasConfig(activityConfigId)){
        // If already existing  => validate like modify
        doValidationsForModify(configManager, activityConfigDef, activityConfigId, activityConfigName);
      }
      else{
        // If new => validate like create
        doValidationsForCreate(configManager, activityConfigDef, activityConfigId, activityConfigName);
      }
    }
    return inputEl;
  }

  /**
   * Fails on the first missing piece, in this order: Action, ActivityConfigKey (only when the
   * action is not create, compared ignoring case), ConfigName, the ConfigXML element, then its
   * Config child.
   */
  private void validateMandatoryInputParameters(Element inputEl, SCUIContext uiContext){
    String action = inputEl.getAttribute("Action");

    if(SCUtil.isVoid(action)){
      throw new SCUIException("No action passed. Exiting.");
    }

    String configKey=inputEl.getAttribute("ActivityConfigKey");
    if(SCUtil.isVoid(configKey) && !action.equalsIgnoreCase("create")){
      throw new SCUIException("ActivityConfigKey is a mandatory attribute for actions other than Create." +
      		" Input is missing this attribute. Exiting.");
    }

    String configName=inputEl.getAttribute("ConfigName");
    if(SCUtil.isVoid(configName)){
      throw new SCUIException("Input does not have ConfigName attribute. Exiting.");
    }

    Element configXMLEl = SCXmlUtil.getChildElement(inputEl,"ConfigXML");
    if(SCUtil.isVoid(configXMLEl)){
      throw new SCUIException("Input does not have ConfigXML attribute. Exiting.");
    }

    Element configEl = SCXmlUtil.getChildElement(configXMLEl,"Config");
    if(SCUtil.isVoid(configEl)){
      throw new SCUIException("Incorrect structure ConfigXML does not have Config element. Exiting.");
    }
  }

  /**
   * Delete needs an existing config that no server association points to; all matching server ids
   * are collected first so the error names them all, e.g. two servers using the id produce one
   * exception listing both.
   */
  private void doValidationsForDelete(PLTActivityConfigManager configManager, PLTActivityConfig activityConfigDef, String configId, String configName){

    if(!configManager.hasConfig(configId)){
      throw new SCUIException("The Activity Config: "+configName+" has not yet been created. Thus cannot delete!");
    }

    // Check if it is associated with any servers
    ArrayList<String> serversWithCurrentConfig = new ArrayList<String>();
    // Two-level map: every association in every inner map is compared by config id.
    HashMap<String, HashMap<String, PLTServerConfigAssociation>> serverConfigAssoc=configManager.getServerConfigAssociations();

    Iterator<HashMap<String, PLTServerConfigAssociation>> itrServConfMaps=serverConfigAssoc.values().iterator();
    while(itrServConfMaps.hasNext()){
      HashMap<String, PLTServerConfigAssociation> associationsForOneServer=itrServConfMaps.next();
      Iterator<String> itrAssocIds=associationsForOneServer.keySet().iterator();
      while(itrAssocIds.hasNext()){
        String anAssocId = itrAssocIds.next();
        PLTServerConfigAssociation anAssocObj=associationsForOneServer.get(anAssocId);
        if(anAssocObj.getConfigId().equals(configId)){
          serversWithCurrentConfig.add(anAssocObj.getServerId());
        }
      }
    }
    if(serversWithCurrentConfig.size()>0){
      throw new SCUIException("The Activity Config: "+configName+" can not be deleted is associated " +
      "with the following servers: "+serversWithCurrentConfig.toString());
    }
  }

  /**
   * Create requires the parsed config to carry no id and its name to differ, by exact
   * case-sensitive comparison, from every existing config name.
   */
  private void doValidationsForCreate(PLTActivityConfigManager configManager, PLTActivityConfig activityConfigDef, 
      String configId, String configName){
    if(!SCUtil.isVoid(configId)){
      throw new SCUIException("The ActivityConfigKey attribute can not be present during create");
    }

    HashMap<String, PLTActivityConfig> configsMap=configManager.getConfigs();
    Iterator<PLTActivityConfig> itrActConf=configsMap.values().iterator();

    while(itrActConf.hasNext()){
      PLTActivityConfig anActivityConfig=itrActConf.next();
      String currName=anActivityConfig.getName();
      if(currName.equals(configName)){
        throw new SCUIException("The Config Name: "+configName+" already exists! Cannot create a new one with same name!");
      }
    }

  }

  /**
   * Modify requires the id to exist and rejects a name already used by a different id, so keeping
   * the config's own current name passes; e.g. renaming id X to the name held by id Y fails.
   */
  private void doValidationsForModify(PLTActivityConfigManager configManager, PLTActivityConfig activityConfigDef, 
      String configId, String configName){
    if(!configManager.hasConfig(configId)){
      throw new SCUIException("The Activity Config: "+configName+" has not yet been created. Thus cannot modify!");
    }
    // check for -> If changing to a name which already exists
    HashMap<String, PLTActivityConfig> configsMap=configManager.getConfigs();
    Iterator<PLTActivityConfig> itrActConf=configsMap.values().iterator();
    while(itrActConf.hasNext()){
      PLTActivityConfig anActivityConfig=itrActConf.next();
      String currName=anActivityConfig.getName();
      String currId=anActivityConfig.getId();
      if(currName.equals(configName) && !currId.equals(configId)){
        throw new SCUIException("The Config Name: "+configName+" already exists! Cannot change name to this. Choose another name.");
      }
    }

  }
}
