// Stand-in for the framework's DOM helper; SCXmlUtil holds the code.
package com.obbenor.framework.utils;

import com.obbenor.baseutil.SCXmlUtil;

public class SCXmlUtils extends SCXmlUtil {
}
