/*
 * Generic table model over rule beans. The constructor introspects one bean made by the factory to
 * find a PropertyDescriptor for each listed property, and every cell read, write, type lookup and
 * editability check goes through those descriptors by column index. newRow supplies fresh beans
 * from the same factory.
 */
package com.xk72.charles.tools;

import com.xk72.charles.gui.lib.AbstractRowsTableModel;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;

/**
 * Rule beans, one column per property (names and properties comma-separated, in column order);
 * a property with a setter is edited in its cell.
 */
class RulesTableModel<T> extends AbstractRowsTableModel<T> {
    private final Supplier<T> factory;
    private final String[] names;
    private final PropertyDescriptor[] properties;

    RulesTableModel(Supplier<T> factory, String names, String properties) {
        super(new ArrayList<>());
        this.factory = factory;
        this.names = names.split(",");
        try {
            PropertyDescriptor[] all = Introspector.getBeanInfo(factory.get().getClass()).getPropertyDescriptors();
            // The factory is called once only to learn the bean class. Each listed property must
            // exist on that class, or Optional.get throws NoSuchElementException here; both lists
            // need the same count, since getColumnCount counts names only.
            this.properties = Arrays.stream(properties.split(",")).map(p -> Arrays.stream(all).filter(d -> d.getName().equals(p)).findFirst().get()).toArray(PropertyDescriptor[]::new);
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }

    public T newRow() {
        return factory.get();
    }

    public int getColumnCount() {
        return names.length;
    }

    public String getColumnName(int col) {
        return names[col];
    }

    public Class<?> getColumnClass(int col) {
        Class<?> type = properties[col].getPropertyType();
        // Boxed, so the table shows a check box.
        return type == boolean.class ? Boolean.class : type;
    }

    public boolean isCellEditable(int row, int col) {
        // A property with only a getter, such as PortForward's protocol, is shown but cannot be
        // edited.
        return properties[col].getWriteMethod() != null;
    }

    public Object getValueAt(int row, int col) {
        // The value comes straight from the getter, and reflection boxes primitives.
        return invoke(properties[col].getReadMethod(), getRowAt(row));
    }

    public void setValueAt(Object value, int row, int col) {
        // An emptied text cell means unset.
        invoke(properties[col].getWriteMethod(), getRowAt(row), "".equals(value) ? null : value);
    }

    /**
     * Checked reflection failures, meaning denied access or an exception thrown by the getter or
     * setter, become IllegalStateException.
     */
    private static Object invoke(Method m, Object bean, Object... args) {
        try {
            return m.invoke(bean, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
