/*
 * Closes itself a fixed time after it is shown. Showing posts the dialog as a delayed Runnable on
 * its Handler, and run() then dismisses it; dismissing removes any pending post. A touch that the
 * base Dialog does not consume also dismisses it. Subclasses only supply the click handling.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.quavevel.premium.R;

public abstract class AutoDismissDialog
    extends Dialog
    implements
        DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener,
        View.OnClickListener,
        Runnable
{

    public AutoDismissDialog(Context context)
    {
        super(context, R.style.DropDownDialog);
        // Bound to the looper of the thread that builds the dialog, so run() executes on that
        // thread.
        handler = new Handler();
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    protected void scheduleAutoDismiss()
    {
        // Removing first keeps at most one dismissal pending, so each call restarts the full
        // timeout.
        handler.removeCallbacks(this);
        handler.postDelayed(this, Timeouts.TIMEOUT_MS);
    }

    public Handler getHandler()
    {
        return handler;
    }

    public abstract void onClick(View view);

    public void onDismiss(DialogInterface dialog)
    {
        handler.removeCallbacks(this);
    }

    public void onShow(DialogInterface dialog)
    {
        scheduleAutoDismiss();
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        if(super.onTouchEvent(event))
            return true;
        
        else
            dismiss();
        return false;
    }

    public void run()
    {
        dismiss();
    }

    private Handler handler;
}
