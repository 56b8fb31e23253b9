/*
 * Base fragment for store screens that pages a list of store items from a server, fetches their
 * thumbnails and full images, and caches them. A subclass calls initialize with an item type,
 * which builds the item supplier, image cache, network supporter, dialog helper, message handler
 * and the two download listeners. Page requests go through StoreModelRequester, and item and
 * thumbnail downloads go through StoreSupporter. Their callbacks post messages to MemberHandler,
 * which runs the private notify methods on the thread that called initialize. Those methods update
 * item state and the cache, then call the abstract hooks the subclass implements.
 */
package com.renvenix.mydiary.store;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.model.CmsQueryPagingObject;
import com.renvenix.cms.server.network.model.HttpResponseData;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.store.connect.StoreConstant.ItemType;
import com.renvenix.mydiary.store.connect.StoreModelRequester;
import com.renvenix.mydiary.store.connect.StoreSupporter;
import com.renvenix.mydiary.store.manage.DialogManager;
import com.renvenix.mydiary.store.manage.ImageCacheManager;
import com.renvenix.mydiary.store.manage.StoreItemSupplier;
import com.renvenix.mydiary.store.model.StoreItem;
import com.renvenix.mydiary.store.model.StoreItem.ItemState;
import com.renvenix.mydiary.store.model.contentlist.CmsItemListModel;

import ennote.yatoyato.stacklog.StackLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import lib.resload.core.ResourceRequest.OnResourceReceiveListener;

import org.json.JSONException;

public abstract class StoreCommonFragment extends Fragment {

  private final static String              LOGTAG                  = StoreCommonFragment.class.getSimpleName();
  /**
   * Pages are numbered from 1, and requestModel() with no arguments always asks for this page.
   */
  public static final int                  VALUE_PAGE_START        = 1;
  /**
   * Used both as the page size sent to the server and as the step that ItemGridScrollListener
   * watches to decide when to load the next page.
   */
  public static final int                  SIZE_PAGE_ITEM          = 12;

  /**
   * Static, so it is filled on the first initialize in the process and then shared by every
   * instance.
   */
  private static String[]                  filenameCategoryList;
  private ImageCacheManager                imageManager;
  private StoreSupporter                   storeSupporter;
  private StoreItemSupplier                itemSupplier;
  private DialogManager                    dialogManager;

  /**
   * Category names for the current item type; their count sizes the item supplier.
   */
  private String[]                         categoryList;
  /**
   * Index into categoryList; initialize resets it to 0, and setCurrentCategoryIndex reloads data
   * for the new value.
   */
  private int                              currentCategoryIndex;
  private ItemType                         currentItemType;

  private OnThumbReceiveListener           thumbReceiveListener;
  private OnItemReceiveListener            itemReceiveListener;
  private MemberHandler                    memberHandler;

  @Override
  public void onResume() {
    super.onResume();
    // imageManager is only assigned in initialize, so a subclass must call initialize before this
    // lifecycle callback runs.
    imageManager.notifyContainerOnResume();
    StackLog.v(LOGTAG, "onResume");
  }

  @Override
  public void onPause() {
    super.onPause();
    imageManager.notifyContainerOnPause();
    StackLog.v(LOGTAG, "onPause");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    imageManager.notifyContainerOnDestroy();
    StackLog.v(LOGTAG, "onDestroy");
  }

  /***********************************************************************************************
   ** public/protected methods region
   **********************************************************************************************/
  protected void initialize(ItemType itemType) {
    // Must be set before initResource, which reads this type's category list id.
    this.currentItemType = itemType;
    initResource();
  }

  /*
   * 서버 모델로부터 데이터를 받아왔을 때 호출된다.
   */
  public abstract void onItemDataReceived();

  /*
   * 서버에서 데이터를 받아오는 과정이 시작될 때 호출된다.
   */
  public abstract void onItemDataLoading();

  /*
   * 썸네일 이미지가 받아졌거나 캐시가 바뀌었을 때 호출된다.
   */
  public abstract void onItemThumbChanged();

  /*
   * 서버 네트워크 통신 중 문재가 생겼을 때 호출된다.
   */
  public abstract void onNetworkErrored();

  /*
   * 서버내 이미지 리소스를 다운로드할 때 Progress 값이 바뀌었을때 호출된다.
   */
  public abstract void onItemLoadProgressChanged(int progressValue,
      long registerDate);

  /**
   * Adapter over the supplier's item list for the category selected when it was built or last
   * refreshed.
   */
  protected abstract class ItemGridAdapter extends BaseAdapter {

    private final String     logTag      = LOGTAG + "."
                                             + ItemGridAdapter.class.getSimpleName();

    /**
     * The supplier's list for currentCategoryIndex, fetched again on each notifyDataSetChanged.
     */
    private List<StoreItem> visibleItemList;

    public ItemGridAdapter() {
      initialize();
    }

    private void initialize() {
      visibleItemList = itemSupplier.getItemList(currentCategoryIndex);
    }

    @Override
    public int getCount() {
      return visibleItemList.size();
    }

    @Override
    public StoreItem getItem(int position) {
      return visibleItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The register date doubles as the item id, and it is the key the supplier and image cache
      // use throughout.
      return visibleItemList.get(position).getRegisterDate();
    }

    @Override
    public void notifyDataSetChanged() {
      // Fetches the list again first, so a category change or newly added page is seen before
      // views redraw.
      initialize();
      super.notifyDataSetChanged();
    }

    /**
     * Redraws without fetching the list again, for changes such as progress or cache state on
     * existing items.
     */
    public void notifyViewSetChanged() {
      super.notifyDataSetChanged();
    }

    public boolean isItemCaching(int position) {
      return imageManager.isImageExist(getItemId(position));
    }

    public boolean isItemLoading(int position) {
      // Goes through the supplier by register date, so it reads the shared item's live state, not
      // a copy.
      return itemSupplier.getItem(getItemId(position)).isSameItemState(
          ItemState.LOADING);
    }

    /**
     * Linear search by register date; returns -1 and logs a warning when no visible item matches.
     */
    public int getPosition(long registerDate) {
      int count = visibleItemList.size();
      for (int i = 0; i < count; i++) {
        if (visibleItemList.get(i).getRegisterDate() == registerDate) {
          return i;
        }
      }
      StackLog.w(LOGTAG,
          "getPosition: visible storeItem that have registerDate is not found. registerDate: "
              + registerDate);

      return -1;
    }
  }

  protected class ItemGridScrollListener implements OnScrollListener {

    /**
     * Last page requested so far; it starts at VALUE_PAGE_START.
     */
    private int currentPage;

    public ItemGridScrollListener() {
      initPage();
    }

    public void initPage() {
      currentPage = VALUE_PAGE_START;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {

      // For example, with 12 items loaded and 0 to 11 visible, 12 % 12 is 0 and 12 / 12 equals
      // page 1, so page 2 is requested. Until it arrives the total stays 12 and 12 / 12 is not 2,
      // so no duplicate request is sent. If a page comes back short, say 20 items in total, 20 /
      // 12 is 1 and paging stops.
      if ((firstVisibleItem + visibleItemCount) % SIZE_PAGE_ITEM == 0
          && totalItemCount / SIZE_PAGE_ITEM == currentPage) {
        // Incremented before the request so further scroll events compare against the new page.
        currentPage++;
        requestModel(currentPage);
      }
    }

    public int getCurrentPage() {
      return currentPage;
    }
  }

  protected class OnThumbReceiveListener implements
      OnResourceReceiveListener<Drawable> {

    private final String TAG = LOGTAG + "."
                                 + OnThumbReceiveListener.class.getSimpleName();

    @Override
    public void onComplete(List<Drawable> contentList, int requestCode) {
      StackLog.v(TAG, "onComplete");
    }

    @Override
    public void onElementProgressUpdate(int progressValue, int contentLength,
        int position, int requestCode) {
    }

    @Override
    public void onElementComplete(Drawable content, int completeCount,
        int length, int position, int requestCode) {
      // The request code, which requestThumb sets from itemSupplier.getHashCode, travels in arg1.
      // The handler maps it back to a register date with itemSupplier.getRegisterDate.
      memberHandler.sendMessage(MemberHandler.ID_MESSAGE_THUMB_RECEIVE,
          requestCode, -1, content);
      StackLog.v(TAG, "onElementComplete");
    }

    @Override
    public void onElementFailed(Exception exception, int position,
        int requestCode) {
      // A failure on any single thumbnail is reported as a general network error, which shows a
      // dialog.
      memberHandler.sendEmptyMessage(MemberHandler.ID_MESSAGE_ERROR_NETWORK);
      StackLog.e(TAG, exception);
    }

  }

  protected class OnItemReceiveListener implements
      OnResourceReceiveListener<Drawable> {

    private final String TAG = LOGTAG + "."
                                 + OnItemReceiveListener.class.getSimpleName();

    @Override
    public void onComplete(List<Drawable> contentList, int requestCode) {
      StackLog.v(TAG, "onComplete");
    }

    @Override
    public void onElementProgressUpdate(int progressValue, int contentLength,
        int position, int requestCode) {
      // Scales progress to 0–10000. For example, 512 of 2048 bytes gives 0.25 × 10000 = 2500.
      int progressPercent = (int) (((float) progressValue / contentLength) * 10000.0F);
      // Drops queued progress messages so only the newest waits in the queue. This applies to
      // every item, not just this request code.
      memberHandler.removeMessages(MemberHandler.ID_MESSAGE_ITEM_PROGRESS);
      // Unlike the other messages, progress goes in arg1 and the request code in arg2, and
      // handleMessage reads them in that order.
      memberHandler.sendMessage(MemberHandler.ID_MESSAGE_ITEM_PROGRESS,
          progressPercent, requestCode);
    }

    @Override
    public void onElementComplete(Drawable content, int completeCount,
        int length, int position, int requestCode) {
      memberHandler.sendMessage(MemberHandler.ID_MESSAGE_ITEM_RECEIVE,
          requestCode, -1, content);
      StackLog.v(TAG, "onElementComplete");
    }

    @Override
    public void onElementFailed(Exception exception, int position,
        int requestCode) {
      // arg2 becomes -1 through the two-argument sendMessage.
      memberHandler.sendMessage(MemberHandler.ID_MESSAGE_ERROR_ITEMLOAD,
          requestCode);
      StackLog.e(TAG, exception);
    }

  }

  /***********************************************************************************************
   ** private methods region
   **********************************************************************************************/
  private void initResource() {
    if (filenameCategoryList == null) {
      filenameCategoryList = getResources().getStringArray(
          R.array.store_category_for_filename_list);
    }

    // Every initialize starts on the first category.
    currentCategoryIndex = 0;
    categoryList = getResources().getStringArray(
        currentItemType.getCategoryListId());

    // Sized by the category count, matching the per-category getItemList calls.
    this.itemSupplier = new StoreItemSupplier(categoryList.length);
    this.imageManager = new ImageCacheManager(getActivity(), currentItemType,
        itemSupplier, R.array.store_category_for_filename_list);
    this.storeSupporter = new StoreSupporter(getActivity());
    this.dialogManager = new DialogManager(getActivity());
    // A Handler built with no Looper binds to the calling thread's Looper, so every notify method
    // runs on that thread.
    this.memberHandler = new MemberHandler();
    this.thumbReceiveListener = new OnThumbReceiveListener();
    this.itemReceiveListener = new OnItemReceiveListener();
  }

  private void requestModel(String itemType, int categoryIndex, int pageNum,
      int pageSize) {
    try {
      // A fresh parse listener for each request; its onSuccess adds the parsed items to the shared
      // supplier.
      StoreModelRequester.requestItemModel(new MemberOnModelReceiveListener(),
          itemType, categoryIndex, pageNum, pageSize);
    } catch (UnsupportedEncodingException e) {
      StackLog.e(LOGTAG, e);
    } catch (JSONException e) {
      StackLog.e(LOGTAG, e);
    }

    // Runs even when building the request threw and the exception was only logged, so the loading
    // hook fires in both cases.
    this.onItemDataLoading();
  }

  public void requestModel(int pageNumber, int pageSize) {
    requestModel(currentItemType.getName(), currentCategoryIndex, pageNumber,
        pageSize);
  }

  /**
   * Used by the scroll listener to fetch a given page at the standard page size.
   */
  public void requestModel(int pageNumber) {
    requestModel(currentItemType.getName(), currentCategoryIndex, pageNumber,
        SIZE_PAGE_ITEM);
  }

  public void requestModel() {
    requestModel(currentItemType.getName(), currentCategoryIndex,
        VALUE_PAGE_START, SIZE_PAGE_ITEM);
  }

  public void requestItem(long registerDate) {
    // Marked LOADING before the download starts, so isItemLoading is already true and the progress
    // and completion checks see a known state.
    itemSupplier.getItem(registerDate).setItemState(ItemState.LOADING);
    // requestItem passes true here while requestThumb passes false; the same hash code is later
    // resolved back to the register date.
    storeSupporter.requestDrawable(itemSupplier.getItem(registerDate), true,
        itemSupplier.getHashCode(registerDate), itemReceiveListener);
  }

  // 아이템의 썸네일을 캐시에서 쓰거나, 없으면 요청한다.
  public void requestThumb(long registerDate) {
    StoreItem item = itemSupplier.getItem(registerDate);

    // A cached thumbnail skips the network and only fires the thumbnail hook so views redraw.
    if (imageManager.isThumbCaching(registerDate)) {
      this.onItemThumbChanged();
      StackLog
          .v(LOGTAG, "requestThumb: thumbnail cached. use cached thumbnail: "
              + item.getThumbUrl());
    } else {
      storeSupporter.requestDrawable(item, false,
          itemSupplier.getHashCode(registerDate), getThumbReceiveListener());
      StackLog.v(LOGTAG,
          "requestThumb: thumbnail uncached. request thumbnail: "
              + item.getThumbUrl());
    }
  }

  // 아이템 리스트의 썸네일을 전부 캐싱한다.
  public void requestThumbList() {
    requestThumbList(currentCategoryIndex);
  }

  /**
   * Requests every item already held for the given category, one requestThumb call each.
   */
  public void requestThumbList(int categoryIndex) {
    List<StoreItem> list = itemSupplier.getItemList(categoryIndex);
    for (StoreItem item : list) {
      requestThumb(item.getRegisterDate());
    }
  }

  public void requestItemProgressStopped(long regsterDate) {
    // Cancellation itself is handled by the image manager.
    imageManager.requestCancelCache(regsterDate);
  }

  public void requestClearCache() {
    // The hook afterwards lets the subclass redraw thumbnails that are now gone.
    imageManager.clear(false);
    this.onItemThumbChanged();
  }

  private void notifyDataLoadCompleted() {
    onItemDataReceived();
  }

  private void notifyItemLoadProgressed(int progressValue, long registerDate) {
    // Progress is not reported for an item in the CANCELING state.
    if (!itemSupplier.getItem(registerDate).isSameItemState(
        ItemState.CANCELING)) {
      onItemLoadProgressChanged(progressValue, registerDate);
    }
  }

  private void notifyItemLoadCompleted(Drawable content, long registerDate) {
    // A canceled item is not cached and goes back to READY with -1. Otherwise the image is cached,
    // the item becomes COMPLETE, and progress reports 10000, the full scale.
    if (!itemSupplier.getItem(registerDate).isSameItemState(
        ItemState.CANCELING)) {
      imageManager.requestCacheImage(content, registerDate);
      itemSupplier.getItem(registerDate).setItemState(ItemState.COMPLETE);
      onItemLoadProgressChanged(10000, registerDate);
    } else {
      itemSupplier.getItem(registerDate).setItemState(ItemState.READY);
      onItemLoadProgressChanged(-1, registerDate);
    }

    StackLog.v(LOGTAG, "notifyItemLoadCompleted");
  }

  private void notifyItemLoadErrored(long registerDate) {
    // Resetting to READY lets requestItem be called again for the same item.
    itemSupplier.getItem(registerDate).setItemState(ItemState.READY);
    dialogManager.showSimpleToast(R.string.store_02);
    onItemLoadProgressChanged(-1, registerDate);
    StackLog.v(LOGTAG, "notifyItemLoadErrored");
  }

  private void notifyThumbReceived(Drawable content, long registerDate) {
    // Thumbnails share the image cache with full items, keyed by register date.
    imageManager.requestCacheImage(content, registerDate);
    this.onItemThumbChanged();
    StackLog.v(LOGTAG, "notifyThumbReceived");
  }

  private void notifyNetworkErrored() {
    // Shows the dialog before the subclass hook runs.
    dialogManager.showSimpleDialog(R.string.editor_62, R.string.store_01);
    this.onNetworkErrored();
    StackLog.v(LOGTAG, "notifyNetworkErrored");
  }

  /***********************************************************************************************
   ** getter/setter methods region
   **********************************************************************************************/
  public ItemType getCurrentItemType() {
    return currentItemType;
  }

  public int getCurrentCategoryIndex() {
    return currentCategoryIndex;
  }

  public String[] getCategoryList() {
    return categoryList;
  }

  public StoreItemSupplier getItemSupplier() {
    return itemSupplier;
  }

  public ImageCacheManager getImageManager() {
    return imageManager;
  }

  public OnThumbReceiveListener getThumbReceiveListener() {
    return thumbReceiveListener;
  }

  public OnItemReceiveListener getItemReceiveListener() {
    return itemReceiveListener;
  }

  public StoreSupporter getStoreSupporter() {
    return storeSupporter;
  }

  /**
   * Setting the index immediately requests the first page of that category.
   */
  public void setCurrentCategoryIndex(int currentCategoryIndex) {
    this.currentCategoryIndex = currentCategoryIndex;
    requestModel();
  }

  /***********************************************************************************************
   ** inner class region
   **********************************************************************************************/
  private class MemberHandler extends Handler {

    /**
     * Carries no action; it is ignored when received.
     */
    public static final int ID_MESSAGE_NULL            = 1024;

    public static final int ID_MESSAGE_DATA_RECEIVE    = 1025;
    public static final int ID_MESSAGE_THUMB_RECEIVE   = 1026;
    public static final int ID_MESSAGE_ITEM_RECEIVE    = 1027;
    public static final int ID_MESSAGE_ITEM_PROGRESS   = 1028;

    public static final int ID_MESSAGE_ERROR_NETWORK   = 1029;
    public static final int ID_MESSAGE_ERROR_ITEMLOAD  = 1030;

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      int registerIndex, progressValue;
      long registerDate;
      Drawable content;
      // For thumbnail, item and error messages arg1 is the request code. For progress, arg1 is the
      // value and arg2 is the code.
      switch (msg.what) {
      case ID_MESSAGE_DATA_RECEIVE:
        notifyDataLoadCompleted();
        break;

      case ID_MESSAGE_NULL:
        break;

      case ID_MESSAGE_ERROR_NETWORK:
        notifyNetworkErrored();
        break;

      case ID_MESSAGE_THUMB_RECEIVE:
        content = (Drawable) msg.obj;
        registerIndex = msg.arg1;
        // The request code is turned back into the register date that the notify methods use as
        // their key.
        registerDate = itemSupplier.getRegisterDate(registerIndex);
        notifyThumbReceived(content, registerDate);
        break;

      case ID_MESSAGE_ITEM_PROGRESS:
        progressValue = msg.arg1;
        registerIndex = msg.arg2;
        // The code comes from arg2 here, to match how OnItemReceiveListener packs progress.
        registerDate = itemSupplier.getRegisterDate(registerIndex);
        notifyItemLoadProgressed(progressValue, registerDate);
        break;

      case ID_MESSAGE_ITEM_RECEIVE:
        content = (Drawable) msg.obj;
        registerIndex = msg.arg1;
        registerDate = itemSupplier.getRegisterDate(registerIndex);
        notifyItemLoadCompleted(content, registerDate);
        break;

      case ID_MESSAGE_ERROR_ITEMLOAD:
        registerIndex = msg.arg1;
        registerDate = itemSupplier.getRegisterDate(registerIndex);
        notifyItemLoadErrored(registerDate);
        break;
      }
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
      this.sendMessage(obtainMessage(what, arg1, arg2, obj));
    }

    public void sendMessage(int what, int arg1, int arg2) {
      this.sendMessage(obtainMessage(what, arg1, arg2));
    }

    /**
     * Leaves arg2 at -1 for messages that carry only a request code.
     */
    public void sendMessage(int what, int arg1) {
      this.sendMessage(obtainMessage(what, arg1, -1));
    }
  }

  /**
   * Its superclass constructor receives CmsItemListModel.class, so onSuccess gets a response it
   * can cast to that type.
   */
  private class MemberOnModelReceiveListener extends HttpRespParseHandler {

    private final String TAG = LOGTAG + "."
                                 + MemberOnModelReceiveListener.class.getSimpleName();

    public MemberOnModelReceiveListener() {
      super(CmsItemListModel.class);
    }

    @Override
    public void onSuccess(HttpResponseData model) {
      CmsItemListModel cmsListModel = (CmsItemListModel) model;
      CmsQueryPagingObject pagingInfo = cmsListModel.getQuery().getPaging();

      // Items are added to the supplier on the callback's thread. Only the hook call waits for the
      // handler.
      itemSupplier.addItems(storeSupporter.toItemList(cmsListModel));

      // The handler runs onItemDataReceived on its own thread instead of the callback's.
      memberHandler.sendEmptyMessage(MemberHandler.ID_MESSAGE_DATA_RECEIVE);

      StackLog.i(TAG, "onSuccess: model result message: "
          + cmsListModel.getResultMessage());
      StackLog.i(TAG, "onSuccess: model result totalCount: "
          + cmsListModel.getTotalCount());
      StackLog.i(TAG,
          "onSuccess: model result pageNumber: " + pagingInfo.getPageNum());
      StackLog.i(TAG,
          "onSuccess: model result pageSize: " + pagingInfo.getPageSize());
      StackLog.d(TAG,
          "onSuccess: model result code: " + cmsListModel.getResultCode());
      StackLog.d(
          TAG,
          "onSuccess: model result publicContentDomain: "
              + cmsListModel.getPublicContentsDomain());
      StackLog.d(
          TAG,
          "onSuccess: model result privateContentDomain: "
              + cmsListModel.getPrivateContentsDomain());
    }

    @Override
    public void onFailure(Exception exception) {
      // A failed page request takes the same path as a failed thumbnail: a dialog and then
      // onNetworkErrored.
      memberHandler.sendEmptyMessage(MemberHandler.ID_MESSAGE_ERROR_NETWORK);
      StackLog.e(TAG, exception);
    }

  }

}
