package is.vertical.actcoach.Activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.multidex.MultiDex;

import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.R;

public class Act_splash extends AppCompatActivity{
    private Handler splashHandler;
    private final static int STARTACTIVITY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The system splash stays up for as long as this activity is shown. It is installed before
        // super.onCreate.
        SplashScreen.installSplashScreen(this).setKeepOnScreenCondition(() -> true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_splash);

        // Clear all notifications if there are any, it doesn't matter why application has started
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification of this app is cancelled on each launch, whatever caused the launch.
        notificationManager.cancelAll();

        // A Handler with no arguments binds to the main thread's looper, so startActivity runs
        // there.
        splashHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == STARTACTIVITY) {
                    // On first run the user goes to the license screen. Otherwise the user goes
                    // home and any launch extras are passed on.
                    if (C_F.isFirstTimeApp(getApplicationContext())) {
                        /* Go to first activity, license agreement */
                        Intent intent = new Intent(getApplicationContext(), Act_license_agreement.class);
                        startActivity(intent);
                        finish();
                    } else {
                        /* Continue with home activity */
                        Intent intent = new Intent(getApplicationContext(), Act_home.class);
                        if (getIntent().getExtras() != null) {
                            // Pass on any extras this activity was started with
                            intent.putExtras(getIntent().getExtras());
                        }
                        startActivity(intent);
                        finish();
                    }
                }
                super.handleMessage(msg);
            }
        };

        C_F.initializeLogger(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before other app code
        // runs in this activity.
        MultiDex.install(this); // Solves multi dex issue
    }

    @Override
    public void onBackPressed() {
        // There's nothing to do when pressing back button on starter page
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A delayed start message is scheduled on every resume, and onPause drops it again.
        splashProcedure();
    }

    @Override
    protected void onPause() {
        splashHandler.removeMessages(STARTACTIVITY);
        super.onPause();
    }

    public void splashProcedure(){
        final Message message = new Message();
        message.what = STARTACTIVITY;
        // The next screen opens SPLASHTIME ms after resume.
        splashHandler.sendMessageDelayed(message, CONF.SPLASHTIME);
    }
}
