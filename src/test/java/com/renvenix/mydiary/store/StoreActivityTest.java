/*
 * Tests the store screen's wallpaper and sticker tabs against the local HTTP server that
 * TestSupport.startServer runs. `open` builds StoreActivity with a start tab and returns its only
 * fragment. waitForItems polls until the grid holds the expected count and then until every item's
 * thumbnail is cached at the item type's width. The tests cover tab choice, thumbnail caching,
 * categories and paging, downloading, cancelling and server failures. setUp empties the store
 * folders because their Constants paths stay the same for the whole run.
 */
package com.renvenix.mydiary.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.application.GlobalApplication;
import com.renvenix.mydiary.server.StandInServer;
import com.renvenix.mydiary.store.model.StoreItem;
import com.renvenix.mydiary.store.view.CategoryView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Both shadows replace Robolectric's default TabHost shadows, and the store's tab indicators
 * depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StoreActivityTest.RealTabHost.class, StoreActivityTest.RealTabSpec.class})
public class StoreActivityTest {

    /** Robolectric's ShadowTabHost keeps tabs as specs, without indicator views; the store's tabs need the real TabHost. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // This shadow has no methods, so TabSpec's own code runs, as the real TabHost needs.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** A server that answers every request with an error. */
    private static final HttpHandler FAILING = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // Every path this handler serves fails with a 500 status and an empty body.
            StandInServer.send(exchange, 500, "text/plain", new byte[0]);
        }
    };

    // Reassigned by each `open`. A test that reopens the store destroys the previous controller
    // first.
    private ActivityController<StoreActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Constants keeps the folders of the first test's application: empty them of earlier downloads.
        for (String path : new String[] {Constants.PATH_STORE_BG_ITEM, Constants.PATH_STORE_BG_THUMB,
                Constants.PATH_STORE_STICKER_ITEM, Constants.PATH_STORE_STICKER_THUMB}) {
            // listFiles returns null for a folder that does not exist, and the loop then skips it.
            File[] files = new File(path).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /** The intent EditSCanvasActivity.goStore sends: tab 0 wallpaper, 1 sticker. */
    private StoreCommonFragment open(int tab) throws Exception {
        Intent intent = new Intent(GlobalApplication.getInstance(), StoreActivity.class).putExtra("KEY_ID_TAB_START", tab);
        controller = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        // Idling the main looper runs the fragment work the activity posted, so the fragment
        // exists before the manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<StoreCommonFragment> fragments = new ArrayList<StoreCommonFragment>();
        for (Fragment fragment : controller.get().getFragmentManager().getFragments()) {
            fragments.add((StoreCommonFragment) fragment);
        }
        // Exactly one fragment, the one for the requested tab, must be attached; any other
        // fragment type fails the cast.
        assertEquals(1, fragments.size());
        return fragments.get(0);
    }

    private static GridView grid(StoreCommonFragment fragment) {
        // The grid id follows the fragment type, so any fragment that is not a wallpaper fragment
        // is read as a sticker one.
        return (GridView) fragment.getView().findViewById(fragment instanceof StoreWallpaperFragment
                ? R.id.storeWallpaperItemGridView : R.id.storeStickerItemGridView);
    }

    // Checks first, then sleeps 20 ms and idles the main looper, so updates posted from download
    // threads reach the views between checks. After 15 s it fails with an AssertionError.
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void waitForItems(final StoreCommonFragment fragment, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid(fragment).getAdapter().getCount() == count;
            }
        });
        // A full item count is not enough, because thumbnails download after the list. Every item
        // in the current category must be caching, and its file must decode to the type's
        // thumbnail width. A file still being written fails the width check, so polling continues.
        final File thumbs = fragment.getCurrentItemType().getThumbDirectory();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (StoreItem item : fragment.getItemSupplier().getItemList(fragment.getCurrentCategoryIndex())) {
                    if (!fragment.getImageManager().isThumbCaching(item.getRegisterDate())
                            || width(new File(thumbs, fragment.getImageManager().getFixedThumbName(item.getRegisterDate())))
                                    != fragment.getCurrentItemType().getThumbWidth()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** The width of the image in file; a file still being written may read as anything. */
    private static int width(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is read, to get its size without loading the pixels.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(file.getPath(), options);
        } catch (RuntimeException e) {
            // A decode that throws counts as width 0, so a half-written file keeps the wait going
            // instead of ending the test.
            return 0;
        }
        return options.outWidth;
    }

    private static StoreItem item(StoreCommonFragment fragment, int position) {
        return (StoreItem) grid(fragment).getAdapter().getItem(position);
    }

    private static View cell(StoreCommonFragment fragment, int position, int id) {
        GridView grid = grid(fragment);
        // getChildAt counts only the visible rows, so the adapter position is shifted by the first
        // visible position. A position off the screen has no child.
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(id);
    }

    @Test
    public void opensOnTheTabTheEditorAsksFor() throws Exception {
        StoreCommonFragment fragment = open(1);
        assertTrue(fragment instanceof StoreStickerFragment);
        // The sticker tab's first page holds 10 items, all of type "Sticker".
        waitForItems(fragment, 10);
        for (int i = 0; i < 10; i++) {
            assertEquals("Sticker", item(fragment, i).getType());
        }
    }

    @Test
    public void browsesWallpapersAndKeepsThumbnailsForTheNextVisit() throws Exception {
        StoreCommonFragment fragment = open(0);
        assertTrue(fragment instanceof StoreWallpaperFragment);
        // The first wallpaper page holds 12 items. Item 0 is marked new and can be added, while
        // item 8 is not new.
        waitForItems(fragment, 12);
        StoreItem newest = item(fragment, 0);
        assertEquals("WallPaper", newest.getType());
        assertEquals(View.VISIBLE, cell(fragment, 0, R.id.storeWallpaperItemNewIconImageView).getVisibility());
        assertEquals(View.VISIBLE, cell(fragment, 0, R.id.storeWallpaperItemAddIconImageView).getVisibility());
        assertNotNull(((android.widget.ImageView) cell(fragment, 0, R.id.storeWallpaperItemImageView)).getDrawable());
        assertFalse(item(fragment, 8).isNew());
        String thumbName = fragment.getImageManager().getFixedThumbName(newest.getRegisterDate());
        assertEquals("WallPaper_General_general1.png", thumbName);
        // The store is destroyed and reopened without setUp running again, so the thumbnail saved
        // on the first visit must still be cached.
        controller.pause().stop().destroy();

        StoreCommonFragment again = open(0);
        assertTrue(again.getImageManager().isCaching(thumbName));
    }

    @Test
    public void changesCategoryAndLoadsTheNextPage() throws Exception {
        StoreCommonFragment fragment = open(0);
        waitForItems(fragment, 12);
        CategoryView categories = (CategoryView) fragment.getView().findViewById(R.id.storeWallpaperCategoryView);
        // Category 4 lists 3 items, each with category index 4. Back in category 0, selecting the
        // last of 12 items loads the next page, which brings the count to 14.
        categories.getItemButtonFromCategoryIndex(4).performClick();
        waitForItems(fragment, 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(4, item(fragment, i).getCategoryIndex());
        }
        categories.getItemButtonFromCategoryIndex(0).performClick();
        waitForItems(fragment, 12);
        grid(fragment).setSelection(11);
        waitForItems(fragment, 14);
    }

    @Test
    public void downloadsAWallpaperWhereTheEditorReadsIt() throws Exception {
        final StoreCommonFragment fragment = open(0);
        waitForItems(fragment, 12);
        cell(fragment, 0, R.id.storeWallpaperItemImageView).performClick();
        // The download is saved under the same name as its thumbnail. Width 800 means it has been
        // fully written.
        final File image = new File(Constants.SAVE_SAMM_DIR_BG, "WallPaper_General_general1.png");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return width(image) == 800;
            }
        });
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        assertEquals(800, options.outWidth);
        assertEquals(1280, options.outHeight);
        assertTrue(item(fragment, 0).isSameItemState(StoreItem.ItemState.COMPLETE));
        // A finished download also leaves a copy in the item folder, the item reaches COMPLETE,
        // and its add icon is hidden.
        assertTrue(new File(Constants.SAVE_SAMM_DIR_BG_ITEM, image.getName()).exists());
        assertEquals(View.INVISIBLE, cell(fragment, 0, R.id.storeWallpaperItemAddIconImageView).getVisibility());
    }

    @Test
    public void cancelsAStickerDownload() throws Exception {
        final StoreCommonFragment fragment = open(1);
        waitForItems(fragment, 10);
        cell(fragment, 0, R.id.storeStickerItemImageView).performClick();
        // The stop icon is clicked right after the download starts, and the item returns to READY.
        cell(fragment, 0, R.id.storeStickerItemStopIconImageView).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item(fragment, 0).isSameItemState(StoreItem.ItemState.READY);
            }
        });
        // The pause gives any late write time to appear before checking that no file was kept.
        Thread.sleep(300);
        assertFalse(new File(Constants.SAVE_SAMM_DIR_STIKER_ITEM, "Sticker_General_general1.png").exists());
        assertEquals(View.VISIBLE, cell(fragment, 0, R.id.storeStickerItemAddIconImageView).getVisibility());
    }

    @Test
    public void showsFailuresAndLetsTheItemBeTriedAgain() throws Exception {
        // With the list request failing, opening the store shows the store_01 dialog.
        StandInServer.addContext("/contents/list", FAILING);
        open(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals(GlobalApplication.getInstance().getString(R.string.store_01),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The server is started again before the normal list is expected.
        TestSupport.startServer();
        final StoreCommonFragment fragment = open(1);
        waitForItems(fragment, 10);
        // Only downloads fail now, while the list still loads. The item shows the store_02 toast
        // and goes back to READY, so it can be tapped again.
        StandInServer.addContext("/public/", FAILING);
        cell(fragment, 0, R.id.storeStickerItemImageView).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GlobalApplication.getInstance().getString(R.string.store_02).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(item(fragment, 0).isSameItemState(StoreItem.ItemState.READY));

        TestSupport.startServer();
        cell(fragment, 0, R.id.storeStickerItemImageView).performClick();
        final File image = new File(Constants.SAVE_SAMM_DIR_STIKER_ITEM, "Sticker_General_general1.png");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the server is started again, the same tap downloads the sticker, and a
                // width of 240 shows the whole file was written.
                return width(image) == 240;
            }
        });
    }
}
