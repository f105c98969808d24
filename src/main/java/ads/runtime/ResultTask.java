/*
 * An AsyncTask base whose onPostExecute casts the result to String and passes it to finishTask.
 * finishTask clears request.g and calls request.l() when a request is set.
 */
package ads.runtime;

import android.os.AsyncTask;

import com.google.android.gms.internal.ads.wj;

public abstract class ResultTask extends AsyncTask {

    public wj request;
    public final DispatchHolder listener;

    public ResultTask(DispatchHolder listener) {
        this.listener = listener;
    }

    /**
     * The value argument is not read, and while request is null this does nothing.
     */
    public void finishTask(String value) {
        if (request != null) {
            request.g = null;
            request.l();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        finishTask((String) result);
    }
}
