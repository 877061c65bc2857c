package com.cisco.uct.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Java Class TableCellRenderer for the tables present in UI Class
 */
@SuppressWarnings("serial")
public class ColumnTableRenderer extends JLabel implements TableCellRenderer {
    private int check;

    /**
     * A check of 1 right-aligns the cell. Any other value left-aligns it, including 0 from the
     * no-argument constructor.
     */
    public ColumnTableRenderer(int check) {
	this.check = check;
    }

    public ColumnTableRenderer() {}

    /**
     * The same label instance paints every cell, so each property is set again on every call. A
     * null value shows as empty text.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int rowIndex, final int colIndex) {
	// Set the color for Background Focus and border renderer.
	if (hasFocus) {
	    setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
	} else {
	    setBackground(table.getBackground());
	    setBorder(null);
	}

	// Set table row color renderer
	if (isSelected) {
	    setBackground(table.getSelectionBackground());
	} else {
	    setBackground(table.getBackground());
	}

	// Align Table column page wise
	// The border is the focus border or null at this point; this adds padding of 1 pixel top
	// and bottom and 4 pixels left and right around it.
	setBorder(new CompoundBorder(new EmptyBorder(new Insets(1, 4, 1, 4)), getBorder()));
	if (isSelected) {
	    setForeground(Color.WHITE);
	} else {
	    setForeground(Color.BLACK);
	}
	if (check == 1) {
	    setHorizontalAlignment(SwingConstants.RIGHT);
	} else {
	    setHorizontalAlignment(SwingConstants.LEFT);
	}
	// JLabel is not opaque by default, and without this the background colours set above are not
	// painted.
	setOpaque(true);
	// Set cell text.
	setText(value != null ? value.toString() : "");

	return this;

    }
}
