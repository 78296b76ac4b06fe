// Stand-in for the platform's web validation: the rules found for a parameter, each on the value the one before returned.
package com.obbenor.security.dv.web;

import com.obbenor.security.dv.SCJavaValidationRule;
import com.obbenor.security.dv.SCValidationException;
import com.obbenor.security.dv.SCValidationRule;
import com.obbenor.security.dv.SCValidator;

import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SCUIWebValidationHelper {
    private static final Pattern DEFAULT_NAME = Pattern.compile("^[a-zA-Z0-9._:\\-]*$");
    private static final Pattern DEFAULT_VALUE = Pattern.compile("^[^<>]*$");
    private final String applicationId;

    private SCUIWebValidationHelper(String applicationId) {
        this.applicationId = applicationId;
    }

    public static SCUIWebValidationHelper getInstanceFor(String applicationId) {
        return new SCUIWebValidationHelper(applicationId);
    }

    @SuppressWarnings("unchecked")
    public String getValid(String context, String input, String parameterName, String type, HttpServletRequest request,
            HttpServletResponse response) throws SCValidationException {
        String uri = request.getRequestURI().substring(request.getContextPath().length());
        List<SCValidationRule> rules = SCValidator.getInstanceFor(applicationId)
                .getRules(type, new SCUIURIContextValidationRuleKey(uri, parameterName), parameterName);
        if (rules.isEmpty()) {
            Pattern plain = "HTTPParameterName".equals(type) ? DEFAULT_NAME : DEFAULT_VALUE;
            if (input != null && !plain.matcher(input).matches()) {
                throw new SCValidationException(context + ": invalid characters");
            }
            return input;
        }
        String value = input;
        for (SCValidationRule rule : rules) {
            if (rule instanceof SCJavaValidationRule) {
                SCJavaValidationRule<SCUIWebValidationContext> javaRule = (SCJavaValidationRule<SCUIWebValidationContext>) rule;
                synchronized (javaRule) {
                    javaRule.setValidationContext(new SCUIWebValidationContext(parameterName, applicationId, request, response));
                    value = javaRule.getValid(context, value);
                }
            } else {
                value = rule.getValid(context, value);
            }
        }
        return value;
    }
}
