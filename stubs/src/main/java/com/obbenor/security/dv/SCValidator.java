// Stand-in for the platform's rule registry of one application: rules per validation type, by parameter name or by URI key.
package com.obbenor.security.dv;

import com.obbenor.security.dv.web.SCUIURIContextValidationRuleKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SCValidator {
    private static final Map<String, SCValidator> instances = new ConcurrentHashMap<String, SCValidator>();
    private final Map<String, List<SCValidationRule>> rules = new ConcurrentHashMap<String, List<SCValidationRule>>();

    public static SCValidator getInstanceFor(String applicationId) {
        return instances.computeIfAbsent(applicationId, id -> new SCValidator());
    }

    public void addRule(SCValidationRule rule, String type) {
        add(type + "|name|" + rule.getName(), rule);
    }

    public void addRule(SCUIURIContextValidationRuleKey key, SCValidationRule rule, String type) {
        add(type + "|uri|" + key, rule);
    }

    private void add(String key, SCValidationRule rule) {
        rules.computeIfAbsent(key, k -> new ArrayList<SCValidationRule>()).add(rule);
    }

    /** The rules for a parameter, in the order they were added: those by URI key win over those by name. */
    public List<SCValidationRule> getRules(String type, SCUIURIContextValidationRuleKey key, String parameterName) {
        List<SCValidationRule> found = rules.get(type + "|uri|" + key);
        if (found == null) {
            found = rules.get(type + "|name|" + parameterName);
        }
        return found == null ? new ArrayList<SCValidationRule>() : new ArrayList<SCValidationRule>(found);
    }
}
