package nl.daldevio.android.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import nl.daldevio.android.application.DaldeVioApplication;

/**
 * <p/>
 * This class wraps code that is run when the dialog is shown, optionally with a delay.<br/>
 * Abstract to implement {@link TimedProgressDialog#runTask()}.<br/>
 * Providing {@link DismissCallback} as constructor param lets you handle dismiss events.<br/>
 * You can wrap code into {@link ResultTask} to return a result from your code.<br/>
 * Good to use combined by {@link CallbackTask}
 * </p>
 * <p/>
 * Please call {@link TimedProgressDialog#setLongTimeout()} to start the task five seconds after the dialog is shown<br/>
 * </p>
 */
public abstract class TimedProgressDialog extends ProgressDialog {

    private DaldeVioApplication application = DaldeVioApplication.getInstance();
    private DismissCallback callback = null;
    /**
     * Null means show() runs runTask at once. setLongTimeout sets it to 5000 ms.
     */
    private Integer timeout = null;
    /**
     * Set by ResultTask when it finishes and passed to the dismiss callback. It stays null if the
     * dialog is dismissed before the task ends.
     */
    private Object result = null;


    public TimedProgressDialog(final Context context, final DismissCallback callback) {
        super(context);
        this.callback = callback;
    }

    protected final void setMessageText(final String str) {
        if (this.getContext() == null) {
            return;
        }
        super.setMessage(str);
    }

    protected final void setMessageRes(final int res) {
        setMessageText(application.getString(res));
    }

    protected final void showMessageAndDismiss(String msg) {
        setMessageText(msg);
        // A Handler binds to the looper of the calling thread, so this must run on a thread with a
        // looper, such as the UI thread.
        Handler myHandler = new Handler();
        myHandler.postDelayed(new DismissRunnable(this), 2000);
    }

    @Override
    public void dismiss() {
        // The callback runs before the base dismiss, on every call to dismiss.
        if (callback != null) {
            callback.onDismissed(this.result);
        }
        super.dismiss();
    }

    protected final void showMessageResAndDismiss(int res) {
        showMessageAndDismiss(application.getString(res));
    }

    public final DaldeVioApplication getDaldeVioApplication() {
        return application;
    }

    public final void setLongTimeout() {
        timeout = 5000;
    }


    @Override
    public void show() {
        // Without a timeout, runTask runs before the dialog is shown, on the calling thread.
        if (timeout != null) {
            Handler myHandler = new Handler();
            myHandler.postDelayed(new RunTaskRunnable(this), timeout);
        } else {
            runTask();
        }
        super.show();
    }

    public abstract void runTask();

    /**
     * To be used when returning a result from runTask()<br/>
     * Requires a dismiss callback to get triggered so result can be handled
     */
    public class ResultTask<T1, T2, T3> extends AsyncTask<T1, T2, T3> {
        @Override
        protected void onPostExecute(T3 result) {
            // Stores the result in the enclosing dialog, where dismiss() passes it to the
            // callback.
            TimedProgressDialog.this.result = result;
            super.onPostExecute(result);
        }

        @Override
        protected T3 doInBackground(T1... params) {
            return null;
        }
    }

}
