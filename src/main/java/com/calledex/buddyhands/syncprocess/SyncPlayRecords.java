package com.calledex.buddyhands.syncprocess;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

public class SyncPlayRecords extends IntentService
{
    ResultReceiver receiver;
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;
    Bundle bundle;

    public SyncPlayRecords()
    {
        super(SyncPlayRecords.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The caller must supply "receiver"; a missing one throws at the first send.
        receiver = intent.getParcelableExtra("receiver");
        String url = intent.getStringExtra("url");
        bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            /* Update UI: sync Service is Running */
            receiver.send(STATUS_RUNNING, Bundle.EMPTY);
            try {
                syncRecords task = new syncRecords();
                // Starts the request on an AsyncTask and returns at once, so the catch only covers
                // failures in starting it, not network errors.
                task.execute(url);

            } catch (Exception e) {
                /* Sending error message back to activity */
                bundle.putString(Intent.EXTRA_TEXT, e.toString());
                receiver.send(STATUS_ERROR, bundle);
            }
        }
        // IntentService stops itself once no intent is left in its queue; the result still
        // arrives through onPostExecute and the receiver.
    }

    /**
     * Performs the request off the main thread and passes the raw response string back under
     * "result".
     */
    private class syncRecords extends AsyncTask<String, Void, String>
    {
        // this request's own receiver and bundle: the next intent replaces the service's fields
        ResultReceiver receiver = SyncPlayRecords.this.receiver;
        Bundle bundle = SyncPlayRecords.this.bundle;

        @Override
        protected String doInBackground(String... urls)
        {
            String url = urls[0];

            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

            return jsonStr;

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String sResult)
        {
            super.onPostExecute(sResult);
            // sResult may be null if the call returned nothing.
            bundle.putString("result", sResult);
            receiver.send(STATUS_FINISHED, bundle);
        }
    }
}
