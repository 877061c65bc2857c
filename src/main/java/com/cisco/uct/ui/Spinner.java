/*
 * One object serves as both cell editor and renderer for a single table column, with one JSpinner
 * for editing and another for drawing. Each committed spinner change writes two values into the
 * selected row: the baseline from column 2 plus the spinner value goes into column 4, and the
 * spinner value times column 5 goes into column 6. It then sums column 6 into the total table and
 * shows the count left against column 9 of the count table. The selected row is static and is set
 * each time editing starts, so changes go to the row last handed to the editor.
 */
package com.cisco.uct.ui;

import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.UctLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.JTextComponent;

/**
 * Spinner cell editor and renderer. The cell renders the default value as 0.
 */
public class Spinner extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

	/** Spinner to be highlighted for edit. */
	private JSpinner editSpinner;
	/** Spinner used for rendering. */
	private JSpinner renderSpinner;

	/** main table. */
	private JTable table;

	/** Total table. */
	private JTable totalTable;

	/** total count table. */
	private JTable totalcounttable;

	/** label displays the remaining dlu count. */
	private JLabel unuseddluremainingLabel;

	/** warning label. */
	private JLabel warningLabel;

	/** list. */
	private String[] list;

	/** original border. */
	private Border originalBorder;

	/** value of the spinner. */
	public int spinnerValue;

	/** selected row. */
	private static int selectedRow;
	/** localemsg. */
	private Localization localemsg = new Localization();

	/** default editor. */
	private JSpinner.DefaultEditor editor;

	/** text field. */
	private JTextField textField;

	/** valueSet. */
	boolean valueSet;

	/** selection. */
	private StringSelection selection;

	/** clipboard. */
	private Clipboard clipboard;
	
	/**
	 * Static, so it holds the edit text field of whichever Spinner instance last gained focus.
	 */
	public static JFormattedTextField spinnerfield;
	
	/** Main Spinner Constructor Loading the Table Data and Rendering and Editing the
	 * Spinner infos. */
	public Spinner(JTable table, final int column, JTable totalTable, JLabel unuseddluremainingLabel,
			JTable totalcounttable, JLabel warningLabel) {

		editSpinner = new JSpinner();
		editor = (JSpinner.DefaultEditor) editSpinner.getEditor();
		textField = editor.getTextField();
		DefaultFormatter formatter = (DefaultFormatter) ((JSpinner.DefaultEditor) editSpinner
				.getEditor()).getTextField().getFormatter();
		// Committing on every valid edit fires the change listener as the user types, so the
		// totals update per keystroke rather than only when focus leaves.
		formatter.setCommitsOnValidEdit(true);
		
		final FocusAdapter focuslistener = new FocusAdapter() {
			@Override
			public void focusGained(final FocusEvent event) {
				
				spinnerfield = ((JSpinner.DefaultEditor) editSpinner.getEditor()).getTextField();
				
				UserCountUtility.flag = 2;
				final Object source = event.getSource();
				if (source instanceof JTextComponent) {
					// Deferred so the selection happens after the pending focus handling has
					// finished.
					SwingUtilities.invokeLater(new SpinnerSelect((JTextComponent)source));
				}
				
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// This runs after the deferred selection; when editing began from a typed
						// key, the field holds just that character, and caret position 1 clears
						// the selection so later typing appends to it.
						if (valueSet) {
							textField.setCaretPosition(1);
						}
					}
				});
			}

		};
		((JSpinner.DefaultEditor) editSpinner.getEditor()).getTextField().addFocusListener(focuslistener);
		// The listener and keylistener fields are initialized before this constructor body runs,
		// so they are non-null here.
		editSpinner.addChangeListener(listener);
		((JSpinner.DefaultEditor) editSpinner.getEditor()).getTextField()
		.addKeyListener(keylistener);
		renderSpinner = new JSpinner();
		// Captured before the blue border is applied, so the renderer can give unfocused cells the
		// spinner's default border.
		originalBorder = editSpinner.getBorder();
		editSpinner.setBorder(new LineBorder(Color.BLUE));
		this.table = table;
		this.totalTable = totalTable;
		this.totalcounttable = totalcounttable;
		this.warningLabel = warningLabel;
		this.unuseddluremainingLabel = unuseddluremainingLabel;

		table.getColumnModel().getColumn(column).setCellEditor(this);
		table.getColumnModel().getColumn(column).setCellRenderer(this);

	}

	/*  Spinner get the input value */
	@Override
	public Object getCellEditorValue() {
		return editSpinner.getValue();
	}

	/*  Retrun the selected Row */
	public int getSelectedRow() {
		return selectedRow;
	}

	/*  Set the selected Row */
	public void setSelectedRow(int selectedRow) {
		// selectedRow is static, so the row set here applies to every Spinner instance.
		Spinner.selectedRow = selectedRow;
	}

	/** Resets the table values and the remaining count label. */
	public void reset() {
		// Stopping first lets the editor write its pending value back to the table before the loop
		// clears the columns, rather than after.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		for (int i = 0; i < table.getRowCount(); i++) {

			// A null in column 3 is drawn as 0 by the renderer.
			table.setValueAt(null, i, 3);

			// Column 2 must hold integer text; otherwise parseInt throws and the reset stops
			// partway.
			int baselinevalue = Integer.parseInt(table.getValueAt(i, 2).toString());
			table.setValueAt(baselinevalue, i, 4);
			table.setValueAt(0, i, 6);
		}
		totalTable.setValueAt(0, 0, 0);
		unuseddluremainingLabel.setText("" + totalcounttable.getValueAt(0, 9));
		unuseddluremainingLabel.setForeground(Color.BLACK);
		// This uses the static warning label of UserCountUtility rather than the label passed to
		// the constructor.
		UserCountUtility.warningLabel.setVisible(false);
	}

	/** Update the initial table value. */
	public void updateValue() {
		// Acts only while a cell is being edited, because getEditingRow returns -1 otherwise.
		if (table.getEditingRow() != -1) {
			int baselinevalue1 = Integer.parseInt(table.getValueAt(selectedRow, 2).toString());
			// Example: a baseline of 10 and a spinner value of -4 give 6 in column 4, and with 5
			// per license, -20 in column 6.
			if (spinnerValue + baselinevalue1 >= 0) {
				table.setValueAt(spinnerValue + baselinevalue1, selectedRow, 4);
				int dluPerLicense = Integer.parseInt(table.getValueAt(selectedRow, 5).toString());
				table.setValueAt(dluPerLicense * (spinnerValue), selectedRow, 6);
			} else {
				// Example: a baseline of 10 and a spinner value of -12 are clamped to 0 in column
				// 4, -10 in column 3 and 5 * -10 = -50 in column 6. Editing stops first so the
				// committed -12 does not overwrite these values.
				stopCellEditing();
				table.setValueAt(0, selectedRow, 4);
				table.setValueAt(-(baselinevalue1), selectedRow, 3);
				int dluPerLicense = Integer.parseInt(table.getValueAt(selectedRow, 5).toString());
				table.setValueAt(dluPerLicense * -(baselinevalue1), selectedRow, 6);

				JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle
						.getString("UCT.LICENSEREPORT.DIALOG.SPINNER.ERROR.TEXT"), localemsg.bundle
						.getString("UCT.LICENSEREPORT.DIALOG.SPINNER.ERROR.TITLE.TEXT"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/** Update the final table value. */
	public void updateTableValue() {
		int licchecker = Integer.parseInt(totalcounttable.getValueAt(0, 9).toString());
		int rowCount = table.getRowCount();
		int requiredCount = 0;
		int currentCount = 0;
		int adjustment = 0;

		/* Sum the DLU values of the main table. */
		for (int i = 0; i < rowCount; i++) {
			requiredCount = requiredCount + Integer.parseInt(table.getValueAt(i, 1).toString());
			// Column 6 holds each row's signed DLU change, so negative rows reduce the total.
			currentCount = currentCount + Integer.parseInt(table.getValueAt(i, 6).toString());
		}
		totalTable.setValueAt(currentCount, 0, 0);
		// With adjustment at 0, a licchecker of 100 and column 6 values of 40 and 70 give a
		// currentCount of 110 and a remaining count of -10, so the label turns red and the warning
		// shows.
		int remainingcount = licchecker - (currentCount - adjustment);
		if (remainingcount >= 0) {
			unuseddluremainingLabel.setText("" + remainingcount);
			unuseddluremainingLabel.setForeground(Color.BLACK);
			warningLabel.setVisible(false);

		} else {
			unuseddluremainingLabel.setText("" + remainingcount);
			unuseddluremainingLabel.setForeground(Color.RED);
			warningLabel.setVisible(true);

		}

	}

	/*  Listener for Spinner  */
	ChangeListener listener = new ChangeListener() {
		
		@Override
		public void stateChanged(ChangeEvent event) {
			// The value is read back through toString, so it must parse as an int.
			spinnerValue = Integer.parseInt(getCellEditorValue().toString());
			int baselinevalue = Integer.parseInt(table.getValueAt(selectedRow, 2).toString());
			// Values of 20000000 or more are rejected; the row is restored to its baseline, with 0
			// in columns 3 and 6, and the totals are recomputed before the dialog shows. Stopping
			// first keeps the commit from overwriting that restore.
			if (spinnerValue < 20000000) {

				updateValue();
				updateTableValue();
			} else {

				stopCellEditing();
				table.setValueAt(baselinevalue, selectedRow, 4);
				table.setValueAt(0, selectedRow, 3);
				table.setValueAt(0, selectedRow, 6);

				updateTableValue();

				JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle
						.getString("UCT.LICENSEREPORT.DIALOG.SPINNER.MAX.TEXT"), localemsg.bundle
						.getString("UCT.LICENSEREPORT.DIALOG.SPINNER.MAX.TITLE.TEXT"),
						JOptionPane.INFORMATION_MESSAGE);
			}
			// Any spinner change clears both report flags in UserCountUtility.
			if (UserCountUtility.save_report) {
				UserCountUtility.save_report = false;
			}
			if (UserCountUtility.print_report) {
				UserCountUtility.print_report = false;
			}
		}

	};

	/** Spinner setting for the focus of the spinner. */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		// The row being edited is the row that the spinner's changes update.
		setSelectedRow(row);

		if (list != null) {
			editSpinner.setValue(list[0]);
		} else {
			editSpinner.setValue(0);
		}

		if (value != null) {
			editSpinner.setValue(value);
		}

		if (!valueSet && value != null) {
			editSpinner.setValue(value);
		}
		// Deferred so the text field requests focus after the table has installed the returned
		// editor component; each editing start also increments
		// UserCountUtility.licenseplantablecol.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				UserCountUtility.licenseplantablecol++;

				textField.requestFocus();
			}
		});
		return editSpinner;
	}

	/*  Rendering the spinner in a table.  */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Drawing a focused cell starts editing it, so moving focus onto a cell in this column
		// opens the editor at once; the deferred selectAll runs after the focus request.
		if (hasFocus) {

			renderSpinner.setBorder(new LineBorder(Color.BLUE));
			table.editCellAt(row, column);
			table.getEditorComponent();
			((JSpinner.DefaultEditor) editSpinner.getEditor()).getTextField().requestFocusInWindow();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					((JSpinner.DefaultEditor) editSpinner.getEditor()).getTextField().selectAll();
				}
			});

		} else {
			renderSpinner.setBorder(originalBorder);
		}

		// A null cell value is drawn as 0, matching what reset stores in column 3.
		if (value == null) {
			if (list != null) {
				renderSpinner.setValue(list[0]);
			} else {
				renderSpinner.setValue(0);
			}
		} else {
			renderSpinner.setValue(value);
		}

		return renderSpinner;
	}

	/** Is cell editable. */
	@Override
	public boolean isCellEditable(EventObject event) {
		// When editing starts from a key, the typed character replaces the field text and valueSet
		// tells the focus handler to place the caret after it. Any other event clears valueSet,
		// and every event is accepted, so editing always starts.
		if (event instanceof KeyEvent) {
			KeyEvent kv = (KeyEvent) event;
			textField.setText(String.valueOf(kv.getKeyChar()));
			valueSet = true;
		} else {
			valueSet = false;
		}
		return true;
	}

	/** Stop Cell editing. */
	@Override
	public boolean stopCellEditing() {
		// The text field is committed before the spinner, so typed but uncommitted text becomes
		// the value that getCellEditorValue returns. A parse failure is only logged, and editing
		// still stops.
		try {
			editor.commitEdit();
			editSpinner.commitEdit();
		} catch (ParseException e) {
			UctLog.error("Exception occured during stopping the cell editing" + e.getMessage());
		}
		return super.stopCellEditing();
	}

	/** Keylistener. */
	KeyListener keylistener = new KeyListener() {

		@Override
		public void keyReleased(KeyEvent key) {
		}

		@Override
		public void keyTyped(KeyEvent key) {

		}

		@Override
		public void keyPressed(KeyEvent key) {
			spinnerKeyPressed(key);
		}

	};

	/** KeyPressed Operation: X stores the spinner text and clears it, V puts the
	 * stored text on the system clipboard.
	 *
	 * @param key */
	private void spinnerKeyPressed(KeyEvent key) {
		int keyCode = key.getKeyCode();
		// Only the key code is checked, so the key acts with or without modifiers; X moves the
		// text into the static UserCountUtility.spinnerVal and leaves "0" in the field.
		if (keyCode == KeyEvent.VK_X) {

			JTextField comp = ((JSpinner.DefaultEditor) editSpinner.getEditor()).getTextField();
			UserCountUtility.spinnerVal = comp.getText();
			comp.setText("0");
		}

		// V copies the stored text to the clipboard once and then clears it, so pressing V again
		// does nothing until the next X.
		if (keyCode == KeyEvent.VK_V) {
			if (UserCountUtility.spinnerVal != null) {
				clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				selection = new StringSelection(UserCountUtility.spinnerVal);
				clipboard.setContents(selection, selection);
				UserCountUtility.spinnerVal = null;
			}
		}
	}

}
