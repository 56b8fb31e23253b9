/*
 * Turns a CMS list response into StoreItem objects and downloads item pictures on a thread pool.
 * The constructor reads the category name array once. toItemList maps each content's category name
 * back to its index in that array and builds absolute file URLs from the response's public or
 * private contents domain. requestDrawable chooses the image URL or the thumbnail URL of a
 * StoreItem and submits a ResourceRequest. Its converter decodes the downloaded bytes into a
 * BitmapDrawable for the caller's listener.
 */
package com.renvenix.mydiary.store.connect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.store.model.StoreItem;
import com.renvenix.mydiary.store.model.content.CmsItemModel;
import com.renvenix.mydiary.store.model.content.CmsItemModel.ContentsFieldSet;
import com.renvenix.mydiary.store.model.content.CmsItemModel.ContentsFieldSet.FileContents;
import com.renvenix.mydiary.store.model.contentlist.CmsItemListModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import lib.resload.core.ResourceRequest;
import lib.resload.core.ResourceRequest.OnResourceReceiveListener;
import lib.resload.core.ThreadPoolBuilder;

/**
 * Turns CMS list answers into store items and downloads their thumbnails and images.
 */
public class StoreSupporter {

    private final Context context;
    private final List<String> filenameCategoryList;
    private final ThreadPoolExecutor threadPool;

    public StoreSupporter(Context context) {
        this.context = context;
        // This is the same array that StoreModelRequester indexes, so the index computed in
        // toItemList is the one a category filter would use.
        this.filenameCategoryList = Arrays.asList(context.getResources().getStringArray(
                R.array.store_category_for_filename_list));
        // There is one pool per StoreSupporter, and every requestDrawable call on this instance
        // submits to it.
        this.threadPool = new ThreadPoolBuilder().create();
    }

    /**
     * Downloads the item's image (isImage) or thumbnail; the listener gets a BitmapDrawable and
     * the request code back.
     */
    public void requestDrawable(StoreItem item, boolean isImage, int requestCode,
            OnResourceReceiveListener<Drawable> listener) {
        String url = isImage ? item.getImageUrl() : item.getThumbUrl();
        threadPool.submit(new ResourceRequest<Drawable>(Collections.singletonList(url),
                new ResourceRequest.ResourceConverter<Drawable>() {

                    @Override
                    public Drawable convert(byte[] data) throws IOException {
                        // decodeByteArray returns null for bytes it cannot decode. Throwing here
                        // turns that case into a failed request instead of a drawable with no
                        // bitmap.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitmap == null) {
                            throw new IOException("not an image");
                        }
                        // Passing the context's resources lets the drawable take the display
                        // density into account.
                        return new BitmapDrawable(context.getResources(), bitmap);
                    }
                }, requestCode, listener));
    }

    public List<StoreItem> toItemList(CmsItemListModel model) {
        List<StoreItem> itemList = new ArrayList<StoreItem>();
        for (CmsItemModel content : model.getContents()) {
            ContentsFieldSet fieldSet = content.getContentsFieldSet();
            // indexOf returns -1 for a category name that is not in the array, and Math.max turns
            // that into 0, the all-categories index. A name equal to array entry 3 gives 3; an
            // unknown name gives -1, which becomes 0.
            int categoryIndex = Math.max(0, filenameCategoryList.indexOf(fieldSet.getCategory()));
            // The thumbnail and the item file are resolved separately, so one can come from the
            // public domain and the other from the private one.
            itemList.add(new StoreItem(toUrl(model, fieldSet.getThumbnail_note1()),
                    toUrl(model, fieldSet.getItem_note1()), fieldSet.getType(), content.getTitle(),
                    categoryIndex, content.getRegisterDate()));
        }
        return itemList;
    }

    private String toUrl(CmsItemListModel model, FileContents file) {
        // isAuth selects the private domain and otherwise the public one. The file path is
        // appended with no separator inserted.
        return (file.isAuth() ? model.getPrivateContentsDomain() : model.getPublicContentsDomain())
                + file.getFilePath();
    }
}
