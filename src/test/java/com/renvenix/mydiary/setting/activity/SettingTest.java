/*
 * Drives each settings job from SettingMainActivity, the hub that the diary list's settings menu
 * item opens. openHub builds the shelf, clicks that item and builds the hub from the intent it
 * started, keeping `hubController`. `next` follows whatever a screen last started, `returnTo`
 * hands a finished screen's result back to its caller, and typePin taps pads and joins the PIN
 * screen's worker thread. The tests cover turning the PIN lock on, changing it and turning it off,
 * the hint, the version check, the licence and help pagers, the mobile-network toggle, and backing
 * up and restoring zip files. Backup files live in one folder under Constants, so backUp empties
 * it first.
 */
package com.renvenix.mydiary.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.common.Constants;
import com.renvenix.mydiary.common.util.EncryptUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;
import com.renvenix.mydiary.paper.PaperListManager;
import com.renvenix.mydiary.paper.PaperListManagerTest;
import com.renvenix.mydiary.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The settings jobs, each from the hub as the diary shelf opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Indexed by digit value: '5' - '0' is 5, which picks pad_5.
	 */
	private static final int[] PAD = {R.id.lock_pin_numb_pad_0, R.id.lock_pin_numb_pad_1, R.id.lock_pin_numb_pad_2,
			R.id.lock_pin_numb_pad_3, R.id.lock_pin_numb_pad_4, R.id.lock_pin_numb_pad_5, R.id.lock_pin_numb_pad_6,
			R.id.lock_pin_numb_pad_7, R.id.lock_pin_numb_pad_8, R.id.lock_pin_numb_pad_9};

	private Context context;
	/**
	 * Set only by openHub and null before it runs; a test keeps it so it can pause and resume the
	 * hub later.
	 */
	private ActivityController<SettingMainActivity> hubController;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/** Opens the shelf, picks its settings item and opens the hub it starts. */
	private SettingMainActivity openHub() throws Exception {
		// The shelf is built without extras, and idle lets its start-up work finish before the
		// menu click.
		DiaryListActivity shelf = Robolectric.buildActivity(DiaryListActivity.class).setup().get();
		idle();
		shadowOf(shelf).clickMenuItem(R.id.diary_list_menu_setting);
		// getNextStartedActivity removes the intent from the queue, unlike the peek in `next`.
		Intent intent = shadowOf(shelf).getNextStartedActivity();
		assertEquals(SettingMainActivity.class.getName(), intent.getComponent().getClassName());
		// The hub is built from the exact intent the shelf sent, so it starts as it would in the
		// app.
		hubController = Robolectric.buildActivity(SettingMainActivity.class, intent).setup();
		return hubController.get();
	}

	/** Opens the screen that the activity last started. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) throws Exception {
		// peek leaves the intent queued. The class is resolved by name and cast unchecked to the
		// caller's T, so a test expecting the wrong screen fails with a ClassCastException at the
		// assignment.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		return AppRun.follow(from, (Class<T>) Class.forName(intent.getComponent().getClassName())).get();
	}

	private static void idle() {
		TestSupport.settle();
	}

	private static void click(Activity activity, int id) {
		// performClick returns true only when a click listener ran, so the assertion also checks
		// that the row is wired.
		assertTrue(activity.findViewById(id).performClick());
		idle();
	}

	/** Types a four-digit PIN on a PIN screen and waits for its check. */
	private static void typePin(Activity lock, String pin) throws Exception {
		for (char digit : pin.toCharArray()) {
			lock.findViewById(PAD[digit - '0']).performClick();
		}
		// After the fourth digit the screen checks the PIN on `myThread`. Any activity other than
		// these two lock screens fails this cast. The join waits at most 5000 ms, and idle then
		// lets the main looper run what the check left for it.
		Thread thread = lock instanceof SettingLockActivity ? ((SettingLockActivity) lock).myThread
				: ((SettingLock2Activity) lock).myThread;
		thread.join(5000);
		idle();
	}

	/** Hands a finished screen's result back to the hub. */
	private void returnTo(Activity caller, Activity finished, Intent request) {
		// Robolectric does not route results between activities by itself, so the finished
		// screen's code and data are delivered to the caller's onActivityResult by hand, matched
		// to the original request intent.
		shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int backgroundOf(Activity activity, int id) {
		// Returns the resource id the background was created from. This tells checkbox_03 (off)
		// apart from checkbox_04_check (on).
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void lockWithPin(String pin) {
		SharedPreferencesUtil.saveLockMode(context, "PIN");
		// Writes the same two preferences the lock screen saves, so a test can start from a locked
		// app without typing.
		SharedPreferencesUtil.saveLockPasswd(context, new EncryptUtil().encrypt(pin));
	}

	@Test
	public void turnPinLockOnAfterTwoMatchingEntries() throws Exception {
		SettingMainActivity hub = openHub();
		assertEquals(R.drawable.checkbox_03, backgroundOf(hub, R.id.setting_lock_check_iv));
		click(hub, R.id.setting_lock_layout);
		SettingLockActivity lock = next(hub);
		// The first entry 1234 is kept. The confirmation 1235 does not match, so the screen stays
		// open with lock_04. The next 1234 matches the kept first entry and finishes the screen.
		typePin(lock, "1234");
		typePin(lock, "1235");
		assertFalse(lock.isFinishing());
		assertEquals(context.getString(R.string.lock_04), text(lock, R.id.lock_pin_content_tx));
		typePin(lock, "1234");
		assertTrue(lock.isFinishing());
		// The hub's checkbox changes only after the result is handed back.
		returnTo(hub, lock, lock.getIntent());

		assertEquals(new EncryptUtil().encrypt("1234"), SharedPreferencesUtil.getLockPasswd(context));
		assertEquals("PIN", SharedPreferencesUtil.getLockMode(context));
		assertEquals(R.drawable.checkbox_04_check, backgroundOf(hub, R.id.setting_lock_check_iv));

		hubController.pause().resume();
		// A new shelf started with "onCreateLock" true must open the gate in "confirm_pin" mode,
		// since the lock is now on.
		Intent start = new Intent(context, DiaryListActivity.class).putExtra("onCreateLock", true);
		Activity shelf = Robolectric.buildActivity(DiaryListActivity.class, start).setup().get();
		Intent gate = shadowOf(shelf).getNextStartedActivity();
		assertEquals(SettingLockActivity.class.getName(), gate.getComponent().getClassName());
		assertEquals("confirm_pin", gate.getStringExtra("lock_mode"));
	}

	@Test
	public void changePinThenTurnLockOff() throws Exception {
		lockWithPin("1234");
		SettingMainActivity hub = openHub();
		click(hub, R.id.setting_pin_layout);
		SettingLock2Activity confirm = next(hub);
		// With a lock set, the PIN row first asks for the current PIN: 0000 is rejected and the
		// screen stays open, while 1234 passes.
		typePin(confirm, "0000");
		assertFalse(confirm.isFinishing());
		typePin(confirm, "1234");
		returnTo(hub, confirm, confirm.getIntent());
		// The confirmed result makes the hub start a second screen in "setting_pin" mode; 5678
		// entered twice becomes the new encrypted PIN.
		SettingLock2Activity newPin = next(hub);
		assertEquals("setting_pin", newPin.getIntent().getStringExtra("lock_mode"));
		typePin(newPin, "5678");
		typePin(newPin, "5678");
		assertTrue(newPin.isFinishing());
		assertEquals(new EncryptUtil().encrypt("5678"), SharedPreferencesUtil.getLockPasswd(context));

		// With the lock on, the lock row asks for the PIN again. The correct PIN, once returned,
		// clears both preferences to empty strings, toasts lock_01 and unchecks the box.
		click(hub, R.id.setting_lock_layout);
		SettingLock2Activity off = next(hub);
		typePin(off, "5678");
		returnTo(hub, off, off.getIntent());
		assertEquals("", SharedPreferencesUtil.getLockMode(context));
		assertEquals("", SharedPreferencesUtil.getLockPasswd(context));
		assertEquals(context.getString(R.string.lock_01), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.checkbox_03, backgroundOf(hub, R.id.setting_lock_check_iv));
	}

	@Test
	public void pinHintIsSaved() throws Exception {
		lockWithPin("1234");
		SettingMainActivity hub = openHub();
		click(hub, R.id.setting_pin_hint_layout);
		SettingLockHintActivity hint = next(hub);
		((TextView) hint.findViewById(R.id.hint_question)).setText("Pet?");
		// Done stays disabled while only the question is filled and enables once the answer is
		// too.
		assertFalse(shadowOf(hint).getOptionsMenu().findItem(R.id.setting_lock_hint_menu_done).isEnabled());
		((TextView) hint.findViewById(R.id.hint_answer)).setText("Rex");
		assertTrue(shadowOf(hint).getOptionsMenu().findItem(R.id.setting_lock_hint_menu_done).isEnabled());
		shadowOf(hint).clickMenuItem(R.id.setting_lock_hint_menu_done);
		assertTrue(hint.isFinishing());
		assertEquals("Pet?", SharedPreferencesUtil.getLockHintQuestion(context));
		assertEquals("Rex", SharedPreferencesUtil.getLockHintAnswer(context));
	}

	@Test
	public void appInfoShowsBothVersionsAndOffersTheUpdateOnlyWhenNewer() throws Exception {
		TestSupport.startServer();
		// The server reports version "2.0" while the installed app is "1.0", so an update is on
		// offer.
		StandInServer.setVersion(2, "2.0", 1);
		SettingMainActivity hub = openHub();
		click(hub, R.id.setting_appinfo_layout);
		final SettingAppinfoActivity info = next(hub);
		assertEquals(context.getString(R.string.setting_10_1, "1.0"), text(info, R.id.setting_appinfo_version_tv));
		// The server version arrives asynchronously, so the test polls for the label instead of
		// reading it at once.
		AppRun.waitFor(() -> context.getString(R.string.setting_10_2, "2.0").equals(text(info, R.id.setting_appinfo_server_version_tv)));
		assertTrue(info.findViewById(R.id.setting_appinfo_update_btn).isEnabled());
		click(info, R.id.setting_appinfo_update_btn);
		Intent market = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Update opens the market page for the app's package.
		assertEquals("market://details?id=com.renvenix.mydiary", market.getDataString());

		// When the server reports the same "1.0", a fresh info screen opened from the same hub
		// keeps update disabled.
		StandInServer.setVersion(1, "1.0", 1);
		click(hub, R.id.setting_appinfo_layout);
		final SettingAppinfoActivity current = next(hub);
		AppRun.waitFor(() -> context.getString(R.string.setting_10_2, "1.0").equals(text(current, R.id.setting_appinfo_server_version_tv)));
		assertFalse(current.findViewById(R.id.setting_appinfo_update_btn).isEnabled());
	}

	@Test
	public void licencesShowThreeTabsOverTheirTexts() throws Exception {
		SettingMainActivity hub = openHub();
		click(hub, R.id.setting_appinfo_layout);
		SettingAppinfoActivity info = next(hub);
		click(info, R.id.setting_appinfo_opensource_btn);
		SettingOpensourceLicenseActivity licences = next(info);
		ViewGroup tabs = (ViewGroup) licences.findViewById(R.id.swipey_tabs);
		ViewPager pager = (ViewPager) licences.findViewById(R.id.pager);
		assertEquals(3, tabs.getChildCount());
		// Tab 1 carries the spen licence title, and tab 0 starts selected.
		assertEquals(context.getString(R.string.setting_license_title_spen), ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());
		// Clicking tab 2 moves the pager to page 2 and moves the selection with it.
		tabs.getChildAt(2).performClick();
		idle();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		TextView shown = null;
		// The pager holds only some pages as children, and their order need not follow page order,
		// so the wanted description is found by its text.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView desc = (TextView) pager.getChildAt(i).findViewById(R.id.license_desc);
			if (desc.getText().toString().equals(context.getString(R.string.setting_license_desc_viewpagerextensions))) shown = desc;
		}
		assertNotNull(shown);
	}

	@Test
	public void helpShowsEightPagesInAPager() throws Exception {
		SettingMainActivity hub = openHub();
		click(hub, R.id.setting_help_layout);
		SettingHelpActivity help = next(hub);
		ViewPager pager = (ViewPager) help.findViewById(R.id.setting_help_viewpager);
		assertEquals(8, pager.getAdapter().getCount());
		pager.setCurrentItem(7);
		idle();
		// This is the tag FragmentPagerAdapter gives the fragment at a position, so position 7 is
		// the last of the eight pages. The test checks it is added and shown inside this pager.
		android.app.Fragment last = help.getFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":7");
		assertTrue(last.isAdded());
		assertEquals(pager, last.getView().getParent());
	}

	@Test
	public void mobileNetworkRowTogglesThePreference() throws Exception {
		SettingMainActivity hub = openHub();
		// The starting value is read instead of assumed, so the test holds for either default.
		boolean before = SharedPreferencesUtil.isUseMobileNetwork(context);
		click(hub, R.id.setting_using_network_layout);
		assertEquals(!before, SharedPreferencesUtil.isUseMobileNetwork(context));
		// If the value was true, one click makes it false and the row shows checkbox_03; if it was
		// false, the row shows checkbox_04_check.
		assertEquals(before ? R.drawable.checkbox_03 : R.drawable.checkbox_04_check, backgroundOf(hub, R.id.setting_using_network_iv));
		click(hub, R.id.setting_using_network_layout);
		assertEquals(before, SharedPreferencesUtil.isUseMobileNetwork(context));
	}

	/** Backs up from the hub's backup screen and waits until the list shows the new backup. */
	private SettingBackUpAndReStoreActivity backUp() throws Exception {
		// listFiles returns null when the folder does not exist yet, and the loop condition then
		// skips it.
		File[] earlier = new File(Constants.SAVE_SAMM_DIR_BACKUP_FILE).listFiles();
		for (int i = 0; earlier != null && i < earlier.length; i++) {
			earlier[i].delete(); // Constants keeps one backup folder for the whole run
		}
		SettingMainActivity hub = openHub();
		click(hub, R.id.setting_main_activity_backup);
		SettingBackUpAndReStoreActivity screen = next(hub);
		click(screen, R.id.setting_backup_and_restore_activity_backup_btn);
		final ListView list = (ListView) screen.findViewById(R.id.setting_backup_and_restore_activity_listview);
		// Earlier backups were deleted, so a count of 1 means the new backup has been written and
		// listed.
		AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
		return screen;
	}

	private static File writePage() throws Exception {
		File page = new File(Constants.SAVE_SAMM_DIR_SAVE, "page.png");
		page.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(page);
		// 2000 zero bytes; only the file's presence in the backup matters. It sits under
		// SAVE_SAMM_DIR_SAVE, which the backup includes.
		out.write(new byte[2000]);
		out.close();
		return page;
	}

	@Test
	public void backupZipsTheDatabaseAndDiaryFilesAndListsItWithItsSize() throws Exception {
		TestSupport.mountStorage();
		File page = writePage();
		// One paper row is inserted so the database holds data to back up.
		PaperListManagerTest.insert(PaperListManagerTest.paper(1000L, "D", null));

		SettingBackUpAndReStoreActivity screen = backUp();
		// After backUp the folder holds exactly this one zip.
		File zip = new File(Constants.SAVE_SAMM_DIR_BACKUP_FILE).listFiles()[0];
		ZipFile zipFile = new ZipFile(zip);
		boolean database = false, file = false;
		for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
			String name = e.nextElement().getName();
			database |= name.contains("MyDiaryDatabase.sqlite");
			// Diary files are stored under their full absolute path, while the database is matched
			// by file name anywhere in the entry name.
			file |= name.equals(page.getAbsolutePath());
		}
		zipFile.close();
		assertTrue(database && file);
		ListView list = (ListView) screen.findViewById(R.id.setting_backup_and_restore_activity_listview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(zip.getName(), ((TextView) row.findViewById(R.id.setting_restore_detail_adapter_title)).getText().toString());
		// The row shows the zip's byte length formatted for display by Formatter.
		assertEquals(Formatter.formatFileSize(context, zip.length()),
				((TextView) row.findViewById(R.id.setting_restore_detail_adapter_space)).getText().toString());

		// the finished backup's notification opens the backup screen; back leads through the hub to the shelf
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The finished backup posts notification 100, and its content intent is what a tap on it
		// would start.
		Intent fromNotification = shadowOf(shadowOf(manager).getNotification(100).contentIntent).getSavedIntent();
		SettingBackUpAndReStoreActivity backup = Robolectric.buildActivity(SettingBackUpAndReStoreActivity.class,
				fromNotification).setup().get();
		// Opened from the notification, back goes to the hub. Back from that hub starts the shelf
		// with CLEAR_TOP, which clears the screens above an existing shelf.
		backup.onBackPressed();
		SettingMainActivity hubAgain = next(backup);
		hubAgain.onBackPressed();
		Intent shelf = shadowOf(hubAgain).getNextStartedActivity();
		assertEquals(DiaryListActivity.class.getName(), shelf.getComponent().getClassName());
		assertTrue((shelf.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void restoreBringsBackTheDatabaseAndTheFiles() throws Exception {
		TestSupport.mountStorage();
		File page = writePage();
		int idx = PaperListManagerTest.insert(PaperListManagerTest.paper(1000L, "D", null));
		SettingBackUpAndReStoreActivity screen = backUp();

		TestSupport.Answer deleted = new TestSupport.Answer();
		// Deleting the row and then the page file leaves nothing behind, so the restore has to
		// bring back both to pass.
		PaperListManager.getInstance().setPaperDeleteByIDX(new ArrayList<String>(Arrays.asList("" + idx)), deleted);
		deleted.list();
		assertTrue(page.delete());
		assertEquals(0, PaperListManagerTest.all().size());

		ListView list = (ListView) screen.findViewById(R.id.setting_backup_and_restore_activity_listview);
		// Tapping the backup opens a dialog. Its neutral button starts the restore, and the
		// setting_40 toast marks when it ends.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppRun.waitFor(() -> context.getString(R.string.setting_40).equals(ShadowToast.getTextOfLatestToast()));

		assertTrue(page.exists());
		assertEquals(1, PaperListManagerTest.all().size());
	}

	@Test
	public void backupIsRefusedWhenItNeedsMoreThanTheFreeSpace() throws Exception {
		TestSupport.mountStorage();
		// Robolectric's StatFs uses 4096-byte blocks, so 125 available blocks give 512000 bytes.
		// The 2097152-byte file written next is larger than that.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 125, 125); // 500 KB free
		File big = new File(Constants.SAVE_SAMM_DIR_SAVE, "big.png");
		big.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(big);
		out.write(new byte[2 * 1024 * 1024]);
		out.close();
		SettingMainActivity hub = openHub();
		click(hub, R.id.setting_main_activity_backup);
		SettingBackUpAndReStoreActivity screen = next(hub);
		click(screen, R.id.setting_backup_and_restore_activity_backup_btn);
		// The progress dialog shows first; the wait ends when a different dialog, the refusal, has
		// replaced it.
		AppRun.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals(context.getString(R.string.setting_38), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The big file is removed because the save folder is shared with the other tests.
		assertTrue(big.delete());
	}
}
