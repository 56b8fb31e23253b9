/*
 * Turns a list of strings, taken from either an ArrayList or an array, into rows whose layout has
 * a TextView with id text1, and can draw one position as disabled. Each constructor fills one
 * source, and getView reads whichever source is set.
 */
package com.renvenix.mydiary.paper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DialogArrayAdapter extends ArrayAdapter<String> {
	
	class Holder {
		TextView text =null;
	}
    
	private Context context=null;
	private int resource=-1;   
	private String[] objects=null;
	/**
	 * Row index drawn disabled. The default -1 matches no position, so every row stays enabled.
	 */
	private int dimPosition=-1;
	private ArrayList<String> array=null;
	
	public DialogArrayAdapter(Context context, int resource, ArrayList<String> objects) {
		super(context, resource, objects);
		this.context=context;
		this.resource=resource;
		array=objects;
	}
	
	public DialogArrayAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		this.context=context;
		this.resource=resource;	
		this.objects=objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// A recycled row reuses the Holder stored in its tag, which skips inflation and the text1
		// lookup.
		if(convertView==null)
		{
			holder=new Holder();
			LayoutInflater vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=vi.inflate(resource, null);
			holder.text=(TextView)convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		}
		else
		{
			holder=(Holder)convertView.getTag();
		}
		
		// TO BE DISABLED
		if(position==dimPosition)
			convertView.setEnabled(false);
		else
			convertView.setEnabled(true);
		
		// Each constructor sets just one source, so only one of these two branches writes the
		// text.
		if(objects==null)
		{			
			holder.text.setText(array.get(position));		
		}		
		
		if(array==null)
			holder.text.setText(objects[position]);
		
		return convertView;
	}
	
	public int getDimPosition() {
		return dimPosition;
	}

	public void setDimPosition(int dimPosition) {
		this.dimPosition = dimPosition;
	}

}
