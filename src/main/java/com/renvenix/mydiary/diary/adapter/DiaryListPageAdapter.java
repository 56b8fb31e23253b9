/*
 * Supplies the pages of a ViewPager that shows diary covers, one page per entry of the shared data
 * list. instantiateItem only inflates a page, starts it shrunk to 0.8 and half transparent, and
 * stores its position in a DiaryIdView. The binding of title, colour, top image and thumbnail
 * happens in isViewFromObject, which ViewPager calls whenever it matches a view to its key object,
 * so a page is rebound each time it is matched. Images come first from resource maps in the
 * DiaryListManager singleton, then from its file-loaded drawable, and otherwise from a
 * placeholder. Click and long-click share one isClickCheck flag that ignores further taps for 100
 * ms after either fires.
 */
package com.renvenix.mydiary.diary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.diary.DiaryIdView;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.drop.DropModel;
import com.renvenix.mydiary.paper.interfaces.OnCheckBoxClickListener;
import com.renvenix.mydiary.paper.interfaces.OnItemClickListener;
import com.renvenix.mydiary.paper.interfaces.OnItemLongClickListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class DiaryListPageAdapter extends PagerAdapter
{
    private Context                     context                     = null;
    
    private ArrayList<DropModel>        dataList                    = null;
    
    /**
     * True while a tap may be dispatched; the click and long-click handlers clear it and a Handler
     * sets it back 100 ms later, so a second tap within that window is dropped.
     */
    private boolean                     isClickCheck                = true;
    
    /**
     * Only read and written through isMoveEdit and setMoveEdit in this class.
     */
    private boolean                     isMoveEdit                  = true;
    
    /**
     * Only read and written through isCheck and setCheck in this class.
     */
    private boolean                     isCheck                     = false;
    
    /**
     * Assigned in the constructor to the same map object that DiaryListManager holds, not to a new
     * map.
     */
    public HashMap<String, SoftReference<Drawable>> imageMap                    = null;
    
    // onclick 이벤트
    private OnItemClickListener         onItemClickListener         = null;
    
    private OnItemLongClickListener     onItemLongClickListener     = null;
    
    /**
     * 다이어리 리스트 페이지 어댑터
     * 
     * @param context
     * @param dataList
     * @param isMoveEdit
     * @param onCheckBoxClickListener
     * @param onItemClickListener
     * @param onItemLongClickListener
     */
    public DiaryListPageAdapter(Context context, ArrayList<DropModel> dataList, boolean isMoveEdit, OnCheckBoxClickListener onCheckBoxClickListener,
            OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener)
    {
        this.context = context;
        this.dataList = dataList;
        this.isMoveEdit = isMoveEdit;
        this.onItemClickListener = onItemClickListener;
        this.onItemLongClickListener = onItemLongClickListener;
        this.imageMap = DiaryListManager.getInstance().imageMap;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.diary_list_page_adapter, null);
        
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        view.setAlpha(0.5f);
        
        final DiaryIdView diaryIdView = (DiaryIdView)view.findViewById(R.id.diary_list_page_adapter_position);
        // The stored position is how isViewFromObject and both tap handlers find the data entry
        // this page shows.
        diaryIdView.setPosition(position);
        
        // The inflated view is also the returned key, so isViewFromObject can match it by
        // identity.
        container.addView(view, 0);
        
        return view;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Only a view that is its own key object gets bound; any other pair returns false
        // untouched.
        boolean ret = view == object;
        if (ret)
        {
            final ImageView thumb = (ImageView)view.findViewById(R.id.diary_list_adapter_thumb);
            TextView title = (TextView)view.findViewById(R.id.diary_list_adapter_title);
            ImageView topImg = (ImageView)view.findViewById(R.id.diary_list_page_adapter_top_img);
            final DiaryIdView diaryIdView = (DiaryIdView)view.findViewById(R.id.diary_list_page_adapter_position);

            // If the list has shrunk below the stored position, the page is not bound and is
            // reported as not matching.
            if (diaryIdView.getPosition() < dataList.size())
            {
                DiaryModel model = (DiaryModel)dataList.get(diaryIdView.getPosition());

                title.setText(model.getTitle());

                if (model.getCoverColor() != null)
                {
                    // The colour is kept as a decimal string and parsed to an int colour; a
                    // non-numeric string makes Integer.valueOf throw NumberFormatException.
                    title.setTextColor(Integer.valueOf(model.getCoverColor()));
                }

                int thumnailTopRes = 0;
                if (model.getCoverTopPath() != null && !model.getCoverTopPath().equals("") && DiaryListManager.getInstance().coverTopImage.get(model.getCoverTopPath()) != null)
                {
                    thumnailTopRes = DiaryListManager.getInstance().coverTopImage.get(model.getCoverTopPath());
                    topImg.setBackgroundResource(thumnailTopRes);
                }
                else
                {
                    topImg.setBackgroundResource(R.drawable.stepthumb_1);
                }

                int thumnailRes = 0;
                // thumnailRes stays 0 when the file path has no resource mapping, which sends the
                // next check to the drawable lookup.
                if (model.getFilePath() != null && !model.getFilePath().equals("") && DiaryListManager.getInstance().diaryCoverImage.get(model.getFilePath()) != null)
                {
                    thumnailRes = DiaryListManager.getInstance().diaryCoverImage.get(model.getFilePath());
                }

                if (model.getFilePath() != null && !model.getFilePath().equals("") && thumnailRes != 0)
                {
                    thumb.setImageResource(thumnailRes);
                }
                else
                {
                    // Reached for a null or empty path too; the manager's result decides between
                    // the loaded drawable and the no-image placeholder.
                    Drawable drawable = DiaryListManager.getInstance().getImage(context, model.getFilePath());
                    if (drawable != null)
                    {
                        thumb.setImageDrawable(drawable);
                    }
                    else
                    {
                        thumb.setImageResource(R.drawable.paperlist_noimg);
                    }
                }

                // Setting the listener on each bind replaces the previous one, and the position is
                // read at tap time from diaryIdView.
                thumb.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (isClickCheck)
                        {
                            isClickCheck = false;

                            onItemClickListener.onItemClick(0, diaryIdView.getPosition());

                            // The Handler is created on the thread that delivers the click, and
                            // its delayed runnable reopens the tap gate.
                            new Handler().postDelayed(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    isClickCheck = true;
                                }
                            }, 100);
                        }

                    }
                });

                thumb.setOnLongClickListener(new View.OnLongClickListener()
                {

                    @Override
                    public boolean onLongClick(View v)
                    {

                        if (isClickCheck)
                        {
                            isClickCheck = false;

                            onItemLongClickListener.onLongClick(0, diaryIdView.getPosition());

                            new Handler().postDelayed(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    isClickCheck = true;
                                }
                            }, 100);

                        }

                        // Returning false tells the view the long press was not consumed.
                        return false;
                    }
                });

            }
            else
            {
                // Out-of-range position: the view is treated as not belonging to this object.
                ret = false;
            }

        }

        return ret;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager)container).removeView((View)object);
    }
    
    @Override
    public int getCount()
    {
        // Reads the list's live size, so changes to the shared list show only after the pager is
        // notified.
        return this.dataList.size();
    }
    
    public boolean isMoveEdit()
    {
        return isMoveEdit;
    }
    
    public void setMoveEdit(boolean isMoveEdit)
    {
        this.isMoveEdit = isMoveEdit;
    }
    
    public boolean isCheck()
    {
        return isCheck;
    }
    
    public void setCheck(boolean isCheck)
    {
        this.isCheck = isCheck;
    }
}
