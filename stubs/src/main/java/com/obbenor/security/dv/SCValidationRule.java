// Stand-in for the platform's data validation rule: it answers the valid form of an input or refuses it.
package com.obbenor.security.dv;

public abstract class SCValidationRule {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract String getValid(String context, String input) throws SCValidationException;
}
