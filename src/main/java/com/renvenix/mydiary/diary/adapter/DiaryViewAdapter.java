/*
 * Supplies rows for a list of a diary's pages, where an entry whose weather field equals "cover"
 * is drawn as the diary cover and every other entry as a paper image. getView reuses inflated rows
 * through a FlipHolder stored as the view tag and switches which of the two layouts is visible.
 * Cover images come from resource-id maps in the DiaryListManager singleton when present; other
 * images are decoded from files by getImage and cached in imageMap behind soft references.
 * removeThumnailImage and removeAllThumnailImage drop cache entries, while dispose recycles the
 * bitmaps of cached drawables that are still reachable.
 */
package com.renvenix.mydiary.diary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DiaryViewAdapter extends BaseAdapter
{
    ArrayList<PaperModel>               paperList  = null;
    
    Context                             context    = null;
    
    /**
     * Soft references let the garbage collector clear cached drawables under memory pressure;
     * getImage then decodes the file again.
     */
    public HashMap<String, SoftReference<Drawable>> imageMap = new HashMap<String, SoftReference<Drawable>>();
    
    public DiaryViewAdapter(Context context, ArrayList<PaperModel> paperList)
    {
        this.paperList = paperList;
        this.context = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FlipHolder holder = null;

        // A new row gets its child views looked up once and kept in a FlipHolder; a recycled row
        // reuses the holder from its tag.
        if (convertView == null)
        {
            holder = new FlipHolder();
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.diary_flip_adapter, null);

            holder.paperLayout = (LinearLayout)convertView.findViewById(R.id.diary_flip_adapter_paper_layout);
            holder.imageView = (ImageView)convertView.findViewById(R.id.diary_flip_adapter_image);
            holder.diaryLayout = (LinearLayout)convertView.findViewById(R.id.diary_flip_adapter_diary_layout);
            holder.coverText = (TextView)convertView.findViewById(R.id.diaryviewer_viewflipper_title);
            holder.diaryImageView = (ImageView)convertView.findViewById(R.id.diary_flip_adapter_diary_image);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (FlipHolder)convertView.getTag();
        }

        PaperModel paperModel = paperList.get(position);

        // The weather field doubles as the cover marker, and for a cover the title text comes from
        // the date-type field.
        if (paperModel.getWeather() != null && paperModel.getWeather().equals("cover"))
        {
            holder.paperLayout.setVisibility(View.GONE);
            holder.diaryLayout.setVisibility(View.VISIBLE);

            holder.coverText.setText(paperModel.getDateType());

            if (paperModel.getCoverColor() != null)
            {
                // The colour string is parsed as a decimal int colour; a non-numeric value throws
                // NumberFormatException.
                holder.coverText.setTextColor(Integer.valueOf(paperModel.getCoverColor()));
            }
            
            int thumnailTopRes = 0;
            if (paperModel.getCoverTopPath() != null && !paperModel.getCoverTopPath().equals("") && DiaryListManager.getInstance().coverViewTopImage.get(paperModel.getCoverTopPath()) != null)
            {
                thumnailTopRes = DiaryListManager.getInstance().coverViewTopImage.get(paperModel.getCoverTopPath());
                holder.coverText.setBackgroundResource(thumnailTopRes);
            }
            else
            {
                holder.coverText.setBackgroundResource(R.drawable.diarylist_1);
            }
            
            if (DiaryListManager.getInstance().coverFullImage.get(paperModel.getFilePath()) != null)
            {
                holder.diaryImageView.setBackgroundResource(DiaryListManager.getInstance().coverFullImage.get(paperModel.getFilePath()));
            }
            else
            {
                Drawable drawable = getImage(paperModel.getFilePath());
                // getImage may return null, which leaves the cover image with no background.
                holder.diaryImageView.setBackgroundDrawable(drawable);
            }
            
        }
        else
        {
            holder.diaryLayout.setVisibility(View.GONE);
            holder.paperLayout.setVisibility(View.VISIBLE);

            Drawable drawable = getImage(paperModel.getFilePath());

            if (drawable != null)
            {
                holder.imageView.setBackgroundDrawable(drawable);
            }
            else
            {
                // Clearing the background keeps a recycled row from showing the previous page's
                // image when no file could be loaded.
                holder.imageView.setBackgroundDrawable(null);
            }
        }

        return convertView;
        
    }
    
    public Drawable getImage(String path)
    {
        Drawable drawable = null;
        
        // A present entry whose soft reference was cleared yields null, so the file is decoded
        // again below.
        if (imageMap.get(path) != null)
        {
            drawable = imageMap.get(path).get();
        }
        
        if (drawable == null)
        {
            // File rejects a null path with NullPointerException, so callers must pass a non-null
            // path.
            File file = new File(path);
            
            if (file.exists())
            {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // decodeFile returns null for an unreadable or non-image file; nothing is cached
                // then, so the next call tries again.
                if (bitmap != null)
                {
                    drawable = new BitmapDrawable(this.context.getResources(), bitmap);
                    imageMap.put(path, new SoftReference<Drawable>(drawable));
                }
            }
        }
        
        return drawable;
    }
    
    public void removeThumnailImage(final String path)
    {
        // Only drops the cache entry; the bitmap is not recycled and may still be shown by a row.
        imageMap.remove(path);
    }
    
    /**
     * 이미지 데이터 초기화
     */
    public void removeAllThumnailImage()
    {
        imageMap.clear();
    }
    
    /**
     * 이미지 리사이클
     */
    public void dispose()
    {
        // Each cached drawable still reachable has its bitmap recycled; cleared references give
        // null, which fails the instanceof test and is skipped.
        if (imageMap != null)
        {
            Iterator<SoftReference<Drawable>> thumbDrawableIterator = imageMap.values().iterator();
            
            if (thumbDrawableIterator != null)
            {
                while (thumbDrawableIterator.hasNext())
                {
                    Drawable thumbDrawable = thumbDrawableIterator.next().get();
                    
                    if (thumbDrawable instanceof BitmapDrawable)
                    {
                        ((BitmapDrawable)thumbDrawable).getBitmap().recycle();
                    }
                }
            }
        }
        
    }
    
    @Override
    public int getCount()
    {
        return paperList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return paperList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The item id is the page model's idx, not the list position.
        return paperList.get(position).getIdx();
    }
    
    /**
     * Holds one row's child views, so getView looks them up only once per inflated row.
     */
    class FlipHolder
    {
        // 종이 이미지
        public LinearLayout paperLayout = null;
        
        public ImageView    imageView   = null;
        
        // 표지
        public LinearLayout diaryLayout = null;
        
        public TextView     coverText   = null;
        
        public ImageView    diaryImageView = null;
    }
    
}
