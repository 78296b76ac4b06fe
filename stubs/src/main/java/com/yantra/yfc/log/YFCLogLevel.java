// Stand-in for the back end's log levels.
package com.yantra.yfc.log;

public enum YFCLogLevel {
    ERROR, WARN, INFO, DEBUG
}
