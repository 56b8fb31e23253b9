/*
 * Keeps bitmaps for one item type in two caches, one for thumbnail-sized and one for image-sized
 * bitmaps, and mirrors them as PNG files in the type's thumb and image directories. Construction
 * reads any existing files in those directories into the caches and then creates the directories
 * that are missing. Bitmaps are routed by exact width and height, and file names are built from
 * the StoreItem that the StoreItemSupplier holds for a register date, so an item must be added
 * there before its images are cached. requestCancelCache and requestCacheImage share the item's
 * state to drop a pending full image, and the three notify methods follow the container's resume,
 * pause and destroy.
 */
package com.renvenix.mydiary.store.manage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.renvenix.mydiary.common.util.ImageUtil;
import com.renvenix.mydiary.store.cache.ImageCache;
import com.renvenix.mydiary.store.cache.ImageFetcher;
import com.renvenix.mydiary.store.connect.StoreConstant;
import com.renvenix.mydiary.store.model.StoreItem;

import ennote.yatoyato.stacklog.StackLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.ThreadPoolExecutor;

import lib.resload.core.ThreadPoolBuilder;

public class ImageCacheManager {
	
	private static final String LOGTAG = ImageCacheManager.class.getSimpleName();

	public static final String NAME_CACHE_DIRECTORY = "StoreCache";
	
	public static final Bitmap.CompressFormat FORMAT_COMPRESS_BITMAP_DEFAULT = Bitmap.CompressFormat.PNG;
	
	public static final int VALUE_COMPRESS_BITMAP_QUALITY = 100;
	/**
	 * Fraction of memory given to the thumbnail cache only; the image cache is built with default
	 * params.
	 */
	public static final float VALUE_CACHE_MEMORY_SIZE_RATIO = 0.25f;
	
	private Context context;
	
	private ImageFetcher thumbFetcher;
	private ImageFetcher imageFetcher;
	
	private StoreConstant.ItemType itemType;
	
	private StoreItemSupplier itemSupplier;
	
	private String[] filenameCategoryList;
	
	private ThreadPoolExecutor threadPool;
	
	public ImageCacheManager(Context context,
			StoreConstant.ItemType itemType,
			StoreItemSupplier itemManager,
			int filenameCategoryListId) {
		this.context = context;
		this.itemType = itemType;
		this.itemSupplier = itemManager;
		// These strings are handed to StoreItem when building file and thumb names, so names
		// depend on this array.
		this.filenameCategoryList = this.context.getResources().getStringArray(filenameCategoryListId);
		initialize();
	}
	
	private void initialize() {
		initResource();
		initImageFetcher();
		// Loading must come after initImageFetcher, because loadFiles checks and fills both
		// caches.
		loadFixedDirectory();
	}
	
	private void initResource() {
		threadPool = new ThreadPoolBuilder().create();
	}
	
	private void initImageFetcher() {
		thumbFetcher = new ImageFetcher(context, itemType.getThumbWidth(), itemType.getThumbHeight());
		imageFetcher = new ImageFetcher(context, itemType.getImageWidth(), itemType.getImageHeight());
		
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this.context, NAME_CACHE_DIRECTORY);
		cacheParams.setMemCacheSizePercent(this.context, VALUE_CACHE_MEMORY_SIZE_RATIO);
		// The context must be an Activity here, or the cast throws ClassCastException.
		thumbFetcher.addImageCache(((Activity)this.context).getFragmentManager(), cacheParams);
		
		cacheParams = new ImageCache.ImageCacheParams(this.context, NAME_CACHE_DIRECTORY);
		imageFetcher.addImageCache(((Activity)this.context).getFragmentManager(), cacheParams);
	}
	
	/**
	 * activate the loading mechanism for latest bitmap.
	 */
	public void notifyContainerOnResume() {
		thumbFetcher.setExitTasksEarly(false);
		imageFetcher.setExitTasksEarly(false);
	}
	
	/**
	 * suspend the loading mechanism and flush the caches.
	 */
	public void notifyContainerOnPause() {
		thumbFetcher.setExitTasksEarly(true);
		thumbFetcher.flushCache();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}
	
	/**
	 * close the caches when the containing surface is closed.
	 */
	public void notifyContainerOnDestroy() {
		thumbFetcher.closeCache();
		imageFetcher.closeCache();
	}
	
	/**
	 * Used when loading files from disk, with the file name as the key; a thumb-sized bitmap goes
	 * into the thumbnail cache and a bitmap of neither size is only logged.
	 */
	private void addBitmap(String key, Bitmap image) {
		if (isThumbBitmap(image)) {
			thumbFetcher.addBitmap(key, image);
		} else if (isImageBitmap(image)) {
		} else {
			StackLog.w(LOGTAG, "addBitmap: add bitmap that takes undefined size.");
		}
	}
	
	/**
	 * The key is the item's fixed thumb name, the same name storeFixedBitmap writes, so a later
	 * load from disk finds it under the same key.
	 */
	private void addBitmap(Bitmap bitmap, long registerDate) {
		if (isThumbBitmap(bitmap)) {
			thumbFetcher.addBitmap(getFixedThumbName(registerDate), bitmap);
		} else if (isImageBitmap(bitmap)) {
		} else {
			StackLog.w(LOGTAG, "addBitmap: add bitmap that takes undefined size.");
		}
	}
	
	public Bitmap getBitmap(String key) {
		Bitmap result;
		// The thumbnail cache is asked first; null comes back when neither cache holds the key.
		if (thumbFetcher.isCaching(key)) {
			result = thumbFetcher.getBitmap(key);
		} else if (imageFetcher.isCaching(key)) {
			result = imageFetcher.getBitmap(key);
		} else {
			StackLog.d(LOGTAG, "getBitmap: image is not found: key: " + key);
			result = null;
		}
		return result;
	}
	
	public Drawable getDrawable(String key) {
		return ImageUtil.convertBitmapToDrawable(this.context, getBitmap(key));
	}
	
	/**
	 * add image or its thumbnail to the cache and store it as a file.
	 * 
	 * @param image
	 * @param registerDate
	 */
	public void requestCacheImage(Drawable image, long registerDate) {
		requestCacheImage(ImageUtil.convertDrawableToBitmap(image), registerDate);
	}
	
	/**
	 * add image or its thumbnail to the cache and store it as a file.
	 * if loading of the item is being canceled, the image is dropped.
	 * 
	 * @param image
	 * @param registerDate
	 */
	public void requestCacheImage(final Bitmap image, final long registerDate) {
		// Only an image-sized bitmap can be dropped: if requestCancelCache marked the item
		// CANCELING, the bitmap is neither cached nor written and the item returns to READY, while
		// thumbnails are always kept.
		StoreItem storeItem = itemSupplier.getItem(registerDate);
		if (isImageBitmap(image) &&
			storeItem.getItemState() == StoreItem.ItemState.CANCELING) {
			storeItem.setItemState(StoreItem.ItemState.READY);
			StackLog.d(LOGTAG, "canceling of item load is completed.");
			return;
		} else {
			addBitmap(image, registerDate);
			// Compressing and writing the PNG runs on the pool so the caller does not wait on file
			// IO.
			threadPool.submit(new Runnable() {
				
				@Override
				public void run() {
					storeFixedBitmap(image, registerDate);
				}
			});
		}
	}
	
	public void requestCancelCache(long registerDate) {
		StoreItem storeItem = itemSupplier.getItem(registerDate);
		storeItem.setItemState(StoreItem.ItemState.CANCELING);
	}
	
	/**
	 * Clears item drawables, then caches, then files; with isImageOnly true, thumbnails survive at
	 * all three levels.
	 */
	public void clear(boolean isImageOnly) {
		clearQuickImage(isImageOnly);
		clearCache(isImageOnly);
		clearFixedBitmap(isImageOnly);
	}
	
	/**
	 * clear drawable in StoreItems
	 * 
	 * @param isImageOnly
	 */
	private void clearQuickImage(boolean isImageOnly) {
		Collection<StoreItem> itemList = itemSupplier.getAllItems();
		for (StoreItem storeItem : itemList) {
			if (!isImageOnly) {
				storeItem.removeThumbDrawable();
			}
			storeItem.removeImageDrawable();
		}
	}
	
	/**
	 * clear bitmap in fetcher caches
	 * 
	 * @param isImageOnly
	 */
	private void clearCache(boolean isImageOnly) {
		if (!isImageOnly) {
			thumbFetcher.clearCache();
		}
		imageFetcher.clearCache();
	}
	
	/**
	 * clear actual file stored in device memory
	 * 
	 * @param isImageOnly
	 */
	private void clearFixedBitmap(boolean isImageOnly) {
		File[] directoryList;
		if (isImageOnly) {
			directoryList = new File[] {
					itemType.getImageDirectory()
				};
		} else {
			directoryList = new File[] {
					itemType.getThumbDirectory(),
					itemType.getImageDirectory()
				};
		}
		
		for (File directory : directoryList) {
			File[] imageFiles = directory.listFiles();
			// listFiles returns null when the directory is missing or cannot be read, and that
			// directory is skipped.
			if (imageFiles == null) {
				continue;
			}
			for (File file : imageFiles) {
				file.delete();
			}
		}
	}
	
	/**
	 * load fixed-name bitmaps from the thumb and image directories, then create the directories if missing.
	 */
	private void loadFixedDirectory() {
		File[] directoryList = new File[] {
				itemType.getThumbDirectory(),
				itemType.getImageDirectory(),
			};
		loadDirectories(directoryList);
		
		// Directories are made after loading; a missing one simply yields no files.
		makeDirectories(directoryList);
	}
	
	/**
	 * store bitmap as a file with the fixed name of its item.
	 * 
	 * @param bitmap
	 * @param registerDate
	 */
	private void storeFixedBitmap(Bitmap bitmap, long registerDate) {
		File file = null;
		try {
			// A thumb-sized bitmap goes to the thumb directory under the thumb name; any other
			// size is written to the image directory under the file name.
			if (isThumbBitmap(bitmap)) {
				file = new File(itemType.getThumbDirectory().getCanonicalPath(),
						getFixedThumbName(registerDate));
			} else if (isImageBitmap(bitmap)){
				file = new File(itemType.getImageDirectory().getCanonicalPath(),
						getFixedFileName(registerDate));
			} else {
				//default process does nothing in cache
				file = new File(itemType.getImageDirectory().getCanonicalPath(),
						getFixedFileName(registerDate));
				StackLog.w(LOGTAG, "addBitmap: store bitmap that takes undefined size.");
			}
		} catch (IOException e) {
			StackLog.e(LOGTAG, e);
		}
		storeBitmapFile(bitmap, file);
	}
	
	private void storeBitmapFile(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality value of 100 for this format.
			bitmap.compress(FORMAT_COMPRESS_BITMAP_DEFAULT,
					VALUE_COMPRESS_BITMAP_QUALITY,
					out);
		} catch (FileNotFoundException e) {
			StackLog.e(LOGTAG, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					StackLog.e(LOGTAG, e);
				}
			}
		}
	}
	
	private void loadDirectories(File... directories) {
		File[] subFileList;
		for (File directory : directories) {
			subFileList = directory.listFiles();
			if (subFileList != null) {
				loadFiles(subFileList);
			}
		}
	}
	
	private void loadFiles(File... files) {
		for (File file : files) {
			try {
				// A file whose name is already a key in either cache is not decoded again.
				if (!isCaching(file.getName())) {
					Drawable drawable = Drawable.createFromPath(file.getCanonicalPath());
					addBitmap(file.getName(),
							ImageUtil.convertDrawableToBitmap(drawable));
				}
			} catch (IOException e) {
				StackLog.e(LOGTAG, e);
			}
		}
	}
	
	private void makeDirectories(File... directories) {
		for (File directory : directories) {
			if (!directory.exists()) {
				directory.mkdirs();
			}
		}
	}
	
	public boolean isCaching(String key) {
		return imageFetcher.isCaching(key) || thumbFetcher.isCaching(key);
	}
	
	public boolean isThumbCaching(long registerDate) {
		return thumbFetcher.isCaching(getFixedThumbName(registerDate));
	}
	
	/**
	 * Checks the file on disk, not the caches.
	 */
	public boolean isImageExist(long registerDate) {
		return new File(itemType.getImageDirectory(),
				getFixedFileName(registerDate)).exists();
	}
	
	public boolean isThumbBitmap(Bitmap bitmap) {
		// Both dimensions must match exactly; a bitmap one pixel off in either is neither thumb
		// nor image.
		return bitmap.getWidth() == itemType.getThumbWidth() &&
				bitmap.getHeight() == itemType.getThumbHeight();
	}
	
	public boolean isImageBitmap(Bitmap bitmap) {
		return bitmap.getWidth() == itemType.getImageWidth() &&
				bitmap.getHeight() == itemType.getImageHeight();
	}
	
	/**
	 * return file name, constructed from store item.
	 * 
	 * @param registerDate: key of item
	 * @return
	 */
	public String getFixedFileName(long registerDate) {
		return itemSupplier.getItem(registerDate).getFileName(
				filenameCategoryList);
	}
	
	/**
	 * return thumb name, constructed from store item.
	 * 
	 * @param registerDate: key of item
	 * @return
	 */
	public String getFixedThumbName(long registerDate) {
		return itemSupplier.getItem(registerDate).getThumbFileName(
				filenameCategoryList);
	}
	
	/**
	 * return the file name categories used to build item file names.
	 * 
	 * @return
	 */
	public String[] getFilenameCategoryList() {
		return filenameCategoryList;
	}
}
