/*
 * Rewrite tool settings: a debug flag, which turns on notes about applied rules, and the rewrite
 * sets in the order the filter walks them.
 */
package com.xk72.charles.tools.rewrite;

import com.xk72.charles.config.ToolConfiguration;

import java.util.ArrayList;
import java.util.List;

public class RewriteConfiguration extends ToolConfiguration {

    private boolean debugging;
    /**
     * Starts empty, so with no sets the filter changes nothing.
     */
    private List<RewriteSet> sets = new ArrayList<>();

    public boolean isDebugging() {return debugging;}
    public void setDebugging(boolean debugging) {this.debugging = debugging;}
    public List<RewriteSet> getSets() {return sets;}
    public void setSets(List<RewriteSet> sets) {this.sets = sets;}

}
