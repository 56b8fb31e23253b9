package com.renvenix.mydiary.drop;

/**
 * Holds one untyped item for a drop; it starts null.
 */
public class DropHolder {

	//[s] Field
	public Object item = null;
	//[e] Field
	
	//[s] Constructor
	public DropHolder() {}
	
	//[e] Constructor
}
