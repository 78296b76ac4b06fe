/*
 * Registers the SMA application's custom input validation rules with its SCValidator when the
 * servlet starts. init reads the application ID from the servlet context and fetches that
 * application's validator. addCustomRules then adds regex whitelists by parameter name, plus rules
 * keyed on the /sma/manageDBPool.do URI and parameter. Dotted names such as
 * ns:Property:Property.PropertyValue follow the path form that SMADBPoolValidationRule builds for
 * attributes inside JSON payloads.
 */
package com.obbenor.sma.servlets;

import com.obbenor.sma.security.SMADBPoolValidationRule;
import com.obbenor.security.dv.SCRegexValidationRule;
import com.obbenor.security.dv.SCValidator;
import com.obbenor.security.dv.web.SCUIURIContextValidationRuleKey;
import com.obbenor.security.dv.web.SCUIWebValidationUtils;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class SMADataValidationInitServlet extends HttpServlet {

    
    private static final long serialVersionUID = -833635776299947523L;

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        
        String applicationID = SCUIWebValidationUtils.getApplicationID(config.getServletContext());
        SCValidator validator = SCValidator.getInstanceFor(applicationID);
        
        addCustomRules(validator);
    }
    
    
    private void addCustomRules(SCValidator validator) {
        
        String [] jsonDataParamNames = {"getColonyList", "manageColony", "getSupportedTableTypeList",
                                        "getColonyPoolList", "getColonyDetails", "getQueryTypeList", 
                                        "manageDBPool", "getDBPoolList", "ns:manageDBPool:manageDBPool.manageDBPool.manageDBPool.Value",
                                        "getPropertyList", "scPageSetToken","PropertyMetadata","Audit"}; 
        
        SCRegexValidationRule rule = null;
        for(int i = 0; i<jsonDataParamNames.length; i++){
            // Each name gets a fresh rule instance, because the name is stored on the rule itself.
            rule = new SCRegexValidationRule();
            // Allows letters, digits, spaces and . - / + = _ @ { } [ ] , ; : ? ' "; the *
            // quantifier lets an empty value match as well.
            rule.addWhitelistPattern("^[a-zA-Z0-9.\\-\\/+=_@ \\}\\{\\]\\[,;:?'\"]*$");
            rule.setAllowNull(true);
            rule.setName(jsonDataParamNames[i]);
            validator.addRule(rule, "HTTPParameterValue");
        }
        
        String [] paramNames = {"Property", "ns:Property:Property.Property.DataType", "ns:Property:Property.PropertyValue", "ns:Property:Property.Property.Property.Property.Name"};

        for(int i = 0; i<paramNames.length; i++){
            rule = new SCRegexValidationRule();
            // Unlike the first pattern, this one allows parentheses and rejects ; and ?, and the
            // length limit is raised to Integer.MAX_VALUE.
            rule.addWhitelistPattern("^[a-zA-Z0-9.@\\-\\/+=_() \\}\\{\\]\\[,:'\" ]*$");
            rule.setMaximumLength(Integer.MAX_VALUE);
            rule.setAllowNull(true);
            rule.setName(paramNames[i]);
            validator.addRule(rule, "HTTPParameterValue");
        }
        
        rule = new SCRegexValidationRule();
        rule.addWhitelistPattern("^.*$");
        SCUIURIContextValidationRuleKey key = new SCUIURIContextValidationRuleKey("/sma/manageDBPool.do",
                "manageDBPool");
        // Two rules share this URI and parameter key: the match-anything regex, then
        // SMADBPoolValidationRule, which checks each attribute inside the JSON value.
        validator.addRule(key, rule, "HTTPParameterValue");
        validator.addRule(key, new SMADBPoolValidationRule(), "HTTPParameterValue");

        rule = new SCRegexValidationRule();
        rule.addWhitelistPattern("^.*$");
        key = new SCUIURIContextValidationRuleKey("/sma/manageDBPool.do",
                "ns:manageDBPool:manageDBPool.manageDBPool.manageDBPool.Value");
        validator.addRule(key, rule, "HTTPParameterValue");
        
    }
}
