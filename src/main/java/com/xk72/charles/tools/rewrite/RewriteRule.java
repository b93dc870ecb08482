/*
 * Data for one rewrite rule: its type, whether it applies to requests, responses or both, the
 * header name and value to match, and the new header name and value. It also builds the text that
 * the rules table and the rule panel show.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.util.StringUtils;

/**
 * A match value is a regular expression (empty: the whole value); the new value replaces what matched.
 */
public class RewriteRule {

    /**
     * Each constant is an index into TYPES and into the type combo box. The three header types
     * come first, so "<= REMOVE_HEADER" tests for a header rule.
     */
    static final int ADD_HEADER = 0, MODIFY_HEADER = 1, REMOVE_HEADER = 2, HOST = 3, PATH = 4, RESPONSE_STATUS = 5, BODY = 6;
    // Indexed by rule type
    static final String[] TYPES = {"Add Header", "Modify Header", "Remove Header", "Host", "Path", "Response Status", "Body"};

    private boolean active, matchRequest, matchResponse;
    private int ruleType;
    private String matchHeader, matchValue, newHeader, newValue;

    public boolean isActive() {return active;}
    public void setActive(boolean active) {this.active = active;}
    public int getRuleType() {return ruleType;}
    public void setRuleType(int ruleType) {this.ruleType = ruleType;}
    public boolean isMatchRequest() {return matchRequest;}
    public void setMatchRequest(boolean matchRequest) {this.matchRequest = matchRequest;}
    public boolean isMatchResponse() {return matchResponse;}
    public void setMatchResponse(boolean matchResponse) {this.matchResponse = matchResponse;}
    public String getMatchHeader() {return matchHeader;}
    public void setMatchHeader(String matchHeader) {this.matchHeader = matchHeader;}
    public String getMatchValue() {return matchValue;}
    public void setMatchValue(String matchValue) {this.matchValue = matchValue;}
    public String getNewHeader() {return newHeader;}
    public void setNewHeader(String newHeader) {this.newHeader = newHeader;}
    public String getNewValue() {return newValue;}
    public void setNewValue(String newValue) {this.newValue = newValue;}

    public String getRuleTypeDescription() {
        // ruleType must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
        return TYPES[ruleType];
    }

    public String getMatchAndNewDescription() {
        boolean header = ruleType <= REMOVE_HEADER;
        String match = header ? pair(matchHeader, matchValue) : matchValue;
        String replace = header ? pair(newHeader, newValue) : newValue;
        // Add shows only the new header, Remove only the matched one, and the other types show
        // "match -> new". Example: Modify Header, name "Accept", empty match value, empty new
        // name, new value "text/plain", request only: match is "Accept", replace is "text/plain",
        // giving "Accept -> text/plain (request)".
        String s = ruleType == ADD_HEADER ? replace : ruleType == REMOVE_HEADER ? match : match + " -> " + replace;
        return s + (matchRequest ? matchResponse ? " (request, response)" : " (request)" : matchResponse ? " (response)" : "");
    }

    private static String pair(String name, String value) {
        // An empty name gives the value alone and an empty value gives the name alone; otherwise
        // the result is "name: value".
        return StringUtils.isEmpty(name) ? value : StringUtils.isEmpty(value) ? name : name + ": " + value;
    }

}
