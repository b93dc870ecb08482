package com.xk72.charles;

import com.xk72.proxy.ProxyEvent;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * The recorded requests: one line per finished exchange, with the notes the filters added.
 */
public class Session extends DefaultListModel<String> {

    public void record(ProxyEvent ev) {
        StringBuilder line = new StringBuilder(ev.getMethod() + " " + ev + " -> ");
        line.append(ev.getResponseStatus() > 0 ? String.valueOf(ev.getResponseStatus()) : "no response");
        List<?> notes = (List<?>) ev.getAttribute("com.xk72.charles.NOTES");
        if (notes != null) {
            for (Object note : notes) {
                line.append(" | ").append(note);
            }
        }
        // The list model belongs to the event thread, which the main window reads it on.
        SwingUtilities.invokeLater(() -> addElement(line.toString()));
    }

    /**
     * The lines recorded so far, one per request.
     */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (Object line : toArray()) {
            text.append(line).append('\n');
        }
        return text.toString();
    }
}
