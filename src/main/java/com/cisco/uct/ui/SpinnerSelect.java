/*
 * A Runnable that selects all text in the given component when it runs, so the selection can be
 * deferred.
 */
package com.cisco.uct.ui;

import javax.swing.text.JTextComponent;

public class SpinnerSelect implements Runnable{
	JTextComponent comp;
	
	SpinnerSelect(JTextComponent comp){
		this.comp = comp;
	}
	
	@Override
	public void run() {
		 comp.selectAll();		
	}

}
