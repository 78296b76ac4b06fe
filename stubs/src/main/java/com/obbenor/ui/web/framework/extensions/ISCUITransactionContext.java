// Stand-in for the UI framework's transaction context of a transactional mashup.
package com.obbenor.ui.web.framework.extensions;

public interface ISCUITransactionContext {
    Object getTransactionObject(String name);
}
