package com.xk72.charles.gui.lib;

import com.xk72.net.Location;
import com.xk72.util.CollectionUtils;


/**
 * One editable column of location patterns, typed as [protocol://]host[:port][/path][?query].
 */
public class LocationsTableHelper extends TableHelper<Location> {
    public LocationsTableHelper() {
        this(new Location[0]);
    }

    public LocationsTableHelper(Location[] locations) {
        super(new AbstractRowsTableModel<Location>(CollectionUtils.toList(locations)) {
            public int getColumnCount() {
                return 1;
            }

            @Override
            public String getColumnName(int col) {
                return "Location";
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                return true;
            }

            public Object getValueAt(int row, int col) {
                return rows.get(row).toString();
            }

            @Override
            public void setValueAt(Object value, int row, int col) {
                rows.set(row, Location.parse((String) value));
            }

            @Override
            public Location newRow() {
                return new Location();
            }
        });
    }

    public AbstractRowsTableModel<Location> getTableModel() {
        return getModel();
    }
}
