/*
 * Edits an array of locations in a one-column table in which every cell is editable and shows a
 * location's text. A typed value is parsed back into a Location that replaces the row. Add starts
 * from a blank Location made by newRow.
 */
package com.xk72.charles.gui.lib;

import com.xk72.net.Location;
import com.xk72.util.CollectionUtils;

public class LocationsTableHelper extends TableHelper<Location> {
    public LocationsTableHelper() {
        this(new Location[0]);
    }

    public LocationsTableHelper(Location[] locations) {
        super(new AbstractRowsTableModel<Location>(CollectionUtils.toList(locations)) {
            public int getColumnCount() {
                return 1;
            }

            public String getColumnName(int col) {
                return "Location";
            }

            public boolean isCellEditable(int row, int col) {
                return true;
            }

            public Object getValueAt(int row, int col) {
                return rows.get(row).toString();
            }

            public void setValueAt(Object value, int row, int col) {
                // The cell editor hands back the typed text as a String, which is parsed into a
                // new Location for that row.
                rows.set(row, Location.parse((String) value));
            }

            public Location newRow() {
                return new Location();
            }
        });
    }

    public AbstractRowsTableModel<Location> getTableModel() {
        return getModel();
    }
}
