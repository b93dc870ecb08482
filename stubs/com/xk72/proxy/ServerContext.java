// Stand-in: the shared filters and the recorder.
package com.xk72.proxy;

import java.util.*;
import java.util.function.Consumer;

public class ServerContext {
    private final Set<ProxyAdapter> filters = new LinkedHashSet<>();
    private Consumer<ProxyEvent> recorder = ev -> {};

    public synchronized List<ProxyAdapter> getFilters() {
        List<ProxyAdapter> sorted = new ArrayList<>(filters);
        sorted.sort(Comparator.comparingInt(ProxyAdapter::getOrder));
        return sorted;
    }

    public synchronized void addFilter(ProxyAdapter f) { filters.add(f); }
    public synchronized void removeFilter(ProxyAdapter f) { filters.remove(f); }
    public void setRecorder(Consumer<ProxyEvent> r) { recorder = r; }
    public void record(ProxyEvent ev) { recorder.accept(ev); }
}
