/*
 * Shows the wallpaper section of the store as a category strip above a thumbnail grid, using the
 * shared store logic of StoreCommonFragment set to the wallpaper item type. onCreate creates the
 * adapter and scroll listener, and onCreateView inflates the layout a single time, connects both
 * to the grid, fills in the categories and checks the first. The overridden callbacks keep the
 * screen current: data loading and arrival switch the spinner and refresh the grid, and thumbnail
 * changes redraw cells. Per-item download progress finds its visible cell through the ViewHolder
 * stored as that cell's tag.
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

public class StoreWallpaperFragment extends StoreCommonFragment {

	private final static String TAG = StoreWallpaperFragment.class.getSimpleName();

	/**
	 * Lives as long as the fragment: onCreateView builds and wires the layout only while this is
	 * null, and later returns the same tree.
	 */
	private ViewGroup contentView;
	private CategoryView categoryView;
	private GridView itemGridView;
	private ProgressBar loadingProgressBar;

	/**
	 * Built in onCreate, so onCreateView can attach it to the grid straight away.
	 */
	private MemberItemGridAdapter itemGridAdapter;
	private ItemGridScrollListener itemGridScrollListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Has to come before onCreateView, which gives the grid the adapter and scroll listener
		// made here.
		initialize();
		StackLog.v(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (contentView == null) {

			contentView = (ViewGroup) inflater.inflate(R.layout.store_wallpaper_fragment, container, false);
			categoryView = (CategoryView) contentView.findViewById(R.id.storeWallpaperCategoryView);
			itemGridView = (GridView) contentView.findViewById(R.id.storeWallpaperItemGridView);
			loadingProgressBar = (ProgressBar) contentView.findViewById(R.id.storeWallpaperLoadingProgressBar);

			categoryView.setOnCategorySelectListener(new CategoryView.OnCategorySelectListener() {

				@Override
				public void onItemSelected(CompoundButton categoryButton, int position) {

					// Stores the selected category index, then restarts the scroll listener's
					// paging through initPage.
					setCurrentCategoryIndex(position);
					itemGridScrollListener.initPage();
				}
			});
			itemGridView.setOnScrollListener(itemGridScrollListener);
			itemGridView.setAdapter(itemGridAdapter);

			// Fills the category buttons before setCheck(0), so there is a first button to check.
			updateStaticInterface();
			categoryView.setCheck(0);
		}

		StackLog.v(TAG, "onCreateView");
		return contentView;
	}

	private void initialize() {

		super.initialize(StoreConstant.ItemType.WALLPAPER);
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

		// Removing old buttons first stops a repeat call from doubling the category list.
		categoryView.removeAllViews();
		categoryView.addCategoryList(getCategoryList());
	}

	private void updateItemInterface() {

		// Redraws the grid from the adapter's current data, then requests thumbnails through
		// requestThumbList.
		itemGridAdapter.notifyDataSetChanged();
		requestThumbList();
	}

	private void updateItemProgressInterface(MemberItemGridAdapter.ViewHolder itemViewHolder, int progress,
			ItemState itemState) {

		ImageView addIconImageView = itemViewHolder.addIconImageView;
		LinearLayout progressLayout = itemViewHolder.progressLayout;
		ProgressBar loadProgressBar = itemViewHolder.loadProgressBar;

		// READY shows the add icon with progress hidden, LOADING does the reverse, and COMPLETED
		// hides both and sets the bar to 0.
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
			// GONE drops the spinner from layout entirely instead of leaving an empty gap.
			loadingProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemDataLoading() {

		updateLoadingProgressBar(true);
	}

	@Override
	public void onItemDataReceived() {

		// The grid is refreshed first, then the spinner is hidden.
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

		// The lookup gives null for a registerDate with no adapter item, or for an item whose cell
		// is off screen. view.getTag() then throws, and the catch skips the update.
		try {

			View view = getItemGridChildView(registerDate);
			viewHolder = (MemberItemGridAdapter.ViewHolder) view.getTag();
		}
		catch (NullPointerException e) {

			StackLog.d(TAG, "view not found because invalid registerDate.");
			return;
		}

		// Example: 4000 yields LOADING with the bar at 4000. 10000 or more yields COMPLETED. Any
		// negative value yields READY.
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

		// Maps an adapter position to an index among visible children. Example: position 20 with
		// first visible position 15 gives getChildAt(5).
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

			// Inflates only when no recycled cell is passed in, caching the subviews in a
			// ViewHolder tag for reuse.
			if (convertView == null) {

				ViewHolder viewHolder = new ViewHolder();

				convertView = getActivity().getLayoutInflater().inflate(R.layout.store_wallpaper_childview, null);
				viewHolder.itemImageView = (ImageView) convertView.findViewById(R.id.storeWallpaperItemImageView);
				viewHolder.newIconImageView = (ImageView) convertView
						.findViewById(R.id.storeWallpaperItemNewIconImageView);
				viewHolder.addIconImageView = (ImageView) convertView
						.findViewById(R.id.storeWallpaperItemAddIconImageView);
				viewHolder.progressLayout = (LinearLayout) convertView
						.findViewById(R.id.storeWallpaperItemProgressLayout);
				viewHolder.loadProgressBar = ((StoreProgressWrapper) convertView
						.findViewById(R.id.storeWallpaperItemProgressWrapper)).getProgressBar();
				viewHolder.loadStopIconImageView = (ImageView) convertView
						.findViewById(R.id.storeWallpaperItemStopIconImageView);
				convertView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			ImageView itemImageView = viewHolder.itemImageView;
			ImageView newIconImageView = viewHolder.newIconImageView;
			ImageView addIconImageView = viewHolder.addIconImageView;
			LinearLayout progressLayout = viewHolder.progressLayout;
			ImageView loadStopIconImageView = viewHolder.loadStopIconImageView;

			itemImageView.setImageDrawable(getItem(position).getThumbDrawable(getImageManager()));
			// The position is kept on the view, so the handler uses whatever position this
			// recycled cell currently shows.
			itemImageView.setTag(position);
			itemImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int position = Integer.valueOf(String.valueOf(v.getTag()));

					// Taps are ignored while the item is caching or loading, which prevents a
					// duplicate request.
					if (isItemCaching(position) || isItemLoading(position)) {

						return;
					}
					requestItem(getItemId(position));
				}
			});
			itemImageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					// Returning false means the long press is not consumed here.
					return false;
				}
			});
			newIconImageView.setVisibility(getItem(position).isNew() ? View.VISIBLE : View.INVISIBLE);
			// The add icon hides for caching items. Progress is hidden on each bind, so a reused
			// cell never shows the previous item's download.
			addIconImageView.setVisibility(isItemCaching(position) ? View.INVISIBLE : View.VISIBLE);
			progressLayout.setVisibility(View.INVISIBLE);
			loadStopIconImageView.setTag(position);
			loadStopIconImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Requests that the download of the tagged item stop.
					requestItemProgressStopped(getItemId((Integer) v.getTag()));
				}
			});

			return convertView;
		}
	}
}
