/*
 * Seeds the UI context with a fail-fast flag and with localized "Yes"/"No" strings, then returns
 * an IndexList element listing every index defined in the entity index configuration. Each context
 * attribute is written only when the context does not already hold it, so values already there are
 * kept. The input is only checked to be null or an Element and is not otherwise read. Each Index
 * child carries the raw index name and a localized description.
 */
package com.obbenor.sma.actions;

import com.ibm.sterling.afc.colony.indexer.EntityIndexConfigRepository;
import com.obbenor.baseutil.SCXmlUtil;
import com.obbenor.ui.web.framework.SCUIAttributeExistsException;
import com.obbenor.ui.web.framework.SCUIMashupException;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.extensions.ISCUIMashup;
import com.obbenor.ui.web.framework.helpers.SCUILocalizationHelper;
import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;
import com.obbenor.woodstock.util.frame.Manager;
import com.yantra.yfc.log.YFCLogCategory;

import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SMAGetIndexNamesMashup implements ISCUIMashup {
	private final YFCLogCategory logger = YFCLogCategory.instance(SMAGetIndexNamesMashup.class);
	
	/**
	 * Prefix joined to an index name to form its localization key, e.g. index "order" is looked up
	 * as "IndexName_order".
	 */
	private static final String INDEX_NAME_BUNDLE_PREFIX = "IndexName_";

	//Properties
	private static final String FAIL_FAST_PROPERTY = "yfs.ssi.fail.fast";

	//String Constants
	private static final String YES = "Yes";
	private static final String NO = "No";

	//Context Attributes
	private static final String SMA_BUNDLE_STRING_Y = "sma_bundle_string_y";
	private static final String SMA_BUNDLE_STRING_N = "sma_bundle_string_n";
	
	@Override
	public Object execute(Object input, SCUIMashupMetaData mashupMetaData, SCUIContext uiContext) {
		//Set the fail fast property into the context, if not set.
		
		final String failFastProp = Manager.getProperty("yfs", FAIL_FAST_PROPERTY);
		
		//Only set the value if the context does not have it yet
		try {
			// A null attribute means nothing is stored yet. An SCUIAttributeExistsException raised
			// by setAttribute is swallowed, so an existing value is left in place.
			Object propValue = uiContext.getAttribute(FAIL_FAST_PROPERTY);
			if(propValue == null) {
				// The flag becomes "false" only when the property is "false" in any letter case. A
				// null or any other value gives "true", e.g. "FALSE" gives "false" and "no" gives
				// "true".
				if (failFastProp != null && failFastProp.equalsIgnoreCase("false")) {
					uiContext.setAttribute(FAIL_FAST_PROPERTY, "false");
				} else {
					uiContext.setAttribute(FAIL_FAST_PROPERTY, "true");
				}
			}
		} catch (SCUIAttributeExistsException existException) {
			//ignore...
		}

		// Both strings are resolved on every call, even when the context already holds them and
		// they are not stored.
		String bundleStringY = SCUILocalizationHelper.getString(uiContext, YES);
		String bundleStringN = SCUILocalizationHelper.getString(uiContext, NO);

		//Only set the values if the context does not have them yet
		try {
			Object contextBundleStringY = uiContext.getAttribute(SMA_BUNDLE_STRING_Y);
			if(contextBundleStringY == null) {
				uiContext.setAttribute(SMA_BUNDLE_STRING_Y, bundleStringY);
			}

			Object contextBundleStringN = uiContext.getAttribute(SMA_BUNDLE_STRING_N);
			if(contextBundleStringN == null) {
				uiContext.setAttribute(SMA_BUNDLE_STRING_N, bundleStringN);
			}
		} catch (SCUIAttributeExistsException existException) {
			//ignore...
		}
		
		//Only set the value if the context does not have it yet
		try {
			Object propValue = uiContext.getAttribute(FAIL_FAST_PROPERTY);
			if(propValue == null) {
				if (failFastProp != null && failFastProp.equalsIgnoreCase("false")) {
					uiContext.setAttribute(FAIL_FAST_PROPERTY, "false");
				} else {
					uiContext.setAttribute(FAIL_FAST_PROPERTY, "true");
				}
			}
		} catch (SCUIAttributeExistsException existException) {
			//ignore...
		}

		// Input, if given, must be an Element
		if (input != null && !(input instanceof Element)) {
			// A null input is accepted; only a non-null value that is not an Element is rejected.
			final SCUIMashupException mashupException = new SCUIMashupException("Input to a SMAGetIndexNamesMashup Mashup should be of type Element.");
			throw mashupException;
		}
		
		// Get all defined indexes
		Set<String> indexNames = EntityIndexConfigRepository.getAllDefinedIndexes();
		
		Document indexNamesDoc = SCXmlUtil.createDocument("IndexList");
		Element indexNamesElem = indexNamesDoc.getDocumentElement();
		
		// Index children follow the iteration order of the returned set, and an empty set yields
		// an IndexList with no children.
		for (String indexName : indexNames) {
			Element indexElem = SCXmlUtil.createChild(indexNamesElem, "Index");
			indexElem.setAttribute("IndexName", indexName);
			indexElem.setAttribute("IndexNameDesc", SCUILocalizationHelper.getString(uiContext, INDEX_NAME_BUNDLE_PREFIX + indexName));
		}

		// Returns the root element rather than the Document that owns it.
		return indexNamesElem;
	}
		
}
