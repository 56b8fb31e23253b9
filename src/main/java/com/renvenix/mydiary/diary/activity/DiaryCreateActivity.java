/*
 * Loads every paper, or only those in a searched date range, into paperList and marks the papers
 * already in the target diary. It then walks the user through the fragments that steps lists for
 * the process. The step fragments share the paper flags, the new diary model and its cover bitmap
 * through the public getters. Picking a diary on the diary list step changes the target, drops the
 * later fragments and marks the papers again. Done gathers the checked papers and the diary's
 * stored ones and orders them. It then either makes a new diary with them or rewrites the diary's
 * paper list, and finishes with RESULT_OK.
 */
package com.renvenix.mydiary.diary.activity;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.activity.BaseActivity;
import com.renvenix.mydiary.common.database.model.DiaryPaperModel;
import com.renvenix.mydiary.common.fragment.BaseFragment;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.diary.DiaryListManager;
import com.renvenix.mydiary.diary.fragment.DiaryCreateFragment;
import com.renvenix.mydiary.diary.fragment.DiaryListFragment;
import com.renvenix.mydiary.diary.model.DiaryModel;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.fragment.PaperListEditFragment;
import com.renvenix.mydiary.paper.fragment.PaperListFragment;
import com.renvenix.mydiary.paper.interfaces.OnItemClickListener;
import com.renvenix.mydiary.paper.interfaces.OnPaperListDBResultListener;
import com.renvenix.mydiary.paper.model.PaperModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Wizard that makes a diary from papers or adds papers to a diary. DIARY_PROCESS picks the steps:
 * 103 papers into the new diary IDX, 104 and 107 the paper PaperIdx into a chosen diary, 105
 * chosen papers into a chosen diary, 106 a new diary from chosen papers, 108 papers into the diary
 * IDX after its paper PaperIdx, 109 a new diary with the paper PaperIdx. The steps share the
 * paper list (check, enabled and position flags) and the new diary's model and photo.
 */
public class DiaryCreateActivity extends BaseActivity {
	/**
	 * Indexed by the values held in steps, not by the step position; STEP_TITLES uses the same
	 * index, so both arrays must keep the same order and length.
	 */
	private static final Class<?>[] STEP_CLASSES = {DiaryCreateFragment.class, DiaryListFragment.class,
			PaperListFragment.class, PaperListEditFragment.class};
	private static final int[] STEP_TITLES = {R.string.diary_23, R.string.diary_24, R.string.diary_25, R.string.diary_26};

	/**
	 * Null until onCreateOptionsMenu runs, which may come after the first showStep, so every use
	 * checks it first.
	 */
	public Menu actionMenu = null;

	private DiaryModel createDiaryModel = new DiaryModel();
	private Bitmap backgroundBitmap = null;
	private ArrayList<PaperModel> paperList = new ArrayList<PaperModel>();
	/** Papers of the target diary as stored, including those outside a searched paper list. */
	private ArrayList<PaperModel> diaryPaperList = new ArrayList<PaperModel>();

	/**
	 * Stays -1 when the intent has no DIARY_PROCESS, which falls to the default single step.
	 */
	private int process = -1;
	/**
	 * Values index STEP_CLASSES; step is a position in this array, so steps[step] tells which kind
	 * of step is shown, and fragments runs parallel to it, filled lazily.
	 */
	private int[] steps = null;
	private BaseFragment[] fragments = null;
	private int step = 0;

	private TextView prevBtn = null;
	private TextView nextBtn = null;
	private TextView stepTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_create_activity);
		process = getIntent().getIntExtra("DIARY_PROCESS", -1);
		// Processes 106 and 109 create a new diary and get their own title; the others add papers
		// to an existing one.
		setActionBarTitle(process == 106 || process == 109 ? R.string.paper_25 : R.string.paper_24);
		setActionBarBack(true);

		prevBtn = (TextView) findViewById(R.id.diary_create_activity_prev);
		nextBtn = (TextView) findViewById(R.id.diary_create_activity_next);
		stepTitle = (TextView) findViewById(R.id.diary_create_activity_step_title);
		prevBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStep(step - 1);
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStep(step + 1);
			}
		});

		// Defaults for a new diary; the step fragments reach this model and the bitmap through the
		// getters below, and onSave stores the model for 106 and 109.
		createDiaryModel.setThumnailPath("1");
		createDiaryModel.setFilePath("1");
		createDiaryModel.setTitle(getString(R.string.common_05));
		createDiaryModel.setCoverTopPath("1");
		createDiaryModel.setCoverColor(String.valueOf(-1));

		// Example: 105 gives {1, 2, 3}, meaning pick a diary, choose papers, then order them; 109
		// and any unknown process get {0} only.
		switch (process) {
		case 103: steps = new int[]{2, 3}; break;
		case 104:
		case 107: steps = new int[]{1, 3}; break;
		case 105: steps = new int[]{1, 2, 3}; break;
		case 106: steps = new int[]{0, 2, 3}; break;
		case 108: steps = new int[]{2}; break;
		default: steps = new int[]{0}; break;
		}
		fragments = new BaseFragment[steps.length];

		// The first step is shown only after the papers load, since the step fragments read
		// paperList; on failure only a log line is written and no step appears.
		OnPaperListDBResultListener listener = new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				paperList.addAll((ArrayList<PaperModel>) dataList);
				// When the target diary comes with the intent, its papers are marked in paperList
				// through setDiaryPaper before the first step is requested.
				if (getIntent().getIntExtra("IDX", -1) != -1) {
					setDiaryPaper(getIntent().getIntExtra("IDX", -1));
				}
				showStep(0);
			}
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		};
		// isSearch limits the list to papers between beforeDate and afterDate, each -1 when
		// absent.
		if (getIntent().getBooleanExtra("isSearch", false)) {
			PaperListManager.getInstance().getPaperSearchByDate(getIntent().getLongExtra("beforeDate", -1), getIntent().getLongExtra("afterDate", -1), listener);
		} else {
			PaperListManager.getInstance().getPaperListAll(listener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.diary_create_activity_menu, menu);
		actionMenu = menu;
		// The menu may appear after showStep ran with a null menu, so Done's state is set again
		// here.
		setDoneEnabled();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
		case R.id.diary_create_menu_cancel:
			onBackPressed();
			break;
		case R.id.diary_create_menu_done:
			onSave();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released here; onSave tests isRecycled before it draws from the bitmap.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}

	private void showStep(int index) {
		step = index;
		// The order step is made anew each time, so it lists the current choice.
		if (fragments[index] == null || steps[index] == 3) {
			// Each fragment is created by class name and given diaryClickListener, so a diary pick
			// reaches this activity.
			fragments[index] = (BaseFragment) Fragment.instantiate(this, STEP_CLASSES[steps[index]].getName());
			fragments[index].setOnItemClickListener(diaryClickListener);
		}
		getFragmentManager().beginTransaction().replace(R.id.diary_create_activity_fragment, fragments[index]).commit();
		stepTitle.setText(STEP_TITLES[steps[index]]);
		// Prev hides on the first step and Next on the last, so these buttons never move index
		// outside 0 .. steps.length - 1.
		prevBtn.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
		setNextBtnVisible(index < steps.length - 1 ? View.VISIBLE : View.INVISIBLE);
		// Next stays off on the diary list step until a diary is known from the intent or a pick;
		// any other step enables it.
		setNextBtnEnabled(steps[index] != 1 || getIntent().getIntExtra("IDX", -1) != -1);
		setDoneEnabled();
	}

	/**
	 * Done saves from the last step, or from any step when a single paper (PaperIdx) is added;
	 * on the diary list step only once a diary is picked.
	 */
	private void setDoneEnabled() {
		if (actionMenu != null) {
			actionMenu.findItem(R.id.diary_create_menu_done).setEnabled((step == steps.length - 1 || getIntent().getIntExtra("PaperIdx", -1) != -1)
					&& (steps[step] != 1 || getIntent().getIntExtra("IDX", -1) != -1));
		}
	}

	/** A diary picked in DiaryListFragment becomes the target: its papers are checked and locked. */
	private OnItemClickListener diaryClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(int position, int diaryIdx) {
			// The pick is kept as the IDX extra, which showStep, setDoneEnabled and onSave read.
			getIntent().putExtra("IDX", diaryIdx);
			setNextBtnEnabled(true);
			setDoneEnabled();
			// Later steps were built for the previous diary, so they are dropped and showStep
			// makes them again.
			for (int i = step + 1; i < fragments.length; i++) {
				fragments[i] = null;
			}
			// Flags left by the previous diary are cleared before the new diary's papers are
			// marked.
			for (PaperModel paper : paperList) {
				paper.setCheck(false);
				paper.setEnabled(true);
				paper.setPosition(-1);
			}
			setDiaryPaper(diaryIdx);
		}
	};

	private void setDiaryPaper(int diaryIdx) {
		PaperListManager.getInstance().getPaperListByDiaryIdx(diaryIdx, new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				// Replaced, not merged, so onSave sees only the latest diary's papers.
				diaryPaperList = (ArrayList<PaperModel>) dataList;
				for (PaperModel diaryPaper : diaryPaperList) {
					for (PaperModel paper : paperList) {
						// Matched by idx; a stored paper missing from paperList stays only in
						// diaryPaperList and is added back in onSave.
						if (paper.getIdx() == diaryPaper.getIdx()) {
							paper.setCheck(true);
							paper.setEnabled(false);
							paper.setPosition(diaryPaper.getPosition());
						}
					}
				}
			}
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		});
	}

	/**
	 * The diary's papers are the checked ones (and PaperIdx), plus stored ones the list does not
	 * hold, in position order; unplaced papers go last, or for 108 after PaperIdx (first from the
	 * cover, PaperIdx -1).
	 */
	private void onSave() {
		// The order fragment saves its positions before they are read below.
		if (fragments[step] instanceof PaperListEditFragment) {
			((PaperListEditFragment) fragments[step]).onSavePaperPosition();
		}
		final int paperIdx = getIntent().getIntExtra("PaperIdx", -1);
		final int diaryIdx = getIntent().getIntExtra("IDX", -1);
		ArrayList<PaperModel> chosen = new ArrayList<PaperModel>();
		ArrayList<Integer> chosenIdx = new ArrayList<Integer>();
		for (PaperModel paper : paperList) {
			// A paper counts if checked, or if it is PaperIdx even when unchecked; chosenIdx lets
			// the next loop skip duplicates.
			if (paper.isCheck() || paper.getIdx() == paperIdx) {
				chosen.add(paper);
				chosenIdx.add(paper.getIdx());
			}
		}
		int anchor = -1;
		// Stored papers already chosen are skipped; the rest, such as those outside a date search,
		// are kept.
		for (PaperModel diaryPaper : diaryPaperList) {
			if (!chosenIdx.contains(diaryPaper.getIdx())) {
				chosen.add(diaryPaper);
			}
			// anchor is set only for 108, so the after != -1 test in the key can be true only
			// then.
			if (process == 108 && diaryPaper.getIdx() == paperIdx) {
				anchor = diaryPaper.getPosition();
			}
		}
		final int after = anchor;
		Collections.sort(chosen, new Comparator<PaperModel>() {
			@Override
			public int compare(PaperModel lhs, PaperModel rhs) {
				return Integer.compare(key(lhs), key(rhs));
			}
			// Placed papers take even keys and an unplaced one the odd key after the anchor:
			// PaperIdx at position 2 gives key 5, between positions 2 (4) and 3 (6), and anchor -1
			// gives -1, before position 0. Other processes use MAX_VALUE, so unplaced papers go
			// last and, since Collections.sort is stable, keep paperList order.
			private int key(PaperModel paper) {
				if (paper.getPosition() != -1) {
					return paper.getPosition() * 2;
				}
				return after != -1 || process == 108 ? after * 2 + 1 : Integer.MAX_VALUE;
			}
		});
		// Positions are renumbered 0 .. n-1 after sorting, so gaps and odd keys vanish; a diaryIdx
		// of -1, a new diary, is stored as 0.
		ArrayList<DiaryPaperModel> diaryPapers = new ArrayList<DiaryPaperModel>();
		for (int i = 0; i < chosen.size(); i++) {
			DiaryPaperModel diaryPaper = new DiaryPaperModel();
			diaryPaper.setDiaryIdx(diaryIdx == -1 ? 0 : diaryIdx);
			diaryPaper.setPaperIdx(chosen.get(i).getIdx());
			diaryPaper.setPaperPosition(i);
			diaryPapers.add(diaryPaper);
		}
		// Finishing waits for the database; on failure the activity stays open with only a log
		// line.
		OnPaperListDBResultListener listener = new OnPaperListDBResultListener() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				setResult(RESULT_OK);
				finish();
			}
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		};
		// For 106 and 109 the cover image files are written first when a bitmap is set, then the
		// diary is made with its papers; other processes only rewrite the existing diary's papers.
		if (process == 106 || process == 109) {
			if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
				String thumnailPath = Constants.SAVE_SAMM_DIR_DIARY_THUMB + System.currentTimeMillis() + ".png";
				String filePath = Constants.SAVE_SAMM_DIR_DIARY_FILE + System.currentTimeMillis() + ".png";
				DiaryListManager.getInstance().onMakeImageFile(this, createDiaryModel, backgroundBitmap, thumnailPath, filePath, null, null);
			}
			createDiaryModel.setRegDate(System.currentTimeMillis());
			DiaryListManager.getInstance().makeDiary(createDiaryModel, diaryPapers, listener);
		} else {
			DiaryListManager.getInstance().setUpdateDiary(diaryPapers, listener);
		}
	}

	public DiaryModel getCreateDiaryModel() {
		return createDiaryModel;
	}

	public Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	public void setBackgroundBitmap(Bitmap backgroundBitmap) {
		this.backgroundBitmap = backgroundBitmap;
	}

	public ArrayList<PaperModel> getPaperList() {
		return paperList;
	}

	/**
	 * showStep and a diary pick reset Next's visibility and state, so a change made through these
	 * lasts only until the next step change.
	 */
	public void setNextBtnVisible(int visibility) {
		nextBtn.setVisibility(visibility);
	}

	public void setNextBtnEnabled(boolean enabled) {
		nextBtn.setEnabled(enabled);
	}
}
