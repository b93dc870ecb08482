package com.xk72.charles.tools;

/** The same fields as the Allow list's. */
public class BlacklistTool$BlacklistConfiguration extends WhitelistTool$WhitelistConfiguration {
}
