// Stand-in: stores JavaBeans in a file as XML.
package com.xk72.util;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.*;

public final class ObjectFileIO {
    public static Object read(File file) throws IOException {
        try (XMLDecoder in = new XMLDecoder(new FileInputStream(file))) {
            return in.readObject();
        }
    }

    public static void write(File file, Object o) throws IOException {
        try (XMLEncoder out = new XMLEncoder(new FileOutputStream(file))) {
            out.writeObject(o);
        }
    }
}
