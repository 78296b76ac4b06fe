// Stand-in for the back end's activity event listener definition.
package com.yantra.yfc.ui.backend.activity;

public class PLTActivityEventListenerDefinition extends PLTActivityDefinition {
}
