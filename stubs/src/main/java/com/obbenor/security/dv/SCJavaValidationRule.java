// Stand-in for the platform's rule written in Java: it is given the validation context of the input it checks.
package com.obbenor.security.dv;

public abstract class SCJavaValidationRule<C> extends SCValidationRule {
    private C validationContext;

    public C getValidationContext() {
        return validationContext;
    }

    public void setValidationContext(C validationContext) {
        this.validationContext = validationContext;
    }

    public abstract String getSafe(String context, String input);

    public abstract String getValidInput(String context, String input) throws SCValidationException;
}
