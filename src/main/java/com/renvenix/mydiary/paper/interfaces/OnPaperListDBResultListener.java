/*
 * Two-outcome callback: onSuccess receives a list of any element type, onFail an exception.
 */
package com.renvenix.mydiary.paper.interfaces;

import java.util.ArrayList;

public interface OnPaperListDBResultListener {

	public void onSuccess(ArrayList<?> list);

	public void onFail(Exception ex);

}
