package com.renvenix.mydiary.store.connect;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;

import java.io.File;

/**
 * Store constants: the CMS list request and the item types with their sizes and folders.
 */
public class StoreConstant {

    /** Path of the CMS contents list below the server address (R.string.server_url). */
    public static final String PATH_CONTENTS_LIST = "/contents/list";
    public static final String KEY_QUERY = "query";

    public static final String QUERY_PREFIX_FIELD_SET = "contentsFieldSet";
    public static final String QUERY_FIELD_TYPE = "type";
    public static final String QUERY_FIELD_CATEGORY = "category";
    public static final String QUERY_OPERATION_EQUAL = "EQ";
    public static final String ORDER_FIELD_REGISTER_DATE = "registerDate";
    public static final String ORDER_TYPE_DESCENDING = "DESC";

    /**
     * The kinds of store items. The name is the type word of the server and of the file names the
     * editor filters on; thumb and image sizes are exact and differ, since the cache tells the two
     * apart by size.
     */
    public enum ItemType {

        WALLPAPER("WallPaper", 160, 256, 800, 1280,
                Constants.PATH_STORE_BG_THUMB, Constants.PATH_STORE_BG_ITEM),
        STICKER("Sticker", 120, 120, 240, 240,
                Constants.PATH_STORE_STICKER_THUMB, Constants.PATH_STORE_STICKER_ITEM);

        private final String name;
        private final int thumbWidth;
        private final int thumbHeight;
        private final int imageWidth;
        private final int imageHeight;
        private final String thumbPath;
        private final String imagePath;

        private ItemType(String name, int thumbWidth, int thumbHeight, int imageWidth, int imageHeight,
                String thumbPath, String imagePath) {
            this.name = name;
            this.thumbWidth = thumbWidth;
            this.thumbHeight = thumbHeight;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.thumbPath = thumbPath;
            this.imagePath = imagePath;
        }

        public String getName() {
            return name;
        }

        /** Display names of the categories; index 0 is all categories. */
        public int getCategoryListId() {
            return R.array.editor_item_category;
        }

        public int getThumbWidth() {
            return thumbWidth;
        }

        public int getThumbHeight() {
            return thumbHeight;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public File getThumbDirectory() {
            return new File(thumbPath);
        }

        public File getImageDirectory() {
            return new File(imagePath);
        }
    }
}
