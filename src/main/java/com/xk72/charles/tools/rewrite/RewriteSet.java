/*
 * One named group of rewrite rules, with an active flag and the host patterns it applies to.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.config.LocationPatternConfiguration;

import java.util.ArrayList;
import java.util.List;

public class RewriteSet {

    private boolean active;
    private String name;
    /**
     * Both start empty rather than null; the filter treats an empty pattern list as all hosts.
     */
    private LocationPatternConfiguration hosts = new LocationPatternConfiguration();
    private List<RewriteRule> rules = new ArrayList<>();

    public boolean isActive() {return active;}
    public void setActive(boolean active) {this.active = active;}
    public String getName() {return name;}
    public void setName(String name) {this.name = name;}
    public LocationPatternConfiguration getHosts() {return hosts;}
    public void setHosts(LocationPatternConfiguration hosts) {this.hosts = hosts;}
    public List<RewriteRule> getRules() {return rules;}
    // XMLEncoder stores only properties that have a setter.
    public void setRules(List<RewriteRule> rules) {this.rules = rules;}

}
