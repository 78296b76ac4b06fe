// Stand-in for the platform's regular expression rule: whitelist patterns, null allowed or not, a maximum length.
package com.obbenor.security.dv;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SCRegexValidationRule extends SCValidationRule {
    private final List<Pattern> whitelist = new ArrayList<Pattern>();
    private boolean allowNull;
    private int maximumLength = Integer.MAX_VALUE;

    public void addWhitelistPattern(String pattern) {
        whitelist.add(Pattern.compile(pattern));
    }

    public void setAllowNull(boolean allowNull) {
        this.allowNull = allowNull;
    }

    public void setMaximumLength(int maximumLength) {
        this.maximumLength = maximumLength;
    }

    @Override
    public String getValid(String context, String input) throws SCValidationException {
        if (input == null || input.isEmpty()) {
            if (allowNull) {
                return input;
            }
            throw new SCValidationException(context + ": a value is required");
        }
        if (input.length() > maximumLength) {
            throw new SCValidationException(context + ": longer than " + maximumLength + " characters");
        }
        for (Pattern pattern : whitelist) {
            if (!pattern.matcher(input).matches()) {
                throw new SCValidationException(context + ": invalid characters");
            }
        }
        return input;
    }
}
