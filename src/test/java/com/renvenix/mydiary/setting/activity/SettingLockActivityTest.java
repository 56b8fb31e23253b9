/*
 * Checks the PIN gate that guards the diary app when the lock is left as the settings screens
 * leave it. setUp stores lock mode "PIN" and the encrypted PIN "1234", then launches the app,
 * follows the intro to the diary list and keeps that list's controller as `shelf`. Each test
 * follows the shelf to the SettingLockActivity it starts. `enter` taps the digit pads and then
 * waits until the gate either finishes or changes its prompt. The tests cover a wrong and then a
 * right PIN, the back key, and recovering the PIN through the hint question.
 */
package com.renvenix.mydiary.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renvenix.mydiary.AppRun;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.TestSupport;
import com.renvenix.mydiary.common.util.EncryptUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.diary.activity.DiaryListActivity;
import com.renvenix.mydiary.intro.NewIntroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** The PIN gate, as the settings screens leave the lock: mode "PIN" and the encrypted PIN. */
@RunWith(RobolectricTestRunner.class)
public class SettingLockActivityTest {

    /**
     * Indexed by digit value, so `digit - '0'` maps '0'..'9' to 0..9; for example '7' picks pad_7.
     * Any character other than a digit would index outside the array.
     */
    private static final int[] PADS = {R.id.lock_pin_numb_pad_0, R.id.lock_pin_numb_pad_1, R.id.lock_pin_numb_pad_2,
            R.id.lock_pin_numb_pad_3, R.id.lock_pin_numb_pad_4, R.id.lock_pin_numb_pad_5, R.id.lock_pin_numb_pad_6,
            R.id.lock_pin_numb_pad_7, R.id.lock_pin_numb_pad_8, R.id.lock_pin_numb_pad_9};

    private ActivityController<DiaryListActivity> shelf;

    @Before
    public void setUp() throws Exception {
        TestSupport.mountStorage();
        TestSupport.startServer();
        // The lock is written before the app is launched, so the diary list already sees a locked
        // app when it first starts; this is why each test finds the gate without doing anything
        // first.
        SharedPreferencesUtil.saveLockMode(RuntimeEnvironment.getApplication(), "PIN");
        SharedPreferencesUtil.saveLockPasswd(RuntimeEnvironment.getApplication(), new EncryptUtil().encrypt("1234"));
        // Launch, then the intro, then the diary list; the list's controller is kept so the test
        // can pause and resume it later.
        shelf = AppRun.follow(AppRun.follow(AppRun.launch().get(), NewIntroActivity.class).get(), DiaryListActivity.class);
    }

    private void enter(final SettingLockActivity lock, String pin) {
        for (char digit : pin.toCharArray()) {
            lock.findViewById(PADS[digit - '0']).performClick();
        }
        // The prompt is read after the last digit is tapped, and the check is then polled rather
        // than assumed to be immediate. A right PIN finishes the screen; a wrong one replaces the
        // prompt text. Either outcome ends the wait.
        final CharSequence before = ((TextView) lock.findViewById(R.id.lock_pin_content_tx)).getText();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lock.isFinishing() || !before.equals(((TextView) lock.findViewById(R.id.lock_pin_content_tx)).getText());
            }
        });
    }

    @Test
    public void pinIsAskedWhenTheAppComesBack() {
        SettingLockActivity lock = AppRun.follow(shelf.get(), SettingLockActivity.class).get();
        // The shelf asks for the gate in "confirm_pin" mode, the mode that checks an existing PIN.
        assertEquals("confirm_pin", lock.getIntent().getStringExtra("lock_mode"));

        // A wrong PIN keeps the gate open, shows the lock_04 message and makes the exclamation
        // icon visible.
        enter(lock, "1235");
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.lock_04), ((TextView) lock.findViewById(R.id.lock_pin_content_tx)).getText().toString());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.lock_exclamation_iv).getVisibility());

        enter(lock, "1234");
        // The right PIN closes the gate with RESULT_OK, which the caller receives as the unlock
        // result.
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

        // back from the PIN screen: no second prompt; back from Home: the prompt again
        shelf.pause().stop().restart().resume();
        assertEquals(null, shadowOf(shelf.get()).getNextStartedActivity());
        shelf.pause().stop().restart().resume();
        // The second full stop/restart cycle must start the gate again, so the shelf's "no prompt"
        // state lasts for one return only.
        AppRun.follow(shelf.get(), SettingLockActivity.class);
    }

    @Test
    public void backOnThePinScreenClosesTheApp() {
        SettingLockActivity lock = AppRun.follow(shelf.get(), SettingLockActivity.class).get();
        // Back on the gate finishes it instead of passing the user through to the shelf.
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void findShowsThePinOnlyForTheRightAnswer() {
        // The hint is saved before the gate opens, so the find screen can read it when it is
        // created.
        SharedPreferencesUtil.saveLockHintQuestion(shelf.get(), "Colour?");
        SharedPreferencesUtil.saveLockHintAnswer(shelf.get(), "blue");
        SettingLockActivity lock = AppRun.follow(shelf.get(), SettingLockActivity.class).get();
        lock.findViewById(R.id.find_lock_btn).performClick();
        SettingFindLockActivity find = AppRun.follow(lock, SettingFindLockActivity.class).get();
        assertEquals("Colour?", ((TextView) find.findViewById(R.id.hint_question)).getText().toString());
        TextView answer = find.findViewById(R.id.hint_answer);
        TextView password = find.findViewById(R.id.lock_password);
        View findButton = find.findViewById(R.id.find_btn);
        // The find button starts disabled, before any answer has been typed.
        assertFalse(findButton.isEnabled());

        answer.setText("red");
        findButton.performClick();
        // A wrong answer shows setting_59 and no PIN.
        assertEquals(find.getString(R.string.setting_59), password.getText().toString());

        answer.setText("blue");
        findButton.performClick();
        // The right answer fills setting_58 with the stored PIN, decrypted back to "1234".
        assertEquals(find.getString(R.string.setting_58, "1234"), password.getText().toString());
    }
}
