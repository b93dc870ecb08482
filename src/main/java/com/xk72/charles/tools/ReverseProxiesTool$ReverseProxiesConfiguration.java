package com.xk72.charles.tools;

import com.xk72.charles.config.ToolConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ReverseProxiesTool$ReverseProxiesConfiguration extends ToolConfiguration {
    private List<ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy> reverseProxies = new ArrayList<>();

    public List<ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy> getReverseProxies() { return reverseProxies; }
    public void setReverseProxies(List<ReverseProxiesTool$ReverseProxiesConfiguration$ReverseProxy> v) { reverseProxies = v; }
}
