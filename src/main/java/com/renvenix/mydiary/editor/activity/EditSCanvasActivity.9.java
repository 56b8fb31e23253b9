package com.renvenix.mydiary.editor.activity;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.FileUtil;
import com.renvenix.mydiary.editor.control.TemplateDBManager;
import com.renvenix.mydiary.editor.interfaces.OnTemplateDBResultListener;
import com.renvenix.mydiary.editor.model.TemplateModel;
import com.renvenix.mydiary.store.StoreActivity;
import com.samsung.samm.common.SOptionSCanvas;
import com.samsung.spensdk.SCanvasView;

import ennote.yatoyato.stacklog.StackLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Editor screen around an SCanvasView. Tracks up to 5 pages, saves each page as a SAMM file and
 * saves the drawing as a template with a PNG thumbnail.
 */
public class EditSCanvasActivity extends BaseActivity {

    private static final String TAG = EditSCanvasActivity.class.getSimpleName();

    /* Editor Layout */
    private View editSubjectTagLayout;
    private View editBgTemplateLayout;

    private ImageButton editDeletePaperBtn;


    /* Save drawing(AMS) Data */
    public String saveFullPath;
    public String saveFileName;
    private String tempSaveFullPath;
    private String thumbSaveFullpath;
    private ProgressDialog pd;
    private LinearLayout editAddPaperPlusBtn;

    /* member variable */
    /*save name */
    private ArrayList<String> saveFileNameArray;
    private ArrayList<String> saveFullPathArray;
    private ImageButton editPenBtn;
    private boolean isFirstMove;
    private SCanvasView sCanvasView;
    private LinearLayout editStInfoBtn;
    private int firstPageValue;
    private File saveTemplateFile;

    private ImageButton editCalObjectBtn;
    private boolean isSaveDB;
    private int pageCount;
    private Animator stickerInObjAnimator;
    private Animator stickerOutObjAnimator;
    private ArrayList<String> templateFullPathArray;
    private File saveFolder, saveThumbFolder, saveTemplateThumbFile;
    private ArrayList<String> templateFileNameArray;
    private LinearLayout editBgInfoBtn;
    private boolean isFirstDelete;
    private Menu menu;
    private String fileHeadName;
    private boolean isBgLayoutShow;
    private View editObjectLayout;
    private boolean editPaperMode;
    private int preIndicatorPosition;
    private boolean giTemplateLoad;

    private int saveTypeListPosition;

    private LinearLayout bgBalloonLayout, stBalloonLayout;
    private boolean isStLayoutShow;
    private boolean isTagShow;
    private ArrayList<TemplateModel> templateList;
    private ArrayList<String> templateIDArray;
    private boolean initStikerLayoutFrag;

    /* Page Mode */
    private String templateFullPath;
    private String templateFileName;
    private int nowIndicatorPosition;

    View.OnClickListener onBtnClickListener;

    private void selectPenProcess() {

        sCanvasView.showSettingView(3, false);
        sCanvasView.showSettingView(2, false);
        showSettingView(10, 1, 0);
        sCanvasView.clearFocus();

        hideLayout();

        initButtonImage();
    }

    /**
     * If the canvas is already in this mode, toggles that setting panel's visibility. Otherwise
     * only the mode changes and the panel is left as it is. Mode state is refreshed either way.
     */
    private void showSettingView(int sCanvasMode, int settingVIewType, int settingVIewOption) {
        if (sCanvasView.getCanvasMode() == sCanvasMode) {
            sCanvasView.setSettingViewSizeOption(settingVIewType, settingVIewOption);
            sCanvasView.showSettingView(settingVIewType, !sCanvasView.isSettingViewVisible(settingVIewType));

        } else{

            sCanvasView.setCanvasMode(sCanvasMode);
        }

        updateModeState();
    }

    private void setStrokeStyleBtnImgae(int style) {
        if (style == 0) { // Pen type
            editPenBtn.setBackgroundResource(R.drawable.editor_toolbar_pen_btn);
            editPenBtn.setSelected(true);
        } else if (6 == style) { // Brush type
            editPenBtn.setBackgroundResource(R.drawable.editor_toolbar_pen_brush_btn);
            editPenBtn.setSelected(true);
        } else if (7 == style) { // Brush type Line 모드
            editPenBtn.setBackgroundResource(R.drawable.editor_toolbar_pen_brush_btn);
            editPenBtn.setSelected(true);
        } else if (1 == style) { // Crayon type
            editPenBtn.setBackgroundResource(R.drawable.editor_toolbar_pen_crayon_btn);
            editPenBtn.setSelected(true);
        } else if (2 == style) {
            editPenBtn.setBackgroundResource(R.drawable.editor_toolbar_pen_marker_btn);
            editPenBtn.setSelected(true);
        }
    }

    private void goStore(int id) {
        Intent storeIntent = new Intent(this, StoreActivity.class);
        // Selects the store's opening tab (0 or 1) by the tapped button. Any other id sends no tab
        // extra.
        if (id == R.id.edit_bg_shop_btn) {
            storeIntent.putExtra("KEY_ID_TAB_START", 0);
        } else if (id == R.id.edit_st_shop_btn) {
            storeIntent.putExtra("KEY_ID_TAB_START", 1);
        }

        startActivityForResult(storeIntent, 114);
    }

    private void showObjectLayout() {
        // The sticker layout is built only the first time it is opened.
        if (!initStikerLayoutFrag) {
            initStikerLayout(null);
            initStikerLayoutFrag = true;
        }
        isTagShow = false;
        isBgLayoutShow = false;

        initButtonImage();

        if (editSubjectTagLayout != null) {
            editSubjectTagLayout.setVisibility(View.GONE);
        }

        if (editBgTemplateLayout != null) {
            editBgTemplateLayout.setVisibility(View.GONE);
        }

        // Works as a toggle. Closing also clears both balloon layouts and resets their info
        // buttons.
        if (editObjectLayout.getVisibility() == View.VISIBLE) {
            stickerOutObjAnimator.setTarget(editObjectLayout);
            stickerOutObjAnimator.start();

            isStLayoutShow = false;

            if (bgBalloonLayout != null) {
                bgBalloonLayout.removeAllViews();
                editBgInfoBtn.setBackgroundResource(R.drawable.item_tab_info_selector);
            }

            if (stBalloonLayout != null) {
                stBalloonLayout.removeAllViews();
                editStInfoBtn.setBackgroundResource(R.drawable.item_tab_info_selector);
            }

            editCalObjectBtn.setSelected(false);
        } else {
            stickerInObjAnimator.setTarget(editObjectLayout);
            stickerInObjAnimator.start();

            isStLayoutShow = true;

            editCalObjectBtn.setSelected(true);
        }
    }

    /* Create Template Sava *******/
    private boolean templateSave() {
        templateFullPathArray = new ArrayList<>();
        templateFileNameArray = new ArrayList<>();

        if (pageCount < 2) { // same : save page == 1

            templateFullPath = makePath(Constants.SAVE_SAMM_DIR_TEMPLATE_SAVE);

            templateFileNameArray.add(templateFileName);
            templateFullPathArray.add(templateFullPath);

            // saveFullPath may hold several paths joined by "?". For one page only the first part
            // is kept, e.g. "a.png?b.png?" becomes "a.png".
            saveFullPath = saveFullPath.split("\\?")[0];
            // A new or template-loaded page has no saved file yet, so it is written from the live
            // canvas. Otherwise the saved file is copied.
            if (isFirstMove || giTemplateLoad) {
                saveTemplateImage(templateFullPath);
            } else {
                saveImageCopy(saveFullPath, templateFullPathArray.get(0));
            }
        } else {
            if (isFirstMove || giTemplateLoad) {
                if (copyTemplateImage()) {
                    templateFullPath = makePath(Constants.SAVE_SAMM_DIR_TEMPLATE_SAVE);

                    saveTemplateImage(templateFullPath);

                    templateFileNameArray.add(templateFileName);
                    templateFullPathArray.add(templateFullPath);
                } else {
                    Toast.makeText(this, "template Save Fail !!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The current page is written to its own path first, so the copies include its
                // latest strokes.
                if (saveTemplateImage(saveFullPathArray.get(nowIndicatorPosition))) {
                    copyTemplateImage();
                }
            }
        }

        // The thumbnail is named after the first template file.
        String templateThumbPath = Constants.SAVE_SAMM_DIR_TEMPLATE_THUMB + "/" + templateFileNameArray.get(0);
        if (pageCount < 2) {
            // same : save page == 1
            if (isFirstMove || giTemplateLoad) {
                saveTemplateThumbImage(null, templateThumbPath);
            } else {
                saveTemplateThumbImage(saveFullPath, templateThumbPath);
            }
        } else {
            // If the sleep is interrupted, no thumbnail is written; the failure is only logged.
            try {
                Thread.sleep(100);
                saveTemplateThumbImage(templateFullPathArray.get(0), templateThumbPath);
            } catch (InterruptedException e) {

                Logger.e("template Save fail !!" + e.getMessage());
            }
        }

        String templatePathFullTemp = "";
        // One page stores a single path. Several pages store each path followed by "?", e.g.
        // "t/a.png?t/b.png?".
        if (pageCount < 2) {
            templatePathFullTemp = templateFullPathArray.get(0);
        } else {
            for (int x = 0; x < templateFullPathArray.size(); x++) {
                templatePathFullTemp += templateFullPathArray.get(x) + "?";
            }
        }

        int newIdx = 1;
        templateIDArray = new ArrayList<>();
        // templateList is kept newest first, so element 0 has the highest idx. The new id is that
        // plus one, or 1 when the list is empty (idx 7 gives 8).
        if (templateList.size() > 0) {
            newIdx = templateList.get(0).getIdx() + 1;
            templateIDArray.add(String.valueOf(newIdx));

        } else {
            templateIDArray.add(String.valueOf(newIdx));
        }

        TemplateModel tm = new TemplateModel();
        tm.setTemplateCount(pageCount);
        tm.setTemplatePath(templatePathFullTemp);
        tm.setThumnailPath(templateThumbPath);

        ArrayList<TemplateModel> tmList = new ArrayList<>();
        tmList.add(tm);

        // The insert reports back through the listener. This method returns true before the result
        // is known.
        TemplateDBManager.getInstance().setTemplateInsert(tmList, new OnTemplateDBResultListener() {
            @Override
            public void onSuccess(ArrayList<?> dataList) {
                Logger.d("Template DB save success");
                Toast.makeText(EditSCanvasActivity.this, getResources().getString(R.string.editor_50), Toast.LENGTH_SHORT).show();

                // Template은 최신순으로 보여야 한다
                TemplateDBManager.getInstance().getTemplateAll(new OnTemplateDBResultListener() {
                    @Override
                    public void onSuccess(ArrayList<?> dataList) {
                        templateList = new ArrayList<TemplateModel>();

                        // Reversing the loaded list puts the newest template first, which the id
                        // calculation above relies on.
                        for (int i = dataList.size() - 1; i >= 0; i--) {
                            templateList.add((TemplateModel) dataList.get(i));
                        }

                        setTemplate();
                        setItemIndicates();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                Logger.e("Template DB save fail");
            }
        });

        return true;
    }

    /* Copy saved image to template list */
    private boolean copyTemplateImage() {
        boolean result = true;
        // All target names are generated before any copy, so both lists stay index-aligned with
        // saveFullPathArray.
        for (int i = 0; i < saveFullPathArray.size(); i++) {
            templateFullPath = makePath(Constants.SAVE_SAMM_DIR_TEMPLATE_SAVE);
            templateFileNameArray.add(templateFileName);
            templateFullPathArray.add(templateFullPath);
        }

        // Stops at the first failed copy and returns false.
        for (int i = 0; i < saveFullPathArray.size(); i++) {
            boolean chkCopy = saveImageCopy(saveFullPathArray.get(i), templateFullPathArray.get(i));

            if (!chkCopy) {
                result = false;
                break;
            }
        }

        return result;
    }

    /* Copy source to target once the save folders exist */
    private boolean saveImageCopy(String source, String target) {
        boolean result = false;

        // Both the template-save and the save folders must exist or be created. The result
        // reflects only these folder checks.
        saveTemplateFile = new File(Constants.SAVE_SAMM_DIR_TEMPLATE_SAVE);
        if (saveTemplateFile.exists() || saveTemplateFile.mkdirs()) {

            saveFolder = new File(Constants.SAVE_SAMM_DIR_SAVE);
            if (saveFolder.exists() || saveFolder.mkdirs()) {
                FileUtil.fileCopy(source, target);
                result = true;
            }
        }

        return result;
    }

    // SAMM file save
    private boolean saveTemplateImage(String fileName) {
        boolean result = false;
        saveTemplateFile = new File(Constants.SAVE_SAMM_DIR_TEMPLATE_SAVE);
        if (saveTemplateFile.exists() || saveTemplateFile.mkdirs()) {
            saveFolder = new File(Constants.SAVE_SAMM_DIR_SAVE);
            if (saveFolder.exists() || saveFolder.mkdirs()) {
                // SAMM option setting
                SOptionSCanvas canvasOption = new SOptionSCanvas();
                canvasOption.mSAMMOption.setSaveImageSize(0);

                sCanvasView.setOption(canvasOption);

                boolean ret = sCanvasView.saveSAMMFile(fileName);
                if (ret) {
                    Logger.d("Save AMS File(" + fileName + ") Success!");
                    result = true;
                } else {
                    Logger.e("Save AMS File(" + fileName + ") Fail!");
                }
            }
        }
        return result;
    }

    /* thumb image save */
    private boolean saveTemplateThumbImage(String fromPath, String templateThumbFullPath) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        option.inJustDecodeBounds = true;

        int thumbWidth = (int) getResources().getDimension(R.dimen.edit_template_width);
        int thumbHeight = (int) getResources().getDimension(R.dimen.edit_template_height);

        Bitmap saveImageBtm, saveThumbBtm;

        // A null fromPath means the thumbnail is taken from the current canvas bitmap.
        if (fromPath != null) {
            saveImageBtm = BitmapFactory.decodeFile(fromPath);
        } else {
            saveImageBtm = sCanvasView.getCanvasBitmap(false);
        }

        // Scaled to the template dimensions in pixels, so the aspect ratio is not kept.
        saveThumbBtm = Bitmap.createScaledBitmap(saveImageBtm, thumbWidth, thumbHeight, true);

        saveTemplateImage(templateThumbFullPath, saveThumbBtm);

        return true;
    }

    /* thumb save */
    private boolean saveTemplateImage(String path, Bitmap bitmap) {
        boolean result = false;
        saveThumbFolder = new File(Constants.SAVE_SAMM_DIR_THUMB);
        if (saveThumbFolder.exists() || saveThumbFolder.mkdirs()) {
            saveTemplateThumbFile = new File(Constants.SAVE_SAMM_DIR_TEMPLATE_THUMB);
            if (saveTemplateThumbFile.exists() || saveTemplateThumbFile.mkdirs()) {
                // Write errors are only logged. True is still returned once both folders exist.
                File copyFile = new File(path);
                OutputStream out = null;
                try {
                    copyFile.createNewFile();

                    out = new FileOutputStream(copyFile);
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    Logger.e("thumb save file fail!! : " + e.getMessage());
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }

                    } catch (IOException e) {
                        Logger.e("thumb save file fail!! : " + e.getMessage());
                    }
                }

                result = true;
            }
        }

        return result;
    }

    private String makePath(String filePath) {
        try {
            // The short sleep gives consecutive calls different millisecond timestamps, so names
            // made in a loop differ.
            Thread.sleep(8);

            // Name format is <fileHeadName>_<millis>.png. Callers read templateFileName after this
            // call. If the sleep is interrupted, the previous name is reused.
            templateFileName = fileHeadName + "_" + System.currentTimeMillis() + "." + "png";
        } catch (InterruptedException e) {
            Logger.e("getPath Fail !! " + e.getMessage());
        }
        return filePath + "/" + templateFileName;
    }

    private void deletePage() {
        // A page is removed only when more than one remains. With one page left, the delete button
        // is dimmed and unbound.
        if (1 < pageCount) {
            sCanvasView.clearScreen(false);

            pageCount--;
            if (pageCount <= 1) {
                editDeletePaperBtn.setBackgroundResource(R.drawable.tool_09_delete_dim);
                editDeletePaperBtn.setOnClickListener(null);
            }
            // While isFirstMove is set, the current page has no file, so the saved lists stay as
            // they are.
            if (!isFirstMove) {

                new File(saveFullPathArray.get(nowIndicatorPosition)).delete();

                saveFullPath = "";
                saveFileName = "";

                int sizeTemp = saveFullPathArray.size();

                ArrayList<String> saveFulllPathTemp = new ArrayList<String>();
                ArrayList<String> saveFilePathTemp = new ArrayList<String>();
                // Rebuilds both lists without the current index, keeping them aligned.
                for (int i = 0; i < sizeTemp; i++) {
                    if (i != nowIndicatorPosition) {
                        saveFulllPathTemp.add(saveFullPathArray.get(i));
                        saveFilePathTemp.add(saveFileNameArray.get(i));
                    }
                }

                saveFullPathArray = saveFulllPathTemp;
                saveFileNameArray = saveFilePathTemp;

                // The temp and thumb paths follow the first remaining page.
                tempSaveFullPath = Constants.SAVE_SAMM_DIR_SAVE + "/" + saveFileNameArray.get(0);
                thumbSaveFullpath = Constants.SAVE_SAMM_DIR_THUMB + "/" + saveFileNameArray.get(0);
                // Rejoins the remaining paths and names into "?"-separated strings.
                for (int i = 0; i < saveFullPathArray.size(); i++) {

                    if (sizeTemp == 0) {
                        saveFullPath += saveFullPathArray.get(i);
                        saveFileName += saveFileNameArray.get(i);

                    } else {
                        saveFullPath += saveFullPathArray.get(i) + "?";
                        saveFileName += saveFileNameArray.get(i) + "?";
                    }
                }
            }
            // Keeps the index inside the shortened list. Deleting index 2 of 3 pages leaves 2
            // pages and index 1.
            if (3 < nowIndicatorPosition || nowIndicatorPosition == pageCount) {
                nowIndicatorPosition--;
            }

            int deletePosition = nowIndicatorPosition;
            // The previous position moves down one when it lay after the current one.
            if (deletePosition < preIndicatorPosition) {
                preIndicatorPosition--;
            }

            initSetPage(pageCount, nowIndicatorPosition);
            // Shows the page that now occupies the current index.
            loadSAMMFile(saveFullPathArray.get(nowIndicatorPosition));

        } else {
            editDeletePaperBtn.setBackgroundResource(R.drawable.tool_09_delete_dim);
            editDeletePaperBtn.setOnClickListener(null);
        }

        editAddPaperPlusBtn.setEnabled(true);

        if (menu != null) {
            menu.getItem(1).setEnabled(true);
        }

        isFirstDelete = true;
        isFirstMove = false;

        setBgItemSelect(getSCanvasTag());

        Toast.makeText(this, getResources().getString(R.string.editor_03), Toast.LENGTH_SHORT).show();
    }

    private void addPage() {
        StackLog.v(TAG, "addPage");
        pd = ProgressDialog.show(this, "", getResources().getString(R.string.editor_12));

        if (editPaperMode && firstPageValue == -1) {
            // 수정하기에서는 일단 추가하기 버튼을 누르면 페이지카운트를 보전해야 되기 때문에 기존의 페이지 카운트를 담아 놓는다.

            firstPageValue = pageCount;
        }
        pageCount++;
        // Deleting is possible again once there are at least two pages.
        if (1 < pageCount) {
            editDeletePaperBtn.setBackgroundResource(R.drawable.editor_toolbar_delete_btn);
            editDeletePaperBtn.setOnClickListener(onBtnClickListener);
        }

        preIndicatorPosition = nowIndicatorPosition;

        // At most 5 pages. A sixth add only clamps pageCount back to 5.
        if (pageCount < 6) {
            // The outgoing page is saved before the canvas is cleared. A page with no file yet
            // takes the new-file save, while an existing page is written back to its own path and
            // name.
            if (isFirstMove) {
                isSaveDB = false;
                saveCanvasImage(saveTypeListPosition, isSaveDB);
            } else {
                saveCanvasImage(saveFullPathArray.get(preIndicatorPosition), saveFileNameArray.get(preIndicatorPosition), saveTypeListPosition, false);
            }

            // The new page starts on the default general background. The dialog is also dismissed
            // at the end whatever happens here.
            if (sCanvasView.clearScreen(false)) {
                if (!getSCanvasTag().equals("bg_item_general_1")) {
                    if (sCanvasView.setBGImage(BitmapFactory.decodeResource(getResources(), R.drawable.bg_res_item_general_1))) {
                        pd.dismiss();
                    }
                } else {
                    pd.dismiss();
                }
            }

            setIndicator(pageCount);

            if (5 <= pageCount) {
                editAddPaperPlusBtn.setEnabled(false);
            }
        } else {

            pageCount = 5;
        }
        // The new page becomes the current, last index.
        nowIndicatorPosition = pageCount - 1;

        // Marks the current page as not yet saved to a file, which deletePage and templateSave
        // check.
        isFirstMove = true;

        addSCanvasTag("bg_item_general_1");
        setBgItemSelect("");

        pd.dismiss();
    }
}
