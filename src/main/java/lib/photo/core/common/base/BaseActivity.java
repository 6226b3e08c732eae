/*
 * In every screen's onCreate, the shared fields are set first, then the getLayoutId layout is
 * inflated and its views are bound with ButterKnife, so a subclass can use its bound views right
 * after super.onCreate. The class also keeps flags for finish and destroy, cancels Futures, and
 * checks or requests runtime permissions.
 */
package lib.photo.core.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import java.util.Collection;
import java.util.concurrent.Future;

/**
 * The base of every screen: sets the layout, binds its views and keeps what the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context context;
    public Activity activity;
    /**
     * Tied to the main looper, so work posted here runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Bundle extras;
    public DisplayMetrics displayMetrics;
    public boolean finishing;
    public boolean destroyed;

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // Never null: an intent without extras gives an empty Bundle, so reads just return their
        // defaults.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        displayMetrics = getResources().getDisplayMetrics();
        // The layout must exist before binding, since binding looks up views inside it.
        setContentView(getLayoutId());
        // Finds the screen's hand-written *_ViewBinding class.
        ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        // Set before the superclass call, so code that runs during finishing already sees the
        // flag; destroyed is set the same way.
        finishing = true;
        super.finish();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public void cancelTask(Future task) {
        if (task != null) {
            // cancel(true) also interrupts a job that is running; a null task is skipped, so
            // fields that were never set can be passed.
            task.cancel(true);
        }
    }

    public void cancelTasks(Collection<Future> tasks) {
        for (Future task : tasks) {
            cancelTask(task);
        }
    }

    /**
     * True when the permission is granted; otherwise asks for it, and the answer comes to
     * onRequestPermissionsResult.
     */
    public boolean hasPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Every permission uses request code 1, so the result handler can't tell requests apart by
        // their code.
        ActivityCompat.requestPermissions(this, new String[] {permission}, 1);
        return false;
    }
}
