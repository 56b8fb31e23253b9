package com.renvenix.mydiary.store.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renvenix.mydiary.store.manage.ImageCacheManager;

import java.util.Calendar;

/**
 * 스토어 아이템
 */
public class StoreItem {
    private static final String TAG = StoreItem.class.getSimpleName();

    // 최신 아이템으로 분류하기 위한, 등록일자 기준
    // 7일(일주일) 동안 최신 아이템으로 표시한다
    private static final long TIME_LIMIT_SHOW_NEWICON = 7L * 24L * 60L * 60L * 1000L;

    /**
     * 파일명 구분 Char
     */
    private static final char SEPARATOR_FILENAME_ITEM = '_';
    /**
     * 아이템 파일 확장자명
     */
    private static final String EXTENTION_FILENAME_ITEM = ".png";

    /**
     * 썸네일 파일 토큰
     */
    private static final String TOKEN_FILENAME_THUMB = "";

    /**
     * 스토어 아이템 상태
     */
    public static enum ItemState {
        /**
         * 상태가 정의되지 않았거나, 초기화 상태. 대기상태
         */
        READY,
        /**
         * 로드가 진행중인 상태
         */
        LOADING,
        /**
         * 로드 취소가 가능한 상태. 자원 반납을 해야한다
         */
        CANCELING,
        /**
         * 로드 완료 상태
         */
        COMPLETE,
    }

    /**
     * 현재 아이템의 상태.
     */
    private ItemState itemState;

    private String imageUrl;
    private String thumbUrl;
    private String type;
    private String title;
    private int categoryIndex;
    /**
     * Epoch milliseconds, compared with the current time in isNew against 604,800,000 ms (7 days).
     * A date 3 days old (259,200,000 ms) counts as new. A future date gives a negative gap and
     * also counts as new.
     */
    private long registerDate;
    /**
     * Loaded lazily by the getters and kept until the matching remove method clears them.
     */
    private Drawable imageDrawable;
    private Drawable thumbDrawable;

    /**
     * Built on the first call and reused, so later calls ignore the categoryList they are given.
     */
    private String fileName;
    private String thumbFileName;

    /**
     * 객체의 Hash Code.
     * <p>
     * 동일한 객체를 비교하기 위한 값.
     */
    private int hashcode;

    public StoreItem(String thumbUrl, String imageUrl, String type, String title, int categoryIndex, long registerDate) {
        super();
        // Taken from Object.hashCode before any field is set, so it does not depend on item
        // content. itemState stays null until setItemState is called.
        this.hashcode = super.hashCode();
        this.thumbUrl = thumbUrl;
        this.imageUrl = imageUrl;
        this.type = type;
        this.title = title;
        this.categoryIndex = categoryIndex;
        this.registerDate = registerDate;
    }

    /**
     * 객체의 Hash Code 값을 반환한다.
     * <p>
     * 인스턴스 생성 시에 만들어진 값은 setHashcode 로 바꾸지 않는 한 변하지 않으므로, 동일한 객체인지 판별하기 위한 값이 된다.
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return this.hashcode;
    }

    /**
     * 최신 아이템 인지 알려준다.
     * 
     * @return 등록 후 기준 기간이 지나지 않았으면 true
     */
    public boolean isNew() {
        // 현재 날짜를 기준으로 등록 날짜를 계산하여, limit 기준 안에 있느냐를 기준으로 판별한다
        return (Calendar.getInstance().getTimeInMillis() - this.registerDate) < TIME_LIMIT_SHOW_NEWICON;
    }

    /**
     * 현재 아이템이 인자로 넘어온 상태값과 같은 상태인지 알려준다.
     * 
     * @param state 상태 enum 열거자
     * @return 같으면 true, 아니면 false를 반환한다.
     */
    public boolean isSameItemState(ItemState state) {
        // A null state matches an item whose state was never set.
        if (itemState == state) {
            return true;
        }

        return false;
    }

    public ItemState getItemState() {
        return itemState;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    /**
     * 주어진 카테고리 리스트 값을 이용하여 파일이름을 반환한다.
     * 
     * @param categoryList 파일이름에 쓰이는 카테고리 리스트
     * @return 아이템 이미지 파일 이름
     */
    public String getFileName(String[] categoryList) {
        if (TextUtils.isEmpty(fileName)) {

            // categoryIndex must be a valid index into categoryList. Example: type "a", category
            // "b" and title "c" give "a_b_c.png".
            fileName = type + SEPARATOR_FILENAME_ITEM + categoryList[categoryIndex] + SEPARATOR_FILENAME_ITEM + title
                    + EXTENTION_FILENAME_ITEM;

        }

        return fileName;
    }

    /**
     * 주어진 카테고리 리스트 값을 이용하여 썸네일 파일 이름을 반환한다.
     * 
     * @param categoryList 파일이름에 쓰이는 카테고리 리스트
     * @return 썸네일 파일 이름
     */
    public String getThumbFileName(String[] categoryList) {
        if (TextUtils.isEmpty(thumbFileName)) {
            StringBuilder sb = new StringBuilder(getFileName(categoryList));

            // Inserts the token just before the ".png" extension. This relies on getFileName
            // always ending with it.
            sb.insert(sb.length() - EXTENTION_FILENAME_ITEM.length(), TOKEN_FILENAME_THUMB);

            thumbFileName = sb.toString();
        }

        return thumbFileName;
    }

    /**
     * 캐시 매니저를 이용해서, 아이템 이미지 파일에 대한 Drawable 객체를 반환한다.
     * 
     * @param cacheManager 이미지 캐시 매니저
     * @return 아이템 이미지 Drawable 객체
     */
    public Drawable getImageDrawable(ImageCacheManager cacheManager) {
        if (imageDrawable == null) {
            // Only a non-null result is kept. A null result is fetched again on the next call.
            imageDrawable = cacheManager.getDrawable(getFileName(cacheManager.getFilenameCategoryList()));
        }

        return imageDrawable;
    }

    /**
     * 캐시 매니저를 이용해서, 썸네일 이미지 파일에 대한 Drawable 객체를 반환한다.
     * 
     * @param cacheManager 이미지 캐시 매니저
     * @return 썸네일 이미지 Drawable 객체
     */
    public Drawable getThumbDrawable(ImageCacheManager cacheManager) {
        if (thumbDrawable == null) {
            thumbDrawable = cacheManager.getDrawable(getThumbFileName(cacheManager.getFilenameCategoryList()));
        }

        return thumbDrawable;
    }

    /**
     * Changes what hashCode returns. An item already used as a hash key is no longer found under
     * its old value.
     */
    public void setHashcode(int hashcode) {
        this.hashcode = hashcode;
    }

    public void setItemState(ItemState itemState) {
        this.itemState = itemState;
    }

    public void removeImageDrawable() {
        this.imageDrawable = null;
    }

    public void removeThumbDrawable() {
        this.thumbDrawable = null;
    }

}
