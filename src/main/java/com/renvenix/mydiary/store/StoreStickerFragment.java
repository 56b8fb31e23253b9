/*
 * Shows the sticker section of the store as a category strip above a grid of item thumbnails,
 * using the shared store behaviour of StoreCommonFragment set up for the sticker item type.
 * onCreate builds the grid adapter and scroll listener, and onCreateView inflates the layout once,
 * wires both to the grid, fills the categories and checks the first one. The overridden callbacks
 * then drive the screen: data loading and arrival toggle the spinner and refresh the grid, and
 * thumbnail changes redraw cells. Per-item download progress reaches the matching on-screen cell
 * through the ViewHolder kept in its tag.
 */
package com.renvenix.mydiary.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.store.connect.StoreConstant;
import com.renvenix.mydiary.store.view.CategoryView;
import com.renvenix.mydiary.store.view.StoreProgressWrapper;

import ennote.yatoyato.stacklog.StackLog;

public class StoreStickerFragment extends StoreCommonFragment {

	private final static String TAG = StoreStickerFragment.class.getSimpleName();

	/**
	 * Kept for the fragment's lifetime: onCreateView inflates and wires the layout only while this
	 * is null, and afterwards returns the same view tree.
	 */
	private ViewGroup contentView;
	private CategoryView categoryView;
	private GridView itemGridView;
	private ProgressBar loadingProgressBar;

	/**
	 * Created in onCreate, so it already exists when onCreateView attaches it to the grid.
	 */
	private MemberItemGridAdapter itemGridAdapter;
	private ItemGridScrollListener itemGridScrollListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before onCreateView, which hands the adapter and scroll listener created here
		// to the grid.
		initialize();
		StackLog.v(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (contentView == null) {

			contentView = (ViewGroup) inflater.inflate(R.layout.store_sticker_fragment, container, false);
			categoryView = (CategoryView) contentView.findViewById(R.id.storeStickerCategoryView);
			itemGridView = (GridView) contentView.findViewById(R.id.storeStickerItemGridView);
			loadingProgressBar = (ProgressBar) contentView.findViewById(R.id.storeStickerLoadingProgressBar);

			categoryView.setOnCategorySelectListener(new CategoryView.OnCategorySelectListener() {

				@Override
				public void onItemSelected(CompoundButton categoryButton, int position) {

					// Records the chosen category, then resets the scroll listener's paging with
					// initPage.
					setCurrentCategoryIndex(position);
					itemGridScrollListener.initPage();
				}
			});
			itemGridView.setOnScrollListener(itemGridScrollListener);
			itemGridView.setAdapter(itemGridAdapter);

			// Category buttons are added before setCheck(0), so the first one exists to be
			// checked.
			updateStaticInterface();
			categoryView.setCheck(0);
		}

		StackLog.v(TAG, "onCreateView");
		return contentView;
	}

	private void initialize() {

		super.initialize(StoreConstant.ItemType.STICKER);
		itemGridAdapter = new MemberItemGridAdapter();
		itemGridScrollListener = new ItemGridScrollListener();
	}

	private void updateInterface() {

		updateStaticInterface();
		updateDynamicInterface();
	}

	private void updateStaticInterface() {

		updateCategoryInterface();
	}

	private void updateDynamicInterface() {

		updateItemInterface();
	}

	private void updateCategoryInterface() {

		// Clearing first keeps a repeated call from appending a second copy of every category
		// button.
		categoryView.removeAllViews();
		categoryView.addCategoryList(getCategoryList());
	}

	private void updateItemInterface() {

		// Redraws cells from the adapter's current data, then asks for thumbnails through
		// requestThumbList.
		itemGridAdapter.notifyDataSetChanged();
		requestThumbList();
	}

	private void updateItemProgressInterface(MemberItemGridAdapter.ViewHolder itemViewHolder, int progress,
			ItemState itemState) {

		ImageView addIconImageView = itemViewHolder.addIconImageView;
		LinearLayout progressLayout = itemViewHolder.progressLayout;
		ProgressBar loadProgressBar = itemViewHolder.loadProgressBar;

		// READY shows the add icon and hides progress, LOADING swaps them, and COMPLETED hides
		// both and sets the bar back to 0.
		switch (itemState) {
			case READY:
				addIconImageView.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.INVISIBLE);
				loadProgressBar.setProgress(progress);
				break;
			case LOADING:
				addIconImageView.setVisibility(View.INVISIBLE);
				progressLayout.setVisibility(View.VISIBLE);
				loadProgressBar.setProgress(progress);
				break;
			case COMPLETED:
				addIconImageView.setVisibility(View.INVISIBLE);
				progressLayout.setVisibility(View.INVISIBLE);
				loadProgressBar.setProgress(0);
				break;
			default:
				break;
		}
	}

	private void updateLoadingProgressBar(boolean isShow) {

		if (isShow) {
			loadingProgressBar.setVisibility(View.VISIBLE);
		}
		else {
			// GONE also frees the spinner's space in the layout, unlike INVISIBLE.
			loadingProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemDataLoading() {

		updateLoadingProgressBar(true);
	}

	@Override
	public void onItemDataReceived() {

		// Refreshes the grid before hiding the spinner.
		updateDynamicInterface();
		updateLoadingProgressBar(false);
	}

	@Override
	public void onItemThumbChanged() {

		itemGridAdapter.notifyViewSetChanged();
	}

	@Override
	public void onItemLoadProgressChanged(int progress, long registerDate) {

		MemberItemGridAdapter.ViewHolder viewHolder;
		ItemState itemState;

		// A null comes back when the adapter has no item for registerDate, or when that item's
		// cell is scrolled off screen. view.getTag() then throws, and the catch drops the update.
		try {

			View view = getItemGridChildView(registerDate);
			viewHolder = (MemberItemGridAdapter.ViewHolder) view.getTag();
		}
		catch (NullPointerException e) {

			StackLog.d(TAG, "view not found because invalid registerDate.");
			return;
		}

		// Example: 2500 gives LOADING with the bar at 2500. 10000 or more gives COMPLETED. -1
		// gives READY.
		if (progress >= 10000) {

			itemState = ItemState.COMPLETED;
		}
		else if (progress < 0) {

			itemState = ItemState.READY;
		}
		else {

			itemState = ItemState.LOADING;
		}
		updateItemProgressInterface(viewHolder, progress, itemState);
	}

	@Override
	public void onNetworkErrored() {

		updateLoadingProgressBar(false);
	}

	private View getItemGridChildView(long registerDate) {

		// Converts an adapter position into a visible child index. Example: item at position 12
		// with first visible position 8 gives getChildAt(4).
		return itemGridAdapter.getPosition(registerDate) == -1 ? null : itemGridView.getChildAt(itemGridAdapter
				.getPosition(registerDate) - itemGridView.getFirstVisiblePosition());
	}

	private enum ItemState {

		READY, LOADING, COMPLETED
	}

	private class MemberItemGridAdapter extends ItemGridAdapter {

		public class ViewHolder {

			public ImageView itemImageView;
			public ImageView newIconImageView;
			public ImageView addIconImageView;
			public LinearLayout progressLayout;
			public ProgressBar loadProgressBar;
			public ImageView loadStopIconImageView;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates only when the grid has no recycled cell, storing the looked-up subviews in
			// a ViewHolder tag so later calls skip findViewById.
			if (convertView == null) {

				ViewHolder viewHolder = new ViewHolder();

				convertView = getActivity().getLayoutInflater().inflate(R.layout.store_sticker_childview, null);
				viewHolder.itemImageView = (ImageView) convertView.findViewById(R.id.storeStickerItemImageView);
				viewHolder.newIconImageView = (ImageView) convertView.findViewById(R.id.storeStickerItemNewIconImageView);
				viewHolder.addIconImageView = (ImageView) convertView.findViewById(R.id.storeStickerItemAddIconImageView);
				viewHolder.progressLayout = (LinearLayout) convertView.findViewById(R.id.storeStickerItemProgressLayout);
				viewHolder.loadProgressBar = ((StoreProgressWrapper) convertView
						.findViewById(R.id.storeStickerItemProgressWrapper)).getProgressBar();
				viewHolder.loadStopIconImageView = (ImageView) convertView
						.findViewById(R.id.storeStickerItemStopIconImageView);
				convertView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			ImageView itemImageView = viewHolder.itemImageView;
			ImageView newIconImageView = viewHolder.newIconImageView;
			ImageView addIconImageView = viewHolder.addIconImageView;
			LinearLayout progressLayout = viewHolder.progressLayout;
			ImageView loadStopIconImageView = viewHolder.loadStopIconImageView;

			itemImageView.setImageDrawable(getItem(position).getThumbDrawable(getImageManager()));
			// The position goes in the tag, so the click handler reads the position this recycled
			// view holds now.
			itemImageView.setTag(position);
			itemImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int position = Integer.valueOf(String.valueOf(v.getTag()));

					// Ignores taps on an item that is caching or already loading, so no second
					// request starts.
					if (isItemCaching(position) || isItemLoading(position)) {

						return;
					}
					requestItem(getItemId(position));
				}
			});
			itemImageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			newIconImageView.setVisibility(getItem(position).isNew() ? View.VISIBLE : View.INVISIBLE);
			// A caching item shows no add icon. The progress layout is hidden on every bind, so a
			// recycled cell does not show another item's progress.
			addIconImageView.setVisibility(isItemCaching(position) ? View.INVISIBLE : View.VISIBLE);
			progressLayout.setVisibility(View.INVISIBLE);
			loadStopIconImageView.setTag(position);
			loadStopIconImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Asks the store to stop the download of the item at the tagged position.
					requestItemProgressStopped(getItemId((Integer) v.getTag()));
				}
			});

			return convertView;
		}
	}
}
