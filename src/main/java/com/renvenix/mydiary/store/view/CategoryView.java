/*
 * Horizontal category strip built on a RadioGroup, so at most one category button is checked at a
 * time. Children alternate separator and button. Index 0 is a separator added while the group is
 * empty, and each addCategory appends a button and then a separator, so category i sits at
 * position 2i+1 between separators 2i and 2i+2. A button's tag holds its position and its id is
 * hashCode() plus that position, so ids, tags and category indexes convert arithmetically.
 * Checking a button swaps its two separators to the selected images, reports the category index
 * and scrolls the button into view.
 */
package com.renvenix.mydiary.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.mydiary.R;

import ennote.yatoyato.stacklog.StackLog;

public class CategoryView extends RadioGroup {
    private static final String TAG = CategoryView.class.getSimpleName();

    /**
     * Detached ImageView returned as a neighbouring separator while the group is empty, so changes
     * made to it show nothing on screen. Because it is static, each CategoryView's initialize
     * replaces it, and all instances share the latest one.
     */
    private static ImageView NULL_SEPARATOR_VIEW;

    /**
     * Image for an unselected separator. The two images below go on the separators left and right
     * of the checked button.
     */
    private static final int ID_RESOURCE_SEPARATOR_UNSELECT = R.drawable.store_line;

    private static final int ID_RESOURCE_SEPARATOR_SELECT_LEFT = R.drawable.store_menu_s_01;
    private static final int ID_RESOURCE_SEPARATOR_SELECT_RIGHT = R.drawable.store_menu_s_03;

    /**
     * 카테고리 선택이 되었을 때, 통보하는 리스너
     */
    public static interface OnCategorySelectListener {
        public void onItemSelected(CompoundButton itemButton, int categoryIndex);
    };

    /**
     * NULL 리스너
     */
    private static final OnCategorySelectListener NULL_SELECT_LISTENER = new OnCategorySelectListener() {
        @Override
        public void onItemSelected(CompoundButton itemButton, int categoryIndex) {
            // do nothing
        }
    };

    /**
     * 선택된 카테고리 처리를 위한 리스너.
     * <p>
     * default = NULL_SELECT_LISTENER
     */
    private OnCategorySelectListener selectListener;

    /**
     * 현재 선택된 아이템.
     * <p>
     * RadioButton 의 성질 상, 한번에 하나의 아이템만 선택 가능하다.
     */
    private int selectItemPosition;

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CategoryView(Context context) {
        super(context);
        initialize();
    }

    /**
     * -1 marks "nothing selected", the same value clearCheck restores. initCategory then inserts
     * the hidden separator at index 0 that every position calculation assumes.
     */
    private void initialize() {
        NULL_SEPARATOR_VIEW = new ImageView(getContext());
        selectItemPosition = -1;
        selectListener = NULL_SELECT_LISTENER;
        initCategory();
    }

    private void initCategory() {
        // 비어있는 상태에서 첫 카테고리 구분선을 보이지 않게 넣는다
        addFirstSeparator();
    }

    /**
     * Each removal override re-runs initCategory, which adds a new leading separator only when no
     * children remain. After removeAllViews the group is therefore back to the single-separator
     * state that isEmpty reports.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();

        initCategory();
    }

    @Override
    public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();

        initCategory();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);

        initCategory();
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);

        initCategory();
    }

    @Override
    public void removeViewInLayout(View view) {
        super.removeViewInLayout(view);

        initCategory();
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);

        initCategory();
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        super.removeViewsInLayout(start, count);

        initCategory();
    }

    @SuppressWarnings("hiding")
    @Override
    public void clearCheck() {
        super.clearCheck();

        // Reset after super.clearCheck has unchecked the button.
        selectItemPosition = -1;
    }

    public void addCategory(String categoryName) {
        ViewGroup itemContainer = getChildContainer();

        RadioButton itemButton = getItemButton(itemContainer);
        ImageView separatorView = getSeparatorView(itemContainer);

        // getChildCount is read before either addView, so it equals the position the button is
        // about to take. Example: with the leading separator and one category present (3
        // children), the new button gets tag 3, id hashCode()+3 and category index 1.
        itemButton.setId(hashCode() + getChildCount());
        itemButton.setText(categoryName);
        itemButton.setTag(getChildCount());
        // Routes check changes to onItemSelected or onItemUnselected. The log lines only read
        // tags, mapping the group's checked id back to a child through getItemButtonFromId.
        itemButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    onItemSelected(buttonView);
                    StackLog.d(TAG, "onChechedChanged: checked: checked button position: " + (Integer) buttonView.getTag());
                    StackLog.d(TAG,
                            "onCheckedChanged: checked: checked button position of group : " + (getCheckedRadioButtonId() == -1 ? -1 : (Integer) getItemButtonFromId(getCheckedRadioButtonId()).getTag()));
                } else {
                    onItemUnselected(buttonView);
                    StackLog.d(TAG, "onCheckedChanged: unchecked: unchecked buttonView position: " + (Integer) buttonView.getTag());
                    StackLog.d(TAG,
                            "onCheckedChanged: unchecked: checked button position of group: " + (getCheckedRadioButtonId() != -1 ? (Integer) getItemButtonFromId(getCheckedRadioButtonId()).getTag() : -1));
                }
            }
        });

        // The new trailing separator starts hidden because it will be the last child. isEmpty is
        // tested before the addView calls, so it counts only earlier categories. For every
        // category after the first, the separator just before the new button becomes visible as a
        // divider, e.g. child 2 when the button at 3 is added.
        separatorView.setVisibility(View.INVISIBLE);

        if (!isEmpty()) {
            final ImageView prevSepatorView = getPrevSeparator(itemButton);
            prevSepatorView.setVisibility(View.VISIBLE);
        }

        // 카테고리 버튼을 먼저 넣고, 그 뒤에 구분선을 넣는다
        addView(itemButton);
        addView(separatorView);
    }

    public void addCategory(int categoryNameId) {
        addCategory(getResources().getString(categoryNameId));
    }

    public void addCategoryList(String[] categoryList) {
        for (String category : categoryList) {
            addCategory(category);
        }
    }

    private void addFirstSeparator() {
        // 첫 구분선을 넣는 메소드
        if (getChildCount() == 0) {
            ImageView separatorView = getSeparatorView();
            separatorView.setVisibility(View.INVISIBLE);
            addView(separatorView);
        }
    }

    /**
     * Records the position that isSelectSeparator compares against. The first and last separators
     * are normally hidden and appear only while their neighbouring button is checked.
     */
    private void onItemSelected(CompoundButton itemButton) {
        selectItemPosition = (Integer) itemButton.getTag();
        ImageView prevSeparator = getPrevSeparator(itemButton);
        ImageView nextSeparator = getNextSeparator(itemButton);

        prevSeparator.setImageResource(ID_RESOURCE_SEPARATOR_SELECT_LEFT);
        nextSeparator.setImageResource(ID_RESOURCE_SEPARATOR_SELECT_RIGHT);

        if (isFirstSeparator(prevSeparator))
            prevSeparator.setVisibility(View.VISIBLE);
        if (isLastSeparator(nextSeparator))
            nextSeparator.setVisibility(View.VISIBLE);

        // The listener gets the category index, not the child position: position 5 becomes 5/2 =
        // 2.
        selectListener.onItemSelected(itemButton, convertItemPositionToCategoryIndex(selectItemPosition));

        // ScrollView 에서 선택된 항목이 가시권내 들어오게 하기 위해
        requestChildFocus(itemButton);

        StackLog.d(TAG, "onSelected: itemButton position: " + itemButton.getTag());
    }

    /**
     * Adjacent buttons share a separator; child 2 is the next separator of button 1 and the
     * previous one of button 3. A separator that also borders the button at selectItemPosition
     * keeps its selected image. Only the outer first and last separators are hidden again.
     */
    private void onItemUnselected(CompoundButton itemButton) {
        ImageView prevSeparator = getPrevSeparator(itemButton);
        ImageView nextSeparator = getNextSeparator(itemButton);

        // 양쪽 구분자가 현재 선택된 항목의 구분자인지 체크하여, 선택된 구분자가 아닌 경우만 처리한다
        if (!isSelectSeparator(prevSeparator))
            prevSeparator.setImageResource(ID_RESOURCE_SEPARATOR_UNSELECT);
        if (!isSelectSeparator(nextSeparator))
            nextSeparator.setImageResource(ID_RESOURCE_SEPARATOR_UNSELECT);

        if (isFirstSeparator(prevSeparator))
            prevSeparator.setVisibility(View.INVISIBLE);
        if (isLastSeparator(nextSeparator))
            nextSeparator.setVisibility(View.INVISIBLE);

        StackLog.d(TAG, "onUnselected: itemButton position: " + itemButton.getTag());
    }

    /**
     * categoryIndex must be below the number of added categories. Checking the button fires its
     * listener, which runs onItemSelected; index 2 checks child 5.
     */
    public void setCheck(int categoryIndex) {
        getItemButtonFromCategoryIndex(categoryIndex).setChecked(true);

    }

    /**
     * 뷰가 가시권 내에들어오게 스크롤을 수행한다.
     * <p>
     * <br>
     * Note. 본 RadioGroup 의 부모 ViewGroup을 HorizontalScrollView 인 경우만을 가정하여 처리한다.
     * 
     * @param itemButton 가시권 내에 들어와야 하는 버튼
     */
    private void requestChildFocus(CompoundButton itemButton) {
        HorizontalScrollView hScrollView;

        // A parent of any other type raises ClassCastException, and the scroll is skipped with a
        // warning.
        try {
            hScrollView = (HorizontalScrollView) getParent();
        } catch (ClassCastException e) {
            StackLog.w(TAG, "requestChildFocus: parent of CategoryView is not Horizontal scroll view.");
            return;
        }

        hScrollView.requestChildFocus(this, itemButton);
    }

    /**
     * Inverse of the id set in addCategory: id hashCode()+5 maps back to child 5. Any int
     * wrap-around in the addition cancels out in this subtraction.
     */
    private CompoundButton getItemButtonFromId(int id) {
        return (CompoundButton) getChildAt(id - this.hashCode());
    }

    private int getPrevCheckedItemPosition() {
        CompoundButton buttonView = getItemButtonFromId(getCheckedRadioButtonId());
        return (Integer) buttonView.getTag();
    }

    @SuppressWarnings("unused")
    private ImageView getFirstSeparator() {
        return (ImageView) getChildAt(0);
    }

    @SuppressWarnings("unused")
    private ImageView getLastSeparator() {
        return (ImageView) getChildAt(getChildCount() - 1);
    }

    private ImageView getPrevSeparator(CompoundButton itemButton) {
        int position = (Integer) itemButton.getTag();
        return getPrevSeparator(position);
    }

    /**
     * While only the leading separator exists, a lookup returns NULL_SEPARATOR_VIEW instead of
     * reading a child.
     */
    private ImageView getPrevSeparator(int position) {
        if (isEmpty()) {
            return NULL_SEPARATOR_VIEW;
        } else {
            return (ImageView) getChildAt(position - 1);
        }
    }

    private ImageView getNextSeparator(CompoundButton itemButton) {
        int position = (Integer) itemButton.getTag();
        return getNextSeparator(position);
    }

    private ImageView getNextSeparator(int position) {
        if (isEmpty()) {
            return NULL_SEPARATOR_VIEW;
        } else {
            return (ImageView) getChildAt(position + 1);
        }
    }

    private LayoutInflater getLayoutInflater() {
        return (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Buttons sit at odd positions after the leading separator, so index 0 maps to 1 and index 2
     * maps to 5. The reverse below uses integer division, so 5/2 gives 2.
     */
    public int convertCategoryIndexToItemPosition(int categoryIndex) {
        return 2 * categoryIndex + 1;
    }

    public int convertItemPositionToCategoryIndex(int itemPosition) {
        return itemPosition / 2;
    }

    private boolean isSelectSeparator(ImageView separator) {
        ImageView selectPrevSeparator = getPrevSeparator(selectItemPosition);
        ImageView selectNextSeparator = getNextSeparator(selectItemPosition);

        return separator.equals(selectPrevSeparator) || separator.equals(selectNextSeparator);
    }

    /**
     * These identity checks pick out the two outer separators, which onItemSelected and
     * onItemUnselected show and hide.
     */
    private boolean isFirstSeparator(ImageView separator) {
        return separator.equals(getChildAt(0));
    }

    private boolean isLastSeparator(ImageView separator) {
        return separator.equals(getChildAt(getChildCount() - 1));
    }

    private ViewGroup getChildContainer() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.store_category_child, null);
    }

    @SuppressWarnings("unused")
    private RadioButton getItemButton() {
        return getItemButton(getChildContainer());
    }

    /**
     * The view is detached from its inflated container because Android refuses to add a view that
     * already has a parent. addCategory takes the button and separator from the same container.
     */
    private RadioButton getItemButton(ViewGroup contentsContainer) {
        RadioButton item = (RadioButton) contentsContainer.findViewById(R.id.storeCategoryItem);
        contentsContainer.removeView(item);
        return item;
    }

    private ImageView getSeparatorView() {
        return getSeparatorView(getChildContainer());
    }

    private ImageView getSeparatorView(ViewGroup contentsContainer) {
        ImageView separator = (ImageView) contentsContainer.findViewById(R.id.storeCategorySeparator);
        contentsContainer.removeView(separator);
        return separator;
    }

    /**
     * 현재 컴포넌트가 비어있는 상태인지 알려준다.
     * <p>
     * 첫 초기화시에 분리선을 넣기 때문에, child view 가 1개인 경우는 비어있는 상태로 간주한다.
     * 
     * @return child view가 1개인 경우 true, 그렇지 않은 경우 false
     */
    public boolean isEmpty() {
        return getChildCount() == 1;
    }

    /**
     * 주어진 카테고리 인덱스의 RadioButton을 반환한다.
     * <p>
     * <br>
     * Note. 가능하면 사용을 피한다. 버튼에 대한 조작이 필요할 때 적절한 메소드를 정의해서 사용한다. <br>
     * 이것을 부르지 않도록 노력한다.
     * 
     * @param categoryIndex 찾고자 하는 버튼의 카테고리 인덱스
     * @return 주어진 인덱스의 버튼 뷰.
     */
    public CompoundButton getItemButtonFromCategoryIndex(int categoryIndex) {
        return (CompoundButton) getChildAt(convertCategoryIndexToItemPosition(categoryIndex));
    }

    /**
     * 카테고리 선택 리스너를 설정하다.
     * 
     * @param selectListener 카테고리 선택을 위한 리스너.
     */
    public void setOnCategorySelectListener(OnCategorySelectListener selectListener) {
        // Expects a non-null listener, since onItemSelected calls it without a check. Use
        // removeOnCategorySelectListener to go back to the no-op listener.
        this.selectListener = selectListener;
    }

    /**
     * 설정된 카테고리 리스너를 해제화고, 기본 리스너로 설정한다.
     */
    public void removeOnCategorySelectListener() {
        selectListener = NULL_SELECT_LISTENER;
    }
}
