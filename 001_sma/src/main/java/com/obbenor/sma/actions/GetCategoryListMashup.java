/*
 * Keeps one metadata entry per distinct, non-empty category, the first in document order, by
 * removing the others from outEl in place.
 */
package com.obbenor.sma.actions;

import com.obbenor.framework.utils.SCXmlUtils;
import com.obbenor.ui.web.framework.context.SCUIContext;
import com.obbenor.ui.web.framework.mashup.SCUIMashupMetaData;
import com.obbenor.ui.web.framework.utils.SCUIUtils;
import com.obbenor.ui.web.platform.mashup.SCUIXAPIMashup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Mashup that removes entries with an empty or duplicate category from the
 * property metadata output.
 */
public class GetCategoryListMashup extends SCUIXAPIMashup {

	@Override
	public Element massageOutput(Element outEl, SCUIMashupMetaData mashupMetaData,
			SCUIContext uiContext) {

		// Categories already kept, used to spot later duplicates.
		Set categories = new HashSet();

		List childElementList = SCXmlUtils.getChildren(outEl, "PropertyMetadata");

		if (null != childElementList && childElementList.size() > 0) {
			Iterator i = childElementList.iterator();
			while (i.hasNext()) {
				Element n = (Element) i.next();
				String category = n.getAttribute("Category");
				// Comparison is exact; e.g. categories A, empty, A, B leave the first A and B,
				// removing the empty entry and the second A.
				if (SCUIUtils.isVoid(category) || categories.contains(category)) {
					outEl.removeChild(n);
				} else {
					categories.add(category);
				}
			}
		}

		return outEl;
	}
}
