/*
 * Fetches a URL on a background thread through HttpUtil.requestGet, then on the main thread parses
 * the body as JSON and calls the callback once: onSuccess with the "data" object when "state" is
 * "1", otherwise onFail with code -1.
 */
package model;

import android.os.AsyncTask;

import com.callaren.common.callback.MrCallback;
import com.callaren.common.entity.MrError;
import com.callaren.common.utils.MrCommonLogger;

import org.json.JSONException;
import org.json.JSONObject;

import utils.HttpUtil;

public class WebModel extends AsyncTask<String, Void, String> {

    MrCallback<JSONObject> callback;

    public WebModel(MrCallback<JSONObject> callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only the first execute argument is used, so calling execute with no arguments throws.
        return HttpUtil.requestGet(strings[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // A failed request yields an empty string (null after a read error), which fails to
            // parse here and is reported through onFail.
            JSONObject response = new JSONObject(s == null ? "" : s);
            String state = response.optString("state");
            // optString turns a missing key into "" and a numeric 1 into "1", so both forms of 1
            // succeed.
            if (state.equals("1")) {
                // optJSONObject gives null when "data" is absent or not an object, so onSuccess
                // can receive null.
                this.callback.onSuccess(response.optJSONObject("data"));
            } else {
                this.callback.onFail(new MrError(-1, "fail"));
            }

        } catch (JSONException e) {
            MrCommonLogger.e(e.getMessage());
            this.callback.onFail(new MrError(-1, e.getMessage()));
        }
    }
}
