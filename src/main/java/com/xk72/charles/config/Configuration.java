package com.xk72.charles.config;

/**
 * Base of every configuration. All configurations are JavaBeans so ObjectFileIO can store them.
 */
public class Configuration {
}
