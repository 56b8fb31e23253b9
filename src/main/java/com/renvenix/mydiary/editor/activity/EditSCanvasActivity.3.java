package com.renvenix.mydiary.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.editor.adapter.SingleLinePagerAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Diary page editor: holds the canvas, tool buttons and the background, sticker and template
 * panels. It reads its mode from the launch intent.
 */
public class EditSCanvasActivity extends BaseActivity {

    /** init Function List **/
    // -main menu
    private LinearLayout editTextLayout;
    private LinearLayout editPenLayout;
    private ImageButton editPenBtn;
    private ImageButton editEraserBtn;
    private ImageButton editTextBtn;
    private ImageButton editUndoBtn;
    private ImageButton editRedoBtn;
    private ImageButton editBgNTemplateBtn;
    private ImageButton editCalObjectBtn;
    private ImageButton editPictureBtn;

    // -ts menu
    private ImageView editTagLayoutClose;
    private ImageView editStikerTabIcon;
    private ImageView editBgTabIcon;
    private ImageView editTemplateIcon;

    private ImageView editMonthTabIcon;
    private ImageView editWeekTabIcon;

    private LinearLayout editBgTemplateCloseBtn;
    private LinearLayout editObjectCloseBtn;

    private LinearLayout editStikerBtn;
    private LinearLayout editBgBtn;
    private LinearLayout editTemplateBtn;

    private LinearLayout editMonthObjectBtn;
    private LinearLayout editWeekObjectBtn;

    private ImageButton editTagAddBtn;

    private ImageButton editActionbarUpDown;
    private LinearLayout editAddPaperPlusBtn;

    private LinearLayout editBgInfoBtn;
    private LinearLayout editStInfoBtn;

    private View toolbarView;

    // -bg, 스티커 탭
    private View editBgTemplateLayout;
    private View editObjectLayout;

    private LinearLayout editBgLayout;
    private LinearLayout editBgIndicator;
    private ViewPager editBgVp;

    private int bgItemLength;
    private int bgDefaultItemLength;

    private ArrayList<Bitmap> bgItemsArray;
    private ArrayList<String> bgItemsName;

    private LinearLayout bgBalloonLayout;
    private LinearLayout stBalloonLayout;

    private int dgiMonthValue;
    private int dgiYearValue;
    private int dgiDayValue;

    private boolean initBgLayoutFrag;
    private boolean initTemplateLayoutFrag;

    private boolean editPaperMode;

    private int windowWidth, windowHeight;

    // 스크롤 바
    private HorizontalScrollView bgCategoryScroll;
    private HorizontalScrollView stikerCategoryScroll;

    // 여기부터 Intent로 넘어오는 값 받기
    private boolean giDiaryMode;
    public int giDiaryInsertMode;
    private int giDiaryIdx;
    private int giPaperIdx;
    private int giPageNumb;
    private int giPagePosition;
    private String giPositionPath;
    private String giDateType;
    private long giShowDate;
    private boolean giTemplatInsertMode;
    private boolean giTemplateNoPaperIdx;
    private ArrayList<String> giOriginalSaveFullPath;
    private ArrayList<String> giOriginalSaveFileName;
    private ArrayList<String> giThumbSaveFullPath;

    private boolean giTemplateLoad;
    private int giTemplateIDX;
    private int giTemplateCount;
    private String giTemplatePath;
    private boolean isIntroWrite;

    private LinearLayout[] bgItemLayout;
    private SingleLinePagerAdapter bgPagerAdapter;

    private ArrayList<String> downBgItems;
    private String bgItemFilterWord;
    private File bgItemFolder;

    private boolean isShowBgBalloon;
    private boolean isShowStBalloon;

    private boolean isLockExeption;

    private boolean fromDairyComlateActivity;

    private String dateType;

    View.OnClickListener onBgItemClickListener;
    View.OnLongClickListener onLongClickListener;
    View.OnClickListener onBtnClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // let the action bar overlay the content
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // get Window size
        Display windowDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        windowWidth = windowDisplay.getWidth();
        windowHeight = windowDisplay.getHeight();

        // Features must be requested before the content view is set, so requestFeature stays above
        // this line; Android throws if a feature is requested after content has been added.
        setContentView(R.layout.edit_scanvas_activity);

        // Launch extras are read before init so that the fields are filled when setup runs.
        getIntentValue();

        /** main view 초기화 **/
        init();
    }

    /** init */
    private void getIntentValue() {
        Intent i = getIntent();
        giDiaryMode = i.getBooleanExtra("NEW_PAPER", false);
        // Missing int extras read as -1. Missing string and list extras read as null.
        giDiaryInsertMode = i.getIntExtra("DIARY_PROCESS", -1);
        giDiaryIdx = i.getIntExtra("IDX", -1);
        giPaperIdx = i.getIntExtra("PaperIdx", -1);
        giPageNumb = i.getIntExtra("PaperPageNum", -1);
        giPagePosition = i.getIntExtra("paperPosition", -1);
        giPositionPath = i.getStringExtra("PaperPath");
        giTemplatInsertMode = i.getBooleanExtra("template_insert_mode", false);
        giTemplateLoad = i.getBooleanExtra("template_mode", false);
        // Unlike the other ints, a missing template index or count keeps the field's current
        // value, which is 0 on a fresh instance, not -1.
        giTemplateIDX = i.getIntExtra("template_idx", giTemplateIDX);
        giTemplateCount = i.getIntExtra("template_count", giTemplateCount);
        giTemplatePath = i.getStringExtra("template_path");
        giTemplateNoPaperIdx = i.getBooleanExtra("template_insert_mode_no_paper_idx", false);

        isIntroWrite = i.getBooleanExtra("isIntroWrite", false);
        isLockExeption = i.getBooleanExtra("is_lock_exeption", false);

        fromDairyComlateActivity = i.getBooleanExtra("from_dairy_comlate_activity", false);

        editPaperMode = i.getBooleanExtra("edit_paper_mode", false);
        // A missing show date reads as 0.
        giShowDate = i.getLongExtra("show_date", 0);
        giDateType = i.getStringExtra("date_type");

        giOriginalSaveFullPath = i.getStringArrayListExtra("original_save_full_path");
        giOriginalSaveFileName = i.getStringArrayListExtra("original_save_file_name");
        giThumbSaveFullPath = i.getStringArrayListExtra("thumb_save_full_path");
    }

    // INTENT 넘겨
    private Intent putIntentValue(Intent i) {
        i.putExtra("year_int", dgiYearValue);
        i.putExtra("month_int", dgiMonthValue);
        i.putExtra("day_int", dgiDayValue);
        i.putExtra("show_type", dateType);
        return i;
    }

    private void init() {
        setActionbar();
        setFolder();
        /** scanvas 설정 및 붙이기 **/
        initSCanvas();
        // Button 초기화
        // -1. 펜 버튼
        editTextLayout = (LinearLayout) findViewById(R.id.edit_text_layout);
        editPenLayout = (LinearLayout) findViewById(R.id.edit_pen_layout);

        editPenBtn = (ImageButton) findViewById(R.id.edit_pen_btn);

        // -2. 글씨 버튼
        editTextBtn = (ImageButton) findViewById(R.id.edit_text_btn);

        // -3. 지우개 버튼
        editEraserBtn = (ImageButton) findViewById(R.id.edit_eraser_btn);

        // -히스토리(되돌리기) 버튼
        editUndoBtn = (ImageButton) findViewById(R.id.edit_undo_btn);

        // -재실행 버튼
        editRedoBtn = (ImageButton) findViewById(R.id.edit_redo_btn);

        editBgNTemplateBtn = (ImageButton) findViewById(R.id.edit_bg_template_btn);

        editCalObjectBtn = (ImageButton) findViewById(R.id.edit_stiker_object_btn);

        editPictureBtn = (ImageButton) findViewById(R.id.edit_picture_btn);

        editBgBtn = (LinearLayout) findViewById(R.id.edit_bg_btn);

        editStikerBtn = (LinearLayout) findViewById(R.id.edit_stiker_btn);

        // -아이템 탭 쪽 -- 닫기
        editTagLayoutClose = (ImageView) findViewById(R.id.edit_tag_close_iv);

        editBgTabIcon = (ImageView) findViewById(R.id.edit_bg_tab_icon);

        editStikerTabIcon = (ImageView) findViewById(R.id.edit_stiker_tab_icon);

        editTemplateIcon = (ImageView) findViewById(R.id.edit_template_icon);

        editMonthTabIcon = (ImageView) findViewById(R.id.edit_month_tab_icon);

        editWeekTabIcon = (ImageView) findViewById(R.id.edit_week_tab_icon);

        // -edit top tab 태그 추가 버튼
        editTagAddBtn = (ImageButton) findViewById(R.id.edit_tag_add_btn);

        // -edit top action bar "up down 이미지 나오는 버튼"
        editActionbarUpDown = (ImageButton) findViewById(R.id.edit_actionbar_updown_btn);

        // -edit top action bar " 페이지 추가 버튼"
        editAddPaperPlusBtn = (LinearLayout) findViewById(R.id.edit_add_paper_plus_btn);

        editTemplateBtn = (LinearLayout) findViewById(R.id.edit_template_btn);

        editMonthObjectBtn = (LinearLayout) findViewById(R.id.edit_month_object_btn);

        editWeekObjectBtn = (LinearLayout) findViewById(R.id.edit_week_object_btn);

        editBgTemplateCloseBtn = (LinearLayout) findViewById(R.id.edit_bg_template_close);

        editObjectCloseBtn = (LinearLayout) findViewById(R.id.edit_object_close);

        editBgInfoBtn = (LinearLayout) findViewById(R.id.edit_bg_info_btn);

        editStInfoBtn = (LinearLayout) findViewById(R.id.edit_st_info_btn);

        stikerCategoryScroll = (HorizontalScrollView) findViewById(R.id.edit_stiker_category_scroll);

        bgCategoryScroll = (HorizontalScrollView) findViewById(R.id.edit_bg_category_scroll);

        // set button and layout listener
        editPenBtn.setOnClickListener(onBtnClickListener);
        // setOnClickListener stores whatever reference the field holds at this moment. The
        // listener fields must therefore be assigned before init runs, because a later assignment
        // does not reach these views.
        editTextBtn.setOnClickListener(onBtnClickListener);
        editEraserBtn.setOnClickListener(onBtnClickListener);

        // Only the pen and text buttons react to a long click.
        editPenBtn.setOnLongClickListener(onLongClickListener);
        editTextBtn.setOnLongClickListener(onLongClickListener);

        editBgNTemplateBtn.setOnClickListener(onBtnClickListener);

        editCalObjectBtn.setOnClickListener(onBtnClickListener);

        editPictureBtn.setOnClickListener(onBtnClickListener);

        editBgBtn.setOnClickListener(onBtnClickListener);

        editStikerBtn.setOnClickListener(onBtnClickListener);

        editTagAddBtn.setOnClickListener(onBtnClickListener);

        editActionbarUpDown.setOnClickListener(onBtnClickListener);

        editAddPaperPlusBtn.setOnClickListener(onBtnClickListener);

        editTemplateBtn.setOnClickListener(onBtnClickListener);

        editMonthObjectBtn.setOnClickListener(onBtnClickListener);

        editWeekObjectBtn.setOnClickListener(onBtnClickListener);

        editTagLayoutClose.setOnClickListener(onBtnClickListener);

        editBgTemplateCloseBtn.setOnClickListener(onBtnClickListener);

        editObjectCloseBtn.setOnClickListener(onBtnClickListener);

        // consume touches so they do not reach the canvas below
        findViewById(R.id.edit_tag_title_layout).setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        findViewById(R.id.edit_stiker_object_top_layout).setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        findViewById(R.id.edit_bg_template_top_layout).setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        toolbarView = (View) findViewById(R.id.toolbar_view);

        toolbarView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        findViewById(R.id.eidt_stbg_tab_layout).setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        findViewById(R.id.eidt_object_tab_layout).setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        editBgInfoBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The flag and the tooltip layout stay in step only because showing adds exactly
                // one balloon and hiding removes all children.
                isShowBgBalloon = !isShowBgBalloon;

                bgBalloonLayout = (LinearLayout) findViewById(R.id.edit_bg_tooltip_layout);

                if (isShowBgBalloon) {
                    editBgInfoBtn.setBackgroundResource(R.drawable.item_tab_info_s);
                    LayoutInflater bInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    // With a null parent, the root's layout attributes from XML are dropped, and
                    // addView gives the balloon the container's default layout params.
                    LinearLayout balloon = (LinearLayout) bInflater.inflate(R.layout.edit_tooltip_balloon, null);
                    TextView bTv = (TextView) balloon.findViewById(R.id.tool_tip_content);
                    bTv.setText(getResources().getString(R.string.editor_65));
                    // The balloon consumes its touches so that taps on it do not fall through to
                    // the views beneath.
                    balloon.setOnTouchListener(new View.OnTouchListener() {

                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    bgBalloonLayout.addView(balloon);
                } else {
                    bgBalloonLayout.removeAllViews();
                    editBgInfoBtn.setBackgroundResource(R.drawable.item_tab_info_selector);
                }
            }
        });

        editStInfoBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Same toggle as the background info button, using the sticker tooltip layout and
                // text.
                isShowStBalloon = !isShowStBalloon;

                stBalloonLayout = (LinearLayout) findViewById(R.id.edit_st_tooltip_layout);

                if (isShowStBalloon) {
                    editStInfoBtn.setBackgroundResource(R.drawable.item_tab_info_s);
                    LayoutInflater bInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    LinearLayout balloon = (LinearLayout) bInflater.inflate(R.layout.edit_tooltip_balloon, null);
                    balloon.setOnTouchListener(new View.OnTouchListener() {

                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    TextView bTv = (TextView) balloon.findViewById(R.id.tool_tip_content);
                    bTv.setText(getResources().getString(R.string.editor_66));
                    stBalloonLayout.addView(balloon);
                } else {
                    stBalloonLayout.removeAllViews();
                    editStInfoBtn.setBackgroundResource(R.drawable.item_tab_info_selector);
                }
            }
        });

        editBgTemplateLayout = (View) findViewById(R.id.edit_bg_stiker_layout);

        editObjectLayout = (View) findViewById(R.id.edit_object_layout);

        /** set image on smenubutton **/
        initSmenuButtonImage();
        /** set image on button **/
        initButtonImage();

        // The pen is the selected tool when the editor opens.
        editPenBtn.setSelected(true);

    }

    /** init END */

    private void initBgTemplate() {
        if (!initBgLayoutFrag) {
            // null means no category filter, so all backgrounds are listed.
            initBgLayout(null);
            initBgLayoutFrag = true;
        }
        if (!initTemplateLayoutFrag) {
            initTemplateLayout();
            initTemplateLayoutFrag = true;
        }
    }

    /**
     * Loads built-in backgrounds for the category, appends downloaded ones, marks the current one
     * and fills the pager.
     */
    private void initBgLayout(String itemFilterWord) {
        String ifw = "";
        if (itemFilterWord != null && !"".equals(itemFilterWord)) {
            // substring(0, 1) needs a word of at least one character, which the check above
            // guarantees.
            String firstChar = itemFilterWord.substring(0, 1);
            String remainder = itemFilterWord.substring(1, itemFilterWord.length());
            firstChar = firstChar.toUpperCase();
            ifw = String.valueOf(firstChar) + remainder + "_";
            // Worked example: "general" gives ifw "General_" and filter "_general_", so built-in
            // items are looked up as "bg_item_general_" and downloaded files must start with
            // "WallPaper_General_". A null or empty word gives "_" and an empty ifw, so "bg_item_"
            // is used and every "WallPaper_" file matches.
            itemFilterWord = "_" + itemFilterWord + "_";
        } else {
            itemFilterWord = "_";
        }
        bgItemFilterWord = itemFilterWord;

        // initialize bg layout
        editBgLayout = (LinearLayout) findViewById(R.id.edit_bg_layout);
        editBgIndicator = (LinearLayout) findViewById(R.id.edit_bg_indicator_layout);
        editBgVp = (ViewPager) findViewById(R.id.edit_bg_vp);
        bgItemsArray = new ArrayList<Bitmap>();
        bgItemsArray = getStikerBgResourceArray("bg_item_array", "bg_item" + itemFilterWord, bgItemsArray, "bg");
        bgDefaultItemLength = bgItemsArray.size();
        bgItemLength = bgDefaultItemLength;
        // 다운로드 받은 bg item 정보 가져옴
        String[] tempBgItems = bgItemFolder.list();
        downBgItems = new ArrayList<String>();

        for (int z = 0; z < tempBgItems.length; z++) {
            // Only downloaded files in the current category are kept; with no filter word the
            // prefix is just "WallPaper_".
            if (!tempBgItems[z].startsWith("WallPaper_" + ifw))
                continue;

            // A name is kept only if a file of that name also exists under SAVE_SAMM_DIR_BG.
            File checkFile = new File(Constants.SAVE_SAMM_DIR_BG, tempBgItems[z]);
            if (checkFile.exists()) {
                downBgItems.add(tempBgItems[z]);
            }
        }

        if (downBgItems.size() != 0) {
            for (int i = 0; i < downBgItems.size(); i++) {
                bgItemsArray.add(BitmapFactory.decodeFile(Constants.SAVE_SAMM_DIR_BG_ITEM + "/" + downBgItems.get(i)));
            }
            // bgItemsArray now holds the built-in items followed by the downloaded ones, e.g. 12
            // built-in plus 3 downloaded gives 15. Index x in the loop below relies on this order.
            bgItemLength = bgDefaultItemLength + downBgItems.size();
        }

        // One page view is inflated for every item, so the cost grows with the number of
        // downloaded backgrounds.
        bgItemLayout = new LinearLayout[bgItemLength];
        String selectWord = getSCanvasTag();
        // With no tag on the canvas, the first general background is shown as selected.
        if ("".equals(selectWord)) {
            selectWord = "bg_item_general_1";
        }
        // on ClickListener 붙이기 위해 For문 사용.
        for (int x = 0; x < bgItemLength; x++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            bgItemLayout[x] = (LinearLayout) inflater.inflate(R.layout.edit_bg_item_layout, null);
            LinearLayout bgItem = (LinearLayout) bgItemLayout[x].findViewById(R.id.bg_item_iv);

            // bgItemsName must hold a name for every index below bgItemLength, in the same order
            // as bgItemsArray. Names are compared exactly, so only a matching item gets the
            // selected frame.
            if (selectWord.equals(bgItemsName.get(x))) {
                ImageView bgFrameLayout = (ImageView) bgItem.findViewById(R.id.bg_item_frame_layout);
                bgFrameLayout.setImageResource(R.drawable.itemthumbnail_s_bg);
            }
            bgItem.setBackgroundDrawable(new BitmapDrawable(bgItemsArray.get(x)));

            // All items share one listener, so the handler must tell items apart by the view it is
            // given.
            bgItemLayout[x].setOnClickListener(onBgItemClickListener);
        }

        // Each call makes new item views and a new adapter, replacing the previous ones.
        bgPagerAdapter = new SingleLinePagerAdapter(this, bgItemLayout);
        editBgVp.setAdapter(bgPagerAdapter);

        setBgCategory();
    }
}
