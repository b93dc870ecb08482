package com.xk72.charles.config;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Base of every configuration. All configurations are JavaBeans so ObjectFileIO can store them.
 */
public class Configuration {

    /**
     * A deep copy of a JavaBean, through XML as in the file: dialogs edit copies, so Cancel leaves the stored one as it was.
     */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T bean) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XMLEncoder encoder = new XMLEncoder(out)) {
            encoder.writeObject(bean);
        }
        return (T) new XMLDecoder(new ByteArrayInputStream(out.toByteArray())).readObject();
    }
}
