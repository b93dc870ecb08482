/*
 * Holds the proxy's listening port (8888 unless the file sets another), an SSL decryption flag and
 * a list of SSL location patterns. It is a JavaBean, so it round-trips through the configuration
 * file.
 */
package com.xk72.charles.config;

public class ProxyConfiguration extends Configuration {
    private int port = 8888;
    private boolean decryptSSL;
    private LocationPatternConfiguration sslLocations = new LocationPatternConfiguration();

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isDecryptSSL() {
        return decryptSSL;
    }

    public void setDecryptSSL(boolean decryptSSL) {
        this.decryptSSL = decryptSSL;
    }

    public LocationPatternConfiguration getSSLLocations() {
        return sslLocations;
    }

    public void setSSLLocations(LocationPatternConfiguration sslLocations) {
        this.sslLocations = sslLocations;
    }
}
