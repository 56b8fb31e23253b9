/*
 * Runs a four-digit PIN pad that either records a new lock PIN or checks an entered PIN against
 * the stored one, chosen by the "lock_mode" extra. Each key press goes through onClickListener to
 * calPin or devPin, which keep the digits in pinString1 to pinString4, count how many are entered
 * and redraw the four dots with setPinIv. The fourth digit starts MyThread, which waits half a
 * second and then sends message 9 to handler, so getLockProcess runs on the UI thread after the
 * last dot has been shown. There the digits are joined and passed to setPin, after a matching
 * second entry, or to checkPin, which store or compare the EncryptUtil.encrypt output through
 * SharedPreferencesUtil and finish with RESULT_OK on success.
 */
package com.renvenix.mydiary.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.thread.BaseThread;
import com.renvenix.mydiary.common.util.CommonUtil;
import com.renvenix.mydiary.common.util.EncryptUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;

public class SettingLock2Activity extends SettingBaseActivity {

    private TextView lockTitle = null;

    private TextView lockContent = null;

    // 비밀번호 표기
    private ImageView insertPinIv1 = null;

    private ImageView insertPinIv2 = null;

    private ImageView insertPinIv3 = null;

    private ImageView insertPinIv4 = null;

    // 버튼
    private LinearLayout[] numbBtn = null;

    // 뒤로가기 버튼
    private LinearLayout backBtn = null;

    /**
     * Resource ids of the ten digit keys and the erase key. init looks each one up and attaches
     * the same listener, which then dispatches on the view id rather than on the array index.
     */
    int btnArray[] = {R.id.lock_pin_numb_pad_0, R.id.lock_pin_numb_pad_1,
            R.id.lock_pin_numb_pad_2, R.id.lock_pin_numb_pad_3,
            R.id.lock_pin_numb_pad_4, R.id.lock_pin_numb_pad_5,
            R.id.lock_pin_numb_pad_6, R.id.lock_pin_numb_pad_7,
            R.id.lock_pin_numb_pad_8, R.id.lock_pin_numb_pad_9,
            R.id.lock_pin_numb_pad_back,
    };

    // 변수들.....
    private int count = 0;

    /**
     * Setting-mode step: 1 while the first entry is awaited, 2 for the confirming entry. It is
     * raised to 2 after the first round and stays 2 after a mismatch, so a wrong confirmation only
     * asks for the confirmation again.
     */
    private int setCount = 1;

    /**
     * Joined four digits, built in getLockProcess and emptied again at its end.
     */
    private String pinString = "";

    /**
     * Single-digit strings for positions one to four. calPin writes them in order and devPin
     * blanks the last one written. They are not cleared after a round, but every round writes all
     * four before they are joined.
     */
    private String pinString1 = "";

    private String pinString2 = "";

    private String pinString3 = "";

    private String pinString4 = "";

    private String prePinString = "";

    /**
     * Holds "setting_pin" or "confirm_pin". Both init and getLockProcess branch on it, and init
     * finishes the activity for any other value.
     */
    private String LOCK_ACTIVITY_MODE = "";

    /**
     * Comes from the "from_setting" extra. It decides in onBackPressed whether only this screen
     * closes or CommonUtil.finishApp is called first.
     */
    private boolean fromSetting = false;

    /**
     * Comes from the "new_pin" extra. It picks the first-time wording over the change-PIN wording
     * for titles, prompts and the success toast, but does not change how the PIN is checked or
     * stored.
     */
    private boolean newSetPin = false;

    /*********************************************************************************
     * Overriden methods
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_lock_activity);

        Intent intent = getIntent();
        LOCK_ACTIVITY_MODE = intent.getStringExtra("lock_mode");
        // Passing the field as the default keeps it false when the extra is absent.
        newSetPin = intent.getBooleanExtra("new_pin", newSetPin);
        fromSetting = intent.getBooleanExtra("from_setting", false);

        // init looks views up, so it must run after setContentView.
        init();

        setActionBar();
        setActionBarBack(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home arrow goes through onBackPressed, so it saves the same flag or ends
        // the app just as the back key does. The super call's result is still returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /*********************************************************************************
     * Inner Class
     */
    class MyThread extends BaseThread {
        /**
         * Runs off the UI thread only to wait 500 ms, so the fourth dot is seen before the check.
         * An interrupt is logged and the message is still sent. No view is touched here, only
         * handler.
         */
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Logger.e(e.getMessage());
            }

            handler.sendEmptyMessage(9);
        }
    }

    /*********************************************************************************
     * Private Methods
     */

    private void init() {
        // 잠금 설정 홈 화면
        lockTitle = (TextView) findViewById(R.id.lock_pin_title_tx);
        lockContent = (TextView) findViewById(R.id.lock_pin_content_tx);
        // 잠금 화면의 기본 문구
        lockContent.setText(getResources().getString(R.string.lock_02));

        // In setting mode the first prompt differs between a first-time PIN (newSetPin) and a
        // change of an existing one. Confirm mode likewise swaps only the texts.
        if (LOCK_ACTIVITY_MODE.equals("setting_pin")) {
            setActionBarTitle(R.string.setting_06);
            // 비밀번호 최초 설정
            if (newSetPin) {
                setActionBarTitle(R.string.setting_08);
                lockTitle.setText(getResources().getString(R.string.lock_06));
                lockContent.setText(getResources().getString(R.string.setting_71));
            } else {
                lockTitle.setText(getResources().getString(R.string.lock_11));
            }
        } else if (LOCK_ACTIVITY_MODE.equals("confirm_pin")) {
            // 잠금 확인
            setActionBarTitle(R.string.lock_05);

            if (newSetPin) {
                // 새로 비밀번호 설정
                // 1. 기존의 비밀번호 입력
                setActionBarTitle(R.string.setting_08);
                lockTitle.setText(getResources().getString(R.string.lock_12));

            } else {
                //기존 비밀번호 확인
                lockTitle.setText(getResources().getString(R.string.lock_11));
            }

        } else {
            // finish() does not return from init, so the view lookups below still run for the
            // closing activity.
            finish();
        }

        // 비밀번호
        insertPinIv1 = (ImageView) findViewById(R.id.lock_insert_pin_1);
        insertPinIv2 = (ImageView) findViewById(R.id.lock_insert_pin_2);
        insertPinIv3 = (ImageView) findViewById(R.id.lock_insert_pin_3);
        insertPinIv4 = (ImageView) findViewById(R.id.lock_insert_pin_4);

        numbBtn = new LinearLayout[btnArray.length];
        for (int i = 0; i < btnArray.length; i++) {
            numbBtn[i] = (LinearLayout) findViewById(btnArray[i]);
            // Every key, including erase, shares onClickListener.
            numbBtn[i].setOnClickListener(onClickListener);
        }

        backBtn = (LinearLayout) findViewById(R.id.lock_pin_back);
        backBtn.setOnClickListener(onClickListener);

        // 비밀번호 찾기 숨김
        findViewById(R.id.find_lock_layout).setVisibility(View.GONE);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int btnId = v.getId();

            switch (btnId) {
                case R.id.lock_pin_numb_pad_1:
                    calPin(1);
                    break;
                case R.id.lock_pin_numb_pad_2:
                    calPin(2);
                    break;

                case R.id.lock_pin_numb_pad_3:
                    calPin(3);
                    break;

                case R.id.lock_pin_numb_pad_4:
                    calPin(4);
                    break;
                case R.id.lock_pin_numb_pad_5:
                    calPin(5);
                    break;
                case R.id.lock_pin_numb_pad_6:
                    calPin(6);
                    break;
                case R.id.lock_pin_numb_pad_7:
                    calPin(7);
                    break;
                case R.id.lock_pin_numb_pad_8:
                    calPin(8);
                    break;
                case R.id.lock_pin_numb_pad_9:
                    calPin(9);
                    break;
                // lock_pin_back is the separate back button. The erase key is
                // lock_pin_numb_pad_back, which goes to devPin.
                case R.id.lock_pin_back:
                    onBackPressed();
                    break;
                case R.id.lock_pin_numb_pad_0:
                    calPin(0);
                    break;
                case R.id.lock_pin_numb_pad_back:
                    devPin();
                    break;
                default:
                    break;

            }
        }
    };

    // 비밀번호 지우개
    private void devPin() {

        // Once four digits are entered the delayed check is pending, so erase is ignored until it
        // resets count to 0.
        if (count >= 4) {
            return;
        }

        // Erasing redraws the dots for one fewer digit and blanks that position. For example, with
        // count 3 it shows two dots, empties pinString3 and leaves count at 2. At count 0 nothing
        // changes.
        if (count == 1) {
            // 입력된 비밀번호가 1일 경우 빼주는 처리
            setPinIv(count - 1);
            pinString1 = "";
        } else if (count == 2) {
            // 입력된 비밀번호가 2일 경우 빼주는 처리
            setPinIv(count - 1);
            pinString2 = "";
        } else if (count == 3) {
            // 입력된 비밀번호가 3일 경우 빼주는 처리
            setPinIv(count - 1);
            pinString3 = "";
        }

        // This guard keeps count from going negative when erase is pressed on an empty pad.
        if (count > 0) {
            count--;
        }

    }

    // 비밀번호 만들고 검사하는 과정
    private void calPin(int numb) {
        // count is raised before the branches, so it holds the position of the digit just pressed.
        // Presses during the 500 ms wait push it past 4, match no branch and are dropped, and
        // getLockProcess sets it back to 0.
        count++;

        if (count == 1) {
            // 입력된 비밀번호가 1일 경우
            setPinIv(count);
            pinString1 = String.valueOf(numb);
        } else if (count == 2) {
            // 입력된 비밀번호가 2일 경우
            setPinIv(count);
            pinString2 = String.valueOf(numb);
        } else if (count == 3) {
            // 입력된 비밀번호가 3일 경우
            setPinIv(count);
            pinString3 = String.valueOf(numb);
        } else if (count == 4) {
            // 입력된 비밀번호가 4일 경우
            setPinIv(count);
            pinString4 = String.valueOf(numb);

            // 잠시 후 입력된 비밀번호 처리
            myThread = new MyThread();
            // Only the fourth digit starts a thread, so later presses in the same round cannot
            // queue a second check.
            myThread.start();

        }
    }

    // 숫자 버튼을 눌렀을 때 들어와서 이미지를 바꾸는 함수
    private void setPinIv(int count) {

        // count is the number of filled dots: 0 clears all four and 1 to 4 fill that many from the
        // left. Other values leave the dots unchanged.
        if (count == 0) {
            insertPinIv1.setBackgroundResource(R.drawable.pw_0);
            insertPinIv2.setBackgroundResource(R.drawable.pw_0);
            insertPinIv3.setBackgroundResource(R.drawable.pw_0);
            insertPinIv4.setBackgroundResource(R.drawable.pw_0);
        }

        if (count == 1) {

            insertPinIv1.setBackgroundResource(R.drawable.pw_1);
            insertPinIv2.setBackgroundResource(R.drawable.pw_0);
            insertPinIv3.setBackgroundResource(R.drawable.pw_0);
            insertPinIv4.setBackgroundResource(R.drawable.pw_0);

        } else if (count == 2) {
            insertPinIv1.setBackgroundResource(R.drawable.pw_1);
            insertPinIv2.setBackgroundResource(R.drawable.pw_1);
            insertPinIv3.setBackgroundResource(R.drawable.pw_0);
            insertPinIv4.setBackgroundResource(R.drawable.pw_0);

        } else if (count == 3) {
            insertPinIv1.setBackgroundResource(R.drawable.pw_1);
            insertPinIv2.setBackgroundResource(R.drawable.pw_1);
            insertPinIv3.setBackgroundResource(R.drawable.pw_1);
            insertPinIv4.setBackgroundResource(R.drawable.pw_0);

        } else if (count == 4) {
            insertPinIv1.setBackgroundResource(R.drawable.pw_1);
            insertPinIv2.setBackgroundResource(R.drawable.pw_1);
            insertPinIv3.setBackgroundResource(R.drawable.pw_1);
            insertPinIv4.setBackgroundResource(R.drawable.pw_1);

        }
    }

    int mNumb = -1;

    MyThread myThread = null;

    /**
     * The handler is created as a field while the activity is built on the UI thread, so
     * MyThread's message is handled there and getLockProcess can update views. Only message code 9
     * is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            /** 비밀번호 입력후 작업 */
            if (msg.what == 9) {

                getLockProcess();
            }
        }
    }; // 핸들러

    /**
     * 비밀번호 입력후 작업
     */
    private void getLockProcess() {

        // Each position holds one digit from String.valueOf, so presses 1, 2, 3, 4 give "1234".
        pinString = pinString1.trim() + pinString2.trim() +
                pinString3.trim() + pinString4.trim();

        if (LOCK_ACTIVITY_MODE.equals("setting_pin")) {

            if (setCount == 1) {

                prePinString = pinString.trim();

                // tempPin is taken from the first entry just once. initTempPin stays true for the
                // life of the activity, so later rounds compare against that same first entry.
                if (!initTempPin) {

                    tempPin = prePinString;
                    initTempPin = true;
                }

                if (newSetPin) {
                    // 새롭게 저장
                    lockTitle.setText(getResources().getString(
                            R.string.lock_07));
                    lockContent.setText(getResources().getString(
                            R.string.lock_03));
                } else {
                    // 기존 PIN 변경
                    lockTitle.setText(getResources().getString(
                            R.string.lock_08));
                    lockContent.setText(getResources().getString(
                            R.string.lock_03));
                }

                setCount++;
            } else if (setCount == 2) {
                // Compares the confirmation with tempPin. On a match setPin finishes the activity;
                // otherwise setCount stays 2. Example: 1234 first sets tempPin, then 1243 shows
                // the error, then 1234 saves the PIN.
                setPin(tempPin, pinString.trim()); // 비밀번호 설정하는 메서드
            }

        } else if (LOCK_ACTIVITY_MODE.equals("confirm_pin")) {

            // A failed check keeps the screen open, and the reset below readies the pad for
            // another try with no attempt counter.
            checkPin(pinString.trim());
        }

        // The dots and count are reset after every round, success or not, so the next four presses
        // start a fresh entry.
        insertPinIv1.setBackgroundResource(R.drawable.pw_0);
        insertPinIv2.setBackgroundResource(R.drawable.pw_0);
        insertPinIv3.setBackgroundResource(R.drawable.pw_0);
        insertPinIv4.setBackgroundResource(R.drawable.pw_0);

        // 비밀번호 카운트 초기화
        count = 0;
        pinString = "";
    }

    private boolean initTempPin = false;

    private String tempPin = "";

    /** 비밀번호 체크하는 함수 */
    private void checkPin(String pinString) {

        EncryptUtil encUtil = new EncryptUtil();

        // The entered PIN is passed through EncryptUtil.encrypt and compared as a string with the
        // stored value, so the check relies on encrypt giving the same output for the same input
        // as it did in setPin.
        if (encUtil.encrypt(pinString).equals(SharedPreferencesUtil.getLockPasswd(this))) {

            // The caller gets RESULT_OK with "lock_result" set to "ok". A failed check sets no
            // result.
            Intent intent = new Intent();
            intent.putExtra("lock_result", "ok");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            lockContent.setText(getResources().getString(R.string.lock_04));
            lockContent.setTextColor(0xffef7000); // 비밀번호가 다름

            // 느낌표 VIEW 살리기
            findViewById(R.id.lock_exclamation_iv).setVisibility(View.VISIBLE);
        }

    }

    /** 비밀번호 설정화면에서 비밀번호 설정하는 메서드 */
    private void setPin(String prePinString, String pinString) {

        // The PIN is stored only when the confirming entry equals the first one.
        if (prePinString.equals(pinString)) { // 비밀번호가 같음

            EncryptUtil encUtil = new EncryptUtil();
            // The encrypt output is saved together with lock mode "PIN", which is the value
            // checkPin later compares against.
            SharedPreferencesUtil.saveLockPasswd(this, encUtil.encrypt(pinString));
            SharedPreferencesUtil.saveLockMode(this, "PIN");

            // This result uses the "lock_set_result" key rather than the "lock_result" key that
            // checkPin sets.
            Intent intent = new Intent();
            intent.putExtra("lock_set_result", "ok");
            setResult(RESULT_OK, intent);

            // 비밀번호 설정 화면을 새롭게 호출하지 않게 막기
            SharedPreferencesUtil.saveLockExeption(this, true);

            if (newSetPin) {
                Toast.makeText(this,
                        "" + getResources().getString(R.string.lock_10),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "" + getResources().getString(R.string.lock_09),
                        Toast.LENGTH_SHORT).show();
            }

            finish();
        } else {
            // Setting 2 again keeps the next entry as a confirmation against tempPin instead of
            // starting over.
            setCount = 2; // 비밀번호가 달라서 횟수를 2로 넘겨줌
            lockContent.setText(getResources().getString(R.string.lock_04));
            lockContent.setTextColor(0xffef7000); // 비밀번호가 다름
            // 느낌표 VIEW 살리기
            findViewById(R.id.lock_exclamation_iv).setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onBackPressed() {
        // Both branches close this screen. Coming from settings, the lock-exception flag is saved
        // first, as setPin also does; otherwise CommonUtil.finishApp runs before finish.
        if (fromSetting) {

            // 비밀번호 설정 화면을 새롭게 호출하지 않게 막기
            SharedPreferencesUtil.saveLockExeption(this, true);

            finish();
        } else {
            // APP 종료 루틴
            CommonUtil.finishApp(this);
            finish();
        }
    }
}
