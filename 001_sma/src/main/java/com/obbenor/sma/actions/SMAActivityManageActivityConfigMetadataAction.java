package com.obbenor.sma.actions;

import com.obbenor.baseutil.SCUtil;
import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.SCUIException;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.platform.struts.SCUIXAPIMashupAction;
import com.yantra.yfc.ui.backend.activity.PLTActivityConfigManager;
import com.yantra.yfc.ui.backend.activity.PLTActivityConfigMetadata;
import com.yantra.yfc.ui.backend.activity.PLTActivityEventDefinition;
import com.yantra.yfc.ui.backend.activity.PLTActivityEventListenerDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;

/*
SMAActivityManageActivityConfigMetadataAction: This action takes care of saving Activity Event and its listeners to DB.
ActivityConfigMetadata XML stored in database is the single shared entity from events and listeners.
THis action takes care of its consistent update from UI.
 */
public class SMAActivityManageActivityConfigMetadataAction extends SCUIXAPIMashupAction {

	public static final String EXCEPTION_CANNOT_DELETE = "Can not delete!";
	public static final String EXCEPTION_EVENTID_NOT_FOUND = "Event ID does not exist in ConfigMetadata XML.";
	public static final String EXCEPTION_LINKED_EVENTID = "This Activity Event is associated with a Configuration.";
	
    /*
     * This function is the starting point for execution of every action. Do not remove or alter this function.
     * This is by default implemented in the base class.
     */
    protected Element massageInput(Element inputEl, SCUIContext uiContext) {
        // The returned element replaces the request input, so the API receives the merged document
        // rather than the single event.
        inputEl = validateAndMergeMetadataAndInputEl(inputEl, uiContext);
        return inputEl;
    }
    
    /**
     * Validates the incoming event, applies the Action to the stored ConfigMetadata XML and
     * returns a new input carrying the whole updated document. Each branch validates before it
     * edits the XML.
     */
    private Element validateAndMergeMetadataAndInputEl(Element inputEl, SCUIContext uiContext) {
    	
    	// The event to be managed comes in the ConfigMetadataXML child of the input;
    	// it is merged into the stored ConfigMetadata XML.
    	String action = inputEl.getAttribute("Action");
    	if (SCUtil.isVoid(action)) {
			throw new SCUIException("No action passed. Exiting.");
		}

		Element configMetadataXMLEl = SCXmlUtil.getChildElement(inputEl, "ConfigMetadataXML");
		if (SCUtil.isVoid(configMetadataXMLEl)) {
			throw new SCUIException("Input does not have ConfigMetadataXML attribute. Exiting.");
		}

		Element configEl = SCXmlUtil.getChildElement(configMetadataXMLEl, "Config");
		if (SCUtil.isVoid(configEl)) {
			throw new SCUIException("Incorrect structure ConfigMetadataXML does not have Config element. Exiting.");
		}

		Element eventEl = SCXmlUtil.getChildElement(configEl, "Event");
		if (SCUtil.isVoid(eventEl)) {
			throw new SCUIException("Incorrect structure Config does not have Event element. Exiting.");
		}

		// The event is parsed and validated before any branch, so even a delete needs a
		// structurally valid Event element, not just its id.
		PLTActivityEventDefinition eventDef = new PLTActivityEventDefinition();
		eventDef.parseXML(eventEl);
		eventDef.validate();
		String eventId = eventEl.getAttribute("id");

		PLTActivityConfigManager configManager = PLTActivityConfigManager.getInstance();
		PLTActivityConfigMetadata configMetadata = configManager.getConfigMetadata();
		// The handlers below edit this element directly, and the merged string is built from it
		// afterwards.
		Element configMetadataXML = configMetadata.getXML();

		// Action is matched ignoring case. Any other value changes nothing but still returns the
		// stored XML as a manage request.
		if (action.equalsIgnoreCase("delete")) {
			doValidationsForDelete(configMetadata, eventId);
			handleDeletion(configMetadataXML, eventEl);
		}else if (action.equalsIgnoreCase("create")){
			doValidationsForCreate(configMetadata, eventEl);
			handleCreate(configMetadataXML, eventEl);
		}else if (action.equalsIgnoreCase("modify")){
			doValidationsForModify(configMetadata, eventEl);
			handleModify(configMetadataXML, eventEl);
		}else if (action.equalsIgnoreCase("manage")){
			// for newly created/modified event
			if (configMetadata.hasEvent(eventId)) {
				doValidationsForModify(configMetadata, eventEl);
				handleModify(configMetadataXML, eventEl);
			} else {
				doValidationsForCreate(configMetadata, eventEl);
				handleCreate(configMetadataXML, eventEl);
			}
		}

		// The outgoing Action is always "manage" whatever was requested, and the full document is
		// sent.
		return createMergedElement("manage", configMetadataXML);
    }

	/**
	 * Removes only the first top-level child whose id matches, then stops. Throws if no child
	 * matched.
	 */
	private void handleDeletion(Element configMetadataXML, Element eventEl) {
		Iterator<Element> childItr = SCXmlUtil.getChildren(configMetadataXML);
		Element elementToRemove = null;
		while (childItr.hasNext()) {
			Element eventElm = childItr.next();
			if (eventEl.getAttribute("id").equals(eventElm.getAttribute("id"))) {
				elementToRemove = eventElm;
				configMetadataXML.removeChild(elementToRemove);
				break;
			}
		}
		if (SCUtil.isVoid(elementToRemove)) {
			throw new SCUIException("Could not delete.");
		}
	}

	/**
	 * Appends the event as the last child with no id check, so callers must validate first.
	 */
	private void handleCreate(Element configMetadataXML, Element eventEl) {
		SCXmlUtil.importElement(configMetadataXML, eventEl);
	}

	/**
	 * If no child has the id, nothing is removed and the event is still appended.
	 */
	private void handleModify(Element configMetadataXML, Element eventEl) {

    	// delete the old Event and insert this event
		Iterator<Element> childItr = SCXmlUtil.getChildren(configMetadataXML);
		Element elementToRemove = null;
		while (childItr.hasNext()) {
			Element eventElm = childItr.next();
			if (eventEl.getAttribute("id").equals(eventElm.getAttribute("id"))) {
				elementToRemove = eventElm;
				configMetadataXML.removeChild(elementToRemove);
				break;
			}
		}

		// Insert the new Event
		handleCreate(configMetadataXML, eventEl);
	}

	/**
	 * ActivityConfigMetadataKey comes from the root's id attribute, e.g. a root with id CM1 gives
	 * ActivityConfigMetadataKey CM1.
	 */
	private Element createMergedElement(String action, Element configMetadataXML) {
		Element mergedInputEl = SCXmlUtil.createDocument("ActivityConfigMetadata").getDocumentElement();
		mergedInputEl.setAttribute("Action", action);
		mergedInputEl.setAttribute("ActivityConfigMetadataKey",
				configMetadataXML.getAttribute("id"));
		// The whole document travels as one serialized string attribute, so it grows with every
		// event and listener.
		mergedInputEl.setAttribute("ConfigMetadataXML", SCXmlUtil.getString(configMetadataXML));
		return mergedInputEl;
	}

	/**
	 * Existence is checked first, so an unknown id reports not-found rather than linked.
	 */
	private void doValidationsForDelete(PLTActivityConfigMetadata configMetadata, String eventId) {

    	if(!configMetadata.hasEvent(eventId)){
    		throw new SCUIException(EXCEPTION_CANNOT_DELETE + " " + EXCEPTION_EVENTID_NOT_FOUND);
		}

    	if(!configMetadata.canRemoveEvent(eventId)){
    		throw new SCUIException(EXCEPTION_CANNOT_DELETE + " " + EXCEPTION_LINKED_EVENTID);
		}
	}

	private void doValidationsForCreate(PLTActivityConfigMetadata configMetadata, Element eventEl){
    	//if id already exists
    	//if name already exists
		//validate all the listeners through their objects (check id and name uniqueness)

		String eventId = eventEl.getAttribute("id");
    	String eventName = eventEl.getAttribute("name");

		if(configMetadata.hasEvent(eventId)){
			throw new SCUIException("Can not create new event as event with ID: " + eventId + " already exists.");
		}

		// Any stored event with the same name blocks creation, whatever its id.
		PLTActivityEventDefinition eventDef = configMetadata.getEventByName(eventName);

		if(!SCUtil.isVoid(eventDef)){
			throw new SCUIException("Can not create new event as event with Name: " + eventName + " already exists.");
		}

		Element listenersEl =  SCXmlUtil.getChildElement(eventEl, "Listeners");
		if(listenersEl != null) {
			validateListeners(listenersEl, configMetadata, eventId, "create");
		}

    }

	private void  doValidationsForModify(PLTActivityConfigMetadata configMetadata, Element eventEl){
    	// if id not exists
    	//if name already exists with different id
		//validate all new listeners through their objects (check id and name uniqueness)
		//check if listener is in use by some config then it cannot be removed
		String eventId = eventEl.getAttribute("id");
		String eventName = eventEl.getAttribute("name");

		if(!configMetadata.hasEvent(eventId)) {
			throw new SCUIException("Can not modify event with ID: " + eventId + " as it does not exist.");
		}

		PLTActivityEventDefinition eventDef = configMetadata.getEventByName(eventName);
		if(!SCUtil.isVoid(eventDef)){
			// A name match is allowed only when it belongs to this same event, so a modify that
			// keeps its name passes.
			if(!eventId.equals(eventDef.getId())) {
				throw new SCUIException("Can not change the name of current event to: " + eventName
						+ ", as event with same Name already exists.");
			}
		}

		Element listenersEl =  SCXmlUtil.getChildElement(eventEl, "Listeners");
		if(listenersEl != null) {
			validateListeners(listenersEl, configMetadata, eventId, "modify");
		}

		boolean hasUnremovableListeners = false;
		ArrayList<String> unremovableListenerIds = new ArrayList<>();
		HashMap<String, PLTActivityEventListenerDefinition> oldListenersMap =
				configMetadata.getAssociatedListeners(eventId);

		HashMap<String, PLTActivityEventListenerDefinition> deletedListenersMap = oldListenersMap;

		// A missing Listeners element counts as an empty list, so every current listener of the
		// event is then checked for removal.
		ArrayList<Element> listenersElsList = listenersEl == null ? new ArrayList<>() : SCXmlUtil.getChildren(listenersEl, "Listener");

		for(Element listenerEl : listenersElsList){

			String listenerId = listenerEl.getAttribute("id");

			if(oldListenersMap.containsKey(listenerId)) {
				//update case for valid listener
				deletedListenersMap.remove(listenerId);
			}
		}

		// All unremovable ids are gathered before throwing, so the message lists every one, e.g.
		// [L2, L5].
		Iterator<String> delListenerIds = deletedListenersMap.keySet().iterator();
		while (delListenerIds.hasNext()){
			String deletedId = delListenerIds.next();
			if(!configMetadata.canRemoveListener(deletedId)){
				unremovableListenerIds.add(deletedId);
				hasUnremovableListeners = true;
			}
		}

		if(hasUnremovableListeners){
			throw new SCUIException("Can not remove the following listeners as they are a part of some Configuration: "
					+ unremovableListenerIds.toString());
		}

    }

	/**
	 * Listener names must be unique within the input. Ids not marked Existing must not exist
	 * anywhere in the stored metadata.
	 */
	private void validateListeners(Element listenersEl, PLTActivityConfigMetadata configMetadata, String eventId, String actionString) {
		//To check if listener id or name already exists - for both new and modify

		boolean listenerIdExists = false;
		boolean listenerNameExists = false;
		ArrayList<String> allListenerNames = new ArrayList<>();
		ArrayList<String> commonListenerIds = new ArrayList<>();
		ArrayList<String> commonListenerNames = new ArrayList<>();

		ArrayList<Element> listenersElsList =  SCXmlUtil.getChildren(listenersEl, "Listener");

		for(Element listenerEl : listenersElsList){

			PLTActivityEventListenerDefinition listenerDef = new PLTActivityEventListenerDefinition();
			listenerDef.parseXML(listenerEl);
			listenerDef.validate();

			String listenerId = listenerEl.getAttribute("id");
			String listenerName = listenerEl.getAttribute("name");
			// recordStatus "Existing" exempts the id from the global check, so an unchanged
			// listener does not clash with itself. Any other value, including blank, needs an
			// unused id.
			String recordStatus = listenerEl.getAttribute("recordStatus");

			//duplicate listeners check for modify and new listener inputs
			allListenerNames.add(listenerName);
			// indexOf and lastIndexOf differ only once the name was seen before, so a name used
			// three times is listed twice, e.g. [A, A].
			if (allListenerNames.indexOf(listenerName) != allListenerNames.lastIndexOf(listenerName)) {
				commonListenerNames.add(listenerName);
				listenerNameExists = true;
			}

			// to check listener Id is new and yet matching any of the existing listener ids
			if (!recordStatus.equalsIgnoreCase("Existing") &&
					configMetadata.hasListener(listenerId)) {
				commonListenerIds.add(listenerId);
				listenerIdExists = true;
			}
		}

		// Only one exception is thrown, and id clashes take precedence over name clashes.
		if(listenerIdExists){
			throw new SCUIException("Can not " + actionString + " event as following listener IDs " +
					"are not unique accross all events: " + commonListenerIds.toString());
		}else if(listenerNameExists){
			throw new SCUIException("Can not " + actionString + " event as following listener Names " +
					"are not unique for this event: " + commonListenerNames.toString());
		}
	}

}
