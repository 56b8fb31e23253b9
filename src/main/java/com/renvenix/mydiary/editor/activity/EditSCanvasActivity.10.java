package com.renvenix.mydiary.editor.activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.common.util.StringUtil;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.editor.EDProgressDialog;
import com.renvenix.mydiary.editor.interfaces.OnProgressProcessListener;
import com.samsung.spensdk.SCanvasView;

import ennote.yatoyato.stacklog.StackLog;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class EditSCanvasActivity extends BaseActivity {

    private static final String TAG = EditSCanvasActivity.class.getSimpleName();
    /**
     * 编辑状态按钮选中颜色
     */
    private int selectStrokeColor;
    private int selectTextColor;

    private LinearLayout editPenLayout;
    private LinearLayout editTextLayout;
    private ImageButton editPenBtn;
    private ImageButton editEraserBtn;
    private ImageButton editTextBtn;
    private ImageButton editBgNTemplateBtn;
    private ImageButton editCalObjectBtn;
    private ImageButton editPictureBtn;

    private LinearLayout editBgInfoBtn;
    private LinearLayout editStInfoBtn;

    private SCanvasView sCanvasView;
    private View editObjectLayout;
    private TextView actionbarDateTv;

    private String WEEK_SHOW;

    private LinearLayout bgBalloonLayout;
    private LinearLayout stBalloonLayout;

    private int bgItemLength;
    private LinearLayout editIndicatorLayout;
    private ImageView[] indicatorImageView;
    private LinearLayout.LayoutParams indicatorIvParams;
    private int[] indicatorNonSelectRecource;
    private int[] indicatorSelectRecource;
    private LinearLayout[] bgItemLayout;
    private ArrayList<String> bgItemsName;
    private String nowTitleDate;

    private String dateType;

    private boolean isSaveDB;

    private int dgiYearValue;
    private int dgiMonthValue;
    private int dgiDayValue;
    private int dgiWeekValue;
    /**
     * 다이어리 index
     */
    private int idx;
    /**
     * 다이어리 날짜
     */
    private long diaryDate;

    private long regDate;
    private long modDate;

    private Intent intentData;
    private int[] weekArray;

    /* 페이지 저장 위치 */
    private int giDiaryIdx;
    private int pageCount;
    private int giPagePosition;
    private int saveTypeListPosition;
    private int nowIndicatorPosition;
    private int preIndicatorPosition;
    private String dialogMode;
    private ArrayList<String> saveFullPathArray;
    private ArrayList<String> saveFileNameArray;
    private boolean isFirstMove;
    private int windowWidth;
    private int progressTime;
    private boolean isLockExeption;

    // 카메라에서 불러온 이미지
    private Uri cameraImageUri;
    private Uri cropCameraImageUri;
    private Bitmap cropImageBitmap;
    private boolean selectObject;
    private Menu menu;

    View.OnClickListener onIndicatorIvClickListener;

    /**
     * selectWord must not be null; only the empty string falls back to "bg_item_general_1". Every
     * thumbnail is reset first, so at most the matching names end up selected, and none if no name
     * matches.
     */
    private void setBgItemSelect(String selectWord) {
        if ("".equals(selectWord)) {
            selectWord = "bg_item_general_1";
        }

        // bgItemLength must not exceed bgItemLayout.length or bgItemsName.size().
        for (int x = 0; x < bgItemLength; x++) {
            ImageView item = (ImageView) ((LinearLayout) bgItemLayout[x]
                    .findViewById(R.id.bg_item_iv))
                    .findViewById(R.id.bg_item_frame_layout);
            item.setImageResource(R.drawable.itemthumbnail_d_bg);

            if (selectWord.equals(bgItemsName.get(x))) {
                item.setImageResource(R.drawable.itemthumbnail_s_bg);
            }
        }
    }

    /**
     * 페이지 indicator생성을 한다.
     */
    private void setIndicator(int pageCount) {
        editIndicatorLayout = (LinearLayout) findViewById(R.id.edit_indicator_layout);

        if (editIndicatorLayout != null) {
            editIndicatorLayout.removeAllViews();
        }

        // The parameter shadows the field pageCount. The array is sized from the parameter, but
        // addIndicatorIv highlights against the field, so the last indicator starts highlighted
        // only when both agree.
        indicatorImageView = new ImageView[pageCount];

        /* 페이지 trigger object의 layout 파라미터 */
        indicatorIvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every indicator. The margin is in pixels.
        indicatorIvParams.setMargins(0, 0, 0, 16);

        for (int x = 0; x < pageCount; x++) {
            addIndicatorIv(x, indicatorIvParams);
        }
    }

    /**
     * x must be a valid index of indicatorImageView and both resource arrays. The click listener
     * is read at this moment, so it must be assigned before setIndicator runs.
     */
    private void addIndicatorIv(int x, LinearLayout.LayoutParams indicatorIvParams) {
        indicatorImageView[x] = new ImageView(this);
        indicatorImageView[x].setImageResource(indicatorNonSelectRecource[x]);

        /* 기본 지시계 현재를 하이라이트 한다. */
        if (x == pageCount - 1) {
            indicatorImageView[x].setImageResource(indicatorSelectRecource[x]);
        }
        editIndicatorLayout.addView(indicatorImageView[x], indicatorIvParams);
        indicatorImageView[x].setOnClickListener(onIndicatorIvClickListener);
    }

    /**
     * Switches the editor to page x. preIndicatorPosition must take the old value before
     * nowIndicatorPosition is overwritten, so the save below writes the page being left, not the
     * one being opened.
     */
    private void saveIndicatorMove(int x) {
        preIndicatorPosition = nowIndicatorPosition;
        nowIndicatorPosition = x;

        if (nowIndicatorPosition != preIndicatorPosition) {
            /**
             * 새로운 페이지로 이동할 때, 현재append파일의 저장을 진행한다.
             */
            if (!isFirstMove) {
                // After the first move, the page being left is saved to its own path and name. For
                // example, going from 0 to 2 saves entry 0, then loads entry 2.
                saveCanvasImage(saveFullPathArray.get(preIndicatorPosition),
                        saveFileNameArray.get(preIndicatorPosition),
                        saveTypeListPosition, false);
            } else if (isFirstMove) {
                /* 처음 시작시 파일이 없음으로 파일을 생성한다. */
                isSaveDB = false;
                // The first move has no file for the current page yet, so the position-based save
                // runs with the DB flag false. Clearing isFirstMove afterwards sends every later
                // move through the path-based save.
                saveCanvasImage(saveTypeListPosition, isSaveDB);
                isFirstMove = false;
            }

            /**
             * 이동한 페이지의 내용을 로딩한다.
             */
            try {
                // A load failure is only logged, and the indicator for x is still highlighted
                // below.
                loadSAMMFile(saveFullPathArray.get(x));
            } catch (Exception e) {
                Logger.e("" + e.getMessage());
            }
            indicatorImageView[x].setImageResource(indicatorSelectRecource[x]);
        } else {
            indicatorImageView[x].setImageResource(indicatorSelectRecource[x]);
        }
        // This runs on both branches, so the background thumbnail always follows the tag of the
        // page now on the canvas.
        setBgItemSelect(getSCanvasTag());
    }

    /**
     * 하단 메뉴의 펜, 지우개, 텍스트 모드 업데이트
     */
    private void updateModeState() {
        // Only modes 10, 11 and 12 change anything; any other mode leaves the buttons and
        // backgrounds as they were. Clearing all three buttons first keeps a single one selected.
        int nCurMode = sCanvasView.getCanvasMode();

        if (nCurMode == 10) { // 펜 클릭시
            initSmenuButtonImage();
            editPenBtn.setSelected(true);
            // 16777215 is the colour each layout gets when its mode is not active.
            editPenLayout.setBackgroundColor(selectStrokeColor);
            editTextLayout.setBackgroundColor(16777215);

        } else if (nCurMode == 11) { // 지우개
            initSmenuButtonImage();
            editEraserBtn.setSelected(true);
            editPenLayout.setBackgroundColor(16777215);
            editTextLayout.setBackgroundColor(16777215);

        } else if (nCurMode == 12) { // 텍스트 클릭시
            initSmenuButtonImage();
            editTextBtn.setSelected(true);
            editPenLayout.setBackgroundColor(16777215);
            editTextLayout.setBackgroundColor(selectTextColor);
        }
    }

    /**
     * 하단 메뉴의 펜, 지우개, 텍스트 이미지를 새로 그려준다.
     */
    private void initSmenuButtonImage() {

        editPenBtn.setSelected(false);
        editEraserBtn.setSelected(false);
        editTextBtn.setSelected(false);
    }

    /**
     * 배경, 템플릿, 오브젝트, 사진의 메뉴버튼 이미지를 초기화 해준다.
     */
    private void initButtonImage() {
        editBgNTemplateBtn.setSelected(false);
        editCalObjectBtn.setSelected(false);
        editPictureBtn.setSelected(false);
    }

    /**
     * 다른 canvas에 그려진 페이지를 불러오는 메소드
     */
    private boolean loadSAMMFile(String strFileName) {
        // Sets the dialog text before loading so the load shows R.string.editor_48. The return
        // value is the canvas's own load result.
        sCanvasView.setProgressDialogSetting("", getResources().getString(
                R.string.editor_48), 1, false);
        return sCanvasView.loadSAMMFile(strFileName, true, true, true);
    }

    /**
     * Starts the crop screen for the picked image, or for cameraImageUri when the result has no
     * data. The output goes to a fresh URI kept in cropCameraImageUri, which the 209 result reads
     * back. Any exception shows a toast and no crop starts.
     */
    private void getCropPicture(Intent data) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (data != null && data.getData() != null) {
                intent.setDataAndType(data.getData(), "image/*");
            } else if (cameraImageUri != null) {
                intent.setDataAndType(cameraImageUri, "image/*");
            }
            cropCameraImageUri = DiaryListManager.getInstance().getImageUri();
            intent.putExtra("output", cropCameraImageUri);
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, 209);
        } catch (Exception e) {
            StackLog.e(TAG, e);
            Toast.makeText(EditSCanvasActivity.this,
                    getString(R.string.editor_86), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by the picker, crop and save results. On the next resume the stored lock
        // exception is cleared once and the flag reset.
        if (isLockExeption) {
            SharedPreferencesUtil.saveLockExeption(this, false);
            isLockExeption = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // TAG:클론 오브젝트 다이얼그 갔다 올 때
            case 111:
                // The menu can be null before it is created, and it needs at least two items for
                // getItem(1).
                if (resultCode == RESULT_OK) {
                    if (menu != null) {
                        menu.getItem(1).setEnabled(true);
                    }
                    // With RESULT_OK, data must be non-null.
                    dialogMode = data.getStringExtra("dialog_mode");
                    nowTitleDate = data.getStringExtra("date_title_data");

                    // 제일 위 날짜 클릭 했을 때
                    if ("date_btn_title".equals(dialogMode)) {
                        weekArray = data.getIntArrayExtra("week_int_array");
                        dateType = data.getStringExtra("show_type");

                        // show_type must be present for the date title, or equals fails. The date
                        // values below default to 0.
                        if (dateType.equals(WEEK_SHOW)) {
                            actionbarDateTv.setText(StringUtil
                                    .getNullToSpace(nowTitleDate)
                                    + getString(R.string.temp_18));
                        } else {
                            actionbarDateTv.setText(StringUtil
                                    .getNullToSpace(nowTitleDate));
                        }

                        dgiYearValue = data.getIntExtra("year_int", 0);
                        dgiMonthValue = data.getIntExtra("month_int", 0);
                        dgiDayValue = data.getIntExtra("day_int", 0);
                        dgiWeekValue = data.getIntExtra("week_int", 0);

                        // 월간 오브젝트 클릭 했을 때
                    } else if ("month_object".equals(dialogMode)) {
                        // The listener reads intentData and nowTitleDate from fields when
                        // process() runs, not when it is created. A later 111 result replaces
                        // both.
                        intentData = data;
                        new EDProgressDialog(false, ProgressDialog.show(this,
                                "", getResources().getString(R.string.editor_12)),
                                progressTime, new OnProgressProcessListener() {
                            @Override
                            public void process() {
                                Intent intent = new Intent(
                                        EditSCanvasActivity.this,
                                        EditCloneObjectActvity.class);
                                intent.putExtra(
                                        "KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD",
                                        true);
                                // -1 is passed on when the position extra is absent.
                                intent.putExtra("month_image_position",
                                        intentData.getIntExtra(
                                                "month_image_position", -1));
                                intent.putExtra("title_date", nowTitleDate);
                                intent.putExtra("show_type", "M");
                                intent.putExtra("month_string_array",
                                        intentData
                                                .getStringArrayExtra("month_string_array"));
                                intent.putExtra("is_month_array", intentData
                                        .getBooleanArrayExtra("is_month_array"));
                                startActivityForResult(intent, 112);
                            }
                        });

                        // 주간 오브젝트 클릭 했을 때
                    } else if ("week_object".equals(dialogMode)) {
                        intentData = data;
                        new EDProgressDialog(false, ProgressDialog.show(this,
                                "", getResources().getString(R.string.editor_12)),
                                progressTime, new OnProgressProcessListener() {
                            @Override
                            public void process() {
                                Intent intent = new Intent(
                                        EditSCanvasActivity.this,
                                        EditCloneObjectActvity.class);
                                intent.putExtra(
                                        "KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD",
                                        true);
                                intent.putExtra("week_image_position",
                                        intentData.getIntExtra(
                                                "week_image_position", -1));
                                intent.putExtra("title_date", nowTitleDate);
                                intent.putExtra("show_type", "W");
                                intent.putExtra("week_int_array", intentData
                                        .getIntArrayExtra("week_int_array"));
                                startActivityForResult(intent, 112);
                            }
                        });
                    }
                    // This is set for every successful 111 result, including the date title.
                    selectObject = true;
                }
                break;
            // TAG:클론 오브젝트 날짜를 클릭해서 데이터를 얻어올 때
            case 112:
                if (resultCode == RESULT_OK) {
                    if (menu != null) {
                        menu.getItem(1).setEnabled(true);
                    }
                    // The extra must be present, since its length is read. A null from decoding
                    // skips placing the object.
                    byte[] ImgByte = data
                            .getByteArrayExtra("result_object_image");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inDither = true;
                    options.inSampleSize = 1;
                    Bitmap bm = BitmapFactory.decodeByteArray(ImgByte, 0,
                            ImgByte.length, options);
                    if (bm != null) {
                        // Integer division runs before the float conversion. For example,
                        // windowWidth 720 and bitmap width 201 give 360 - 100 = 260, so odd widths
                        // round the left edge down.
                        float x = windowWidth / 2 - bm.getWidth() / 2;
                        float y = getResources().getDimension(
                                R.dimen.edit_calendar_object_margin_top);
                        setSObjectImage(x, y, bm, true);
                        // The bitmap is recycled right after being passed on, so setSObjectImage
                        // must finish with it before returning.
                        bm.recycle();
                        System.gc();
                    }
                }

                // 설정 후 오브젝트 버튼과 Balloon안을 clear해준다.
                editObjectLayout.setVisibility(View.GONE);
                // This cleanup runs for every result code of 112, including a cancelled one.
                editCalObjectBtn.setSelected(false);

                if (bgBalloonLayout != null) {
                    bgBalloonLayout.removeAllViews();
                    editBgInfoBtn
                            .setBackgroundResource(R.drawable.item_tab_info_selector);
                }
                if (stBalloonLayout != null) {
                    stBalloonLayout.removeAllViews();
                    editStInfoBtn
                            .setBackgroundResource(R.drawable.item_tab_info_selector);
                }
                break;
            case 113:
                // Only result code 100 forwards the extras, using this screen's current values as
                // defaults, and answers with 201. finish() runs for any result, so returning from
                // 113 always closes this screen.
                if (resultCode == 100) {
                    Intent intentEditScanvas = new Intent();
                    intentEditScanvas.putExtra("idx",
                            data.getIntExtra("idx", idx));
                    intentEditScanvas.putExtra("show_date",
                            data.getLongExtra("show_date", diaryDate));
                    intentEditScanvas.putExtra("date_type",
                            data.getStringExtra("date_type"));
                    intentEditScanvas.putExtra("tag_type",
                            data.getStringExtra("tag_type"));
                    intentEditScanvas.putExtra("file_path",
                            data.getStringExtra("file_path"));
                    intentEditScanvas.putExtra("reg_date",
                            data.getLongExtra("reg_date", regDate));
                    intentEditScanvas.putExtra("mod_date",
                            data.getLongExtra("mod_date", modDate));
                    intentEditScanvas.putExtra("thumnail_path",
                            data.getStringExtra("thumnail_path"));
                    intentEditScanvas.putExtra("subject_key",
                            data.getStringExtra("subject_key"));
                    intentEditScanvas.putExtra("tag_data",
                            data.getStringArrayExtra("tag_data"));
                    intentEditScanvas.putExtra("tag_data_str",
                            data.getStringExtra("tag_data_str"));
                    intentEditScanvas.putExtra("page_count",
                            data.getIntExtra("page_count", pageCount));
                    intentEditScanvas.putExtra("weather_data",
                            data.getStringExtra("weather_data"));

                    setResult(201, intentEditScanvas);
                }
                finish();
                break;
            // 다른 아이템으로 변환되었을 때
            case 114:
                // The background and sticker layouts are rebuilt for any result code.
                initBgLayout(null);
                initStikerLayout(null);
                setItemIndicates();
                break;
            // TAG:자른 사진을 가져올 때
            case 209:
                if (resultCode == RESULT_OK) {
                    if (menu != null) {
                        menu.getItem(1).setEnabled(true);
                    }
                    // The previous crop bitmap is released before a new one is decoded.
                    if (cropImageBitmap != null) {
                        cropImageBitmap.recycle();
                        cropImageBitmap = null;
                    }
                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(cropCameraImageUri.getPath());
                        // A null cropCameraImageUri and a missing file are both only logged, and
                        // decoding returns null for an unreadable file.
                        cropImageBitmap = BitmapFactory.decodeStream(is);
                    } catch (NullPointerException e) {
                        Logger.e("", e);
                    } catch (FileNotFoundException e) {
                        Logger.e("", e);
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            Logger.e("", e);
                        }
                    }
                    // A null bitmap reaches setSObjectImage when the file was missing or
                    // undecodable.
                    setSObjectImage(cropImageBitmap);
                    if (cropImageBitmap != null) {
                        cropImageBitmap.recycle();
                        cropImageBitmap = null;
                    }
                } else {
                    Logger.e("fail getImage");
                }
                // Set for both success and failure.
                isLockExeption = true;
                break;

            case 210:
                if (resultCode == RESULT_OK) {
                    // On success the flag is not set here; the 209 result after cropping sets it.
                    // The 210 and 211 results are handled the same way.
                    getCropPicture(data);
                } else {
                    isLockExeption = true;
                    Logger.e("fail getImage");
                }
                break;
            case 211:
                if (resultCode == RESULT_OK) {
                    getCropPicture(data);
                } else {
                    isLockExeption = true;
                    Logger.e("fail getImage");
                }
                break;
            case 440:
                if (resultCode == RESULT_OK) {
                    // Only save_paper 0 and 1 start a save. Any other value just sets the lock
                    // flag. A false checkMemoryDialog() skips the save.
                    if (data.getIntExtra("save_paper", 0) == 0) {
                        saveTypeListPosition = 0;
                        if (checkMemoryDialog()) {
                            new EDProgressDialog(false, ProgressDialog.show(
                                    this, "", getResources().getString(
                                            R.string.editor_12)), progressTime,
                                    new OnProgressProcessListener() {
                                        @Override
                                        public void process() {
                                            // Bitmaps are recycled before saving. The save
                                            // position is read from the field when process() runs.
                                            bitmapArrayRecycle();
                                            isSaveDB = true;
                                            saveCanvasImage(
                                                    saveTypeListPosition,
                                                    isSaveDB);
                                        }
                                    });
                        }
                    } else if (data.getIntExtra("save_paper", 0) == 1) {
                        // Both positions default to 0 when the extras are missing.
                        giDiaryIdx = data.getIntExtra("diary_position", 0);
                        giPagePosition = data.getIntExtra(
                                "diary_paper_last_position", 0);
                        saveTypeListPosition = 1;
                        if (checkMemoryDialog()) {
                            new EDProgressDialog(false, ProgressDialog.show(
                                    this, "", getResources().getString(
                                            R.string.editor_12)), progressTime,
                                    new OnProgressProcessListener() {
                                        @Override
                                        public void process() {
                                            bitmapArrayRecycle();
                                            isSaveDB = true;
                                            saveCanvasImage(
                                                    saveTypeListPosition,
                                                    isSaveDB);
                                        }
                                    });
                        }
                    }
                }
                // Set even when the save screen was cancelled.
                isLockExeption = true;
                break;
            default:
                break;
        }
    }

}
