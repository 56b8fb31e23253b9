/*
 * Batches one pager update into a single transaction. instantiateItem and destroyItem open it
 * lazily and record adds, attaches and detaches, and finishUpdate commits and runs it at once.
 */
package com.renvenix.mydiary.common.viewpager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter over framework fragments: each page is the fragment of getItem, attached to
 * the pager while it is near the current page and detached when it leaves.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	/**
	 * Open from the first instantiateItem or destroyItem of an update until finishUpdate; null
	 * otherwise.
	 */
	private FragmentTransaction transaction = null;

	public FragmentPagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// Ties a fragment to the container id and position, so a kept fragment (say position 2 in
		// container 7, tag android:switcher:7:2) is found again instead of recreated.
		String tag = "android:switcher:" + container.getId() + ":" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = getItem(position);
		}
		// A fragment found by tag is still in the manager and only needs attaching; one from
		// getItem is added under the tag.
		if (fragment.isAdded()) {
			transaction.attach(fragment);
		} else {
			transaction.add(container.getId(), fragment, tag);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// Detaching keeps the fragment and its state in the manager, so instantiateItem can find
		// it again by tag.
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Running the commit now creates the pages' views before the pager matches them in
			// isViewFromObject.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
