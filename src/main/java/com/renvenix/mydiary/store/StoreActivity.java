/*
 * Shows a tabbed store whose TabHost supplies only the tab headers, while each tab's real content
 * is a fragment added to tabContentFrameLayout. Tabs are built from TabId in declaration order, so
 * a tab's index, its TabId ordinal and its header view index coincide. Selecting a tab switches
 * its header background and attaches its fragment, and every other tab's fragment is detached. The
 * start tab comes from the KEY_TAB_INDEX_SHOW intent extra.
 */
package com.renvenix.mydiary.store;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;

import ennote.yatoyato.stacklog.StackLog;

/**
 * 스토어 메인 액티비티 입니다.<br>
 * 배경화면, 스티커 Fragment 를 관리하고 있는 액티비티 입니다.
 * */
public class StoreActivity extends BaseActivity {

	/**
	 * Intent extra holding the index of the tab to open first; it defaults to 0, the wallpaper
	 * tab.
	 */
	public static final String KEY_TAB_INDEX_SHOW = "KEY_ID_TAB_START";
	
	private static final String TAG = StoreActivity.class.getSimpleName();
	private TabHost tabHost;
	/**
	 * These static fields are reassigned in every onCreate, so the shared empty view is created
	 * with the current activity.
	 */
	private static TabHost.TabContentFactory NULL_TAB_CONTENT_FACTORY;
	private static View NULL_VIEW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.store_activity);
		initialize();
		StackLog.v(TAG, "onCreate");
	}

	private void initialize() {
		// Must run before initTab, because newTabSpec hands NULL_TAB_CONTENT_FACTORY to each tab
		// spec.
		initStaticNullInstance();
		initActionBar();
		initTab();
	}

	private void initStaticNullInstance() {
		NULL_VIEW = new View(this);
		NULL_TAB_CONTENT_FACTORY = new NullTabContentFactory();
	}

	private void initActionBar() {
		// 액션바를 숨긴다.
		getActionBar().hide();
	}

	private void initTab() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// 탭 생성
		for (TabId tabId : TabId.values()) {
			tabHost.addTab(newTabSpec(tabId));
			// Weight 1 on each header makes the tabs share the widget's width equally.
			getTabChildView(tabId).setLayoutParams(newTabViewLayoutParams());
			// Every tab starts unselected with its fragment detached; setTabSelected below then
			// selects one.
			onTabUnselect(tabId);
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tag) {
				// Each index maps to a TabId by ordinal, which holds because tabs were added in
				// enum order; the newly selected tab is attached and all others are detached.
				int tabSize = tabHost.getTabWidget().getTabCount();
				for (int tabIndex = 0; tabIndex < tabSize; tabIndex++) {
					TabId tabId = TabId.values()[tabIndex];
					if (tabId.isSameTag(tag)) {
						onTabSelect(tabId);
					} else {
						onTabUnselect(tabId);
					}
				}
			}

		});

		int startId = getIntent().getIntExtra(KEY_TAB_INDEX_SHOW, 0);
		setTabSelected(startId);
	}

	private void onTabSelect(TabId tabId) {
		View tabTextView = getTabChildView(tabId);
		tabTextView.setBackgroundResource(tabId.getSelectDrawableId());
		attachFragment(tabId);
	}

	private void onTabUnselect(TabId tabId) {
		View tabTextView = getTabChildView(tabId);
		tabTextView.setBackgroundResource(tabId.getUnselectDrawableId());
		detachFragment(tabId);
	}

	private void attachFragment(TabId tabId) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Fragments are found by tag, so one that the FragmentManager restored after recreation is
		// reused instead of being added twice.
		Fragment fragment = manager.findFragmentByTag(tabId.getTag());
		if (fragment == null) {
			try {
				// If creating the fragment by reflection fails, the error is logged and an empty
				// transaction is committed, leaving the content area blank.
				transaction.add(R.id.tabContentFrameLayout,
						tabId.newInstance(), tabId.getTag());
			} catch (InstantiationException e) {
				StackLog.e(TAG, e);
			} catch (IllegalAccessException e) {
				StackLog.e(TAG, e);
			}
		} else {
			transaction.detach(fragment); // 초기화
			// Detaching and then attaching in one transaction rebuilds the fragment's view, so a
			// reselected tab shows fresh content.
			transaction.attach(fragment);
		}
		transaction.commit();
	}

	private void detachFragment(TabId tabId) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment fragment = manager.findFragmentByTag(tabId.getTag());
		if (fragment != null) {
			transaction.detach(fragment);
		}
		transaction.commit();
	}

	public void setTabSelected(int tabIndex) {
		boolean isCurrent = tabIndex == tabHost.getCurrentTab();
		tabHost.setCurrentTab(tabIndex);
		// TabHost does not notify the listener when the tab is already current, as tab 0 is once
		// tabs are added. So the selection is applied here in that case only.
		if (isCurrent) {
			onTabSelect(TabId.values()[tabIndex]);
		}
	}

	private TabHost.TabSpec newTabSpec(TabId tabId) {
		return tabHost.newTabSpec(tabId.getTag())
				.setIndicator(newIndicator(tabId.getTabTitleId()))
				.setContent(NULL_TAB_CONTENT_FACTORY);
	}

	private View getTabChildView(TabId tabId) {
		// The header index equals the ordinal only because initTab adds tabs in TabId order.
		return tabHost.getTabWidget().getChildTabViewAt(tabId.ordinal());
	}

	
	private TextView newIndicator(int stringId) {
        ViewGroup tabLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.store_tab_child, null);
        TextView tabTextView = (TextView) tabLayout.findViewById(R.id.storeTabItemImageButton);
        // The TextView is taken out of its inflated parent, because a view that already has a
        // parent cannot be given to the TabHost as an indicator.
        tabLayout.removeAllViews();
        tabTextView.setText(getString(stringId));
        return tabTextView;
	}

	private LinearLayout.LayoutParams newTabViewLayoutParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		return params;
	}

	/**
	 * 빈 뷰<br>
	 * 탭컨텐츠 영역은 실제로 따로 사용하지 않으므로 빈 뷰로 채워둔다.<br>
	 * 컨텐츠 영역은 Fragment로 로드하여 붙이게 된다.
	 * */
	private class NullTabContentFactory implements
			TabHost.TabContentFactory {

		@Override
		public View createTabContent(String tag) {
			// Every tab returns the same empty view; the visible content comes from the fragments
			// instead.
			return NULL_VIEW;
		}

	}

	/**
	 * 탭 목록
	 * */
	private enum TabId {
		
		WALLPAPER(StoreWallpaperFragment.class, R.string.editor_82, R.drawable.store_tab_select01, R.drawable.store_tab_default01),	
		STICKER(StoreStickerFragment.class, R.string.store_04, R.drawable.store_tab_select02, R.drawable.store_tab_default02);
		
		private Class<? extends Fragment> fragmentClass;
		private int tabTitleId;
		private int selectDrawableId;
		private int unselectDrawableId;
		
		/**
		 * Each constant pairs a fragment class with its title string and its selected and
		 * unselected header backgrounds.
		 */
		private TabId(Class<? extends Fragment> fragmentClass, int tabTitleId, int selectDrawableId, int unselectDrawableId) {
			this.fragmentClass = fragmentClass;
			this.tabTitleId = tabTitleId;
			this.selectDrawableId = selectDrawableId; 
			this.unselectDrawableId = unselectDrawableId;
		}
		
		public Fragment newInstance() throws InstantiationException,	IllegalAccessException {
			// Class.newInstance needs a public no-argument constructor on the fragment class;
			// otherwise it throws the exceptions that attachFragment logs.
			return fragmentClass.newInstance();
		}
		
		public boolean isSameTag(String tag) {
			return tag.equals(getTag());
		}
		
		public int getTabTitleId() {
			return tabTitleId;
		}
		
		public String getTag() {
			// Unique per constant, as each has its own fragment class, and the same in every
			// process, so restored fragments are found again. findFragmentByTag, isSameTag and the
			// tab spec all use this value.
			return fragmentClass.getName();
		}
		
		/**
		 * 탭이 선택되면 나타낼 그림을 얻는다.
		 * @return 리소스ID
		 * */ 
		public int getSelectDrawableId() {
			return this.selectDrawableId;
		}
		
		/**
		 * 탭이 선택되지 않는 경우 나타낼 그림을 얻는다.
		 * @return 리소스ID
		 * */ 
		public int getUnselectDrawableId() {
			return this.unselectDrawableId;
		}
	}
}
