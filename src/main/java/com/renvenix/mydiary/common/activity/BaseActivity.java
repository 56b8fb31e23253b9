/*
 * Base activity that records a page view on first creation and, on each onStart, decides whether
 * to show the PIN confirmation screen. A per-instance IsLock flag drives that choice. It is armed
 * after any onStart that shows no lock, and it is cleared or kept when this activity starts
 * another one. The flag only takes effect while the stored lock mode is "PIN".
 */
package com.renvenix.mydiary.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.renvenix.mydiary.StartActivity;
import com.renvenix.mydiary.common.log.Logger;
import com.renvenix.mydiary.common.util.GoogleAnalyticsTrackerUtil;
import com.renvenix.mydiary.common.util.SharedPreferencesUtil;
import com.renvenix.mydiary.setting.activity.SettingLockActivity;

import ennote.yatoyato.stacklog.StackLog;

public class BaseActivity extends Activity {
    
    private static final String LOGTAG = "BaseActivity";

    protected static final String ONCREATE_LOCK = "onCreateLock";
    public static final String KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD = "KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD";
    private IsLock isLock;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        isLock = new IsLock( this );
        // An intent extra of ONCREATE_LOCK set to true makes the very first onStart show the lock
        // screen.
        isLock.set( getIntent().getBooleanExtra( ONCREATE_LOCK, false ) );

        if( savedInstanceState == null && !(this instanceof StartActivity) ) {
            GoogleAnalyticsTrackerUtil.trackPageView( getClass().getSimpleName() );
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StackLog.d( LOGTAG, "onStart: this class: " + getClass().getSimpleName() );

        // 자식화면에서 요청이 온 경우
        if( getIntent().getBooleanExtra( KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD, false ) ) {
            // This check runs on every onStart because the intent keeps its extras, so a child
            // launched with this flag never locks itself.
            isLock.set( false );
        }

        // 잠금이 필요한 경우
        if( isLock.get() ) {
            // 잠금 입력 화면을 띄워준다.
            showLockScreen();
            Logger.d( getClass().getSimpleName() + " onStart: showLockScreen after" );
        } else {
            // 다음 onStart 에서는 잠금이 걸리도록 설정
            isLock.set( true );
            Logger.d( getClass().getSimpleName() + " onStart: not showLockScreen" );
        }
        StackLog.v( LOGTAG, "onStart" );
    }

    @Override
    public void startActivity( Intent intent ) {
        super.startActivity( intent );
        // A plain launch clears the flag, so returning here shows no lock; passing
        // KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD as true keeps the flag set, so this screen asks for
        // the PIN when the child closes.
        isLock.set( intent.getBooleanExtra( KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD, false ) );
    }

    @Override
    public void startActivityForResult( Intent intent, int requestCode ) {
        super.startActivityForResult( intent, requestCode );
        isLock.set( intent.getBooleanExtra( KEY_INVISIBLE_LOCKSCREEN_FOR_CHILD, false ) );
    }

    /**
     * Returns early for SettingLockActivity, which is the lock screen itself, for StartActivity,
     * and when the lock exception preference is set.
     */
    private void showLockScreen() {
        if( this instanceof SettingLockActivity ) {
            return;
        }
        if( this instanceof StartActivity ) {
            return;
        }
        if( SharedPreferencesUtil.isLockExeption( this ) ) {
            return;
        }

        Intent intent = new Intent( BaseActivity.this, SettingLockActivity.class );
        intent.putExtra( "lock_mode", "confirm_pin" );
        // This goes through the overridden startActivity, which clears this activity's flag, so
        // returning from the PIN screen does not prompt again.
        startActivity( intent );
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setActionBar() {
    }

    public void setActionBarTitle( String title ) {
        getActionBar().setTitle( title );
    }

    public void setActionBarTitle( int res ) {
        getActionBar().setTitle( res );
    }

    public void setActionBarIcon( Drawable drawable ) {
        getActionBar().setIcon( drawable );
    }

    public void setActionBarIcon( int res ) {
        getActionBar().setIcon( res );
    }

    public void setActionBarBack( boolean isBack ) {
        getActionBar().setDisplayHomeAsUpEnabled( isBack );
    }

    private class IsLock {
        
        /** 컨텍스트 */
        private Context context;
        
        /** 잠금 여부 */
        private boolean isLock;

        public IsLock( Context context ) {
            this.context = context;
        }

        public boolean get() {
            // With any lock mode other than PIN, reads return false and writes do nothing, so an
            // earlier stored value is kept but ignored until PIN mode is on.
            if( !SharedPreferencesUtil.getLockMode( context ).equals( "PIN" ) ) {
                return false;
            }
            return isLock;
        }

        public void set( boolean isLock ) {
            if( !SharedPreferencesUtil.getLockMode( context ).equals( "PIN" ) ) {
                return;
            }
            this.isLock = isLock;
        }
    }
}
