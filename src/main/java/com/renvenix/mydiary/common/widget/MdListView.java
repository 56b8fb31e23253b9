/*
 * ListView subclass whose three constructors pass their arguments straight to ListView; it adds no
 * behavior and can be declared in layout XML.
 */
package com.renvenix.mydiary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MdListView extends ListView{

    public MdListView(Context c){
        super(c);
    }

    public MdListView(Context c,AttributeSet attrs){
        super(c,attrs);
    }

    public MdListView(Context c,AttributeSet attrs, int defStyle){
        super(c,attrs,defStyle);
    }
}
