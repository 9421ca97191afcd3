/*
 * Carries an HTTP result back to a BasePresenter and its view. A status of 200 is parsed as JSON,
 * and its ret and msg go to onRequestResult under the request's id. A transport failure or
 * unreadable body reports -101 with the raw text, and any other status only shows the timeout
 * toast. The view's progress dialog is dismissed whenever a loading message was given at submit
 * time. A static helper scales padding, fixed sizes and margins of a view tree.
 */
package com.dornebex.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dornebex.http.AsyncHttpRequest;
import com.dornebex.http.HttpManager;
import com.dornebex.util.ResourceUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCallback implements HttpManager.ResponseCallback {

    /**
     * Only the package-private constructor sets these fields. An instance made with the
     * no-argument constructor throws NullPointerException on any callback.
     */
    private BasePresenter presenter;
    private String message;
    private AsyncHttpRequest request;

    RequestCallback(BasePresenter presenter, String msg, AsyncHttpRequest request) {
        this.presenter = presenter;
        this.message = msg;
        this.request = request;
    }

    public RequestCallback() {
        super();
    }

    @Override
    public final void onFailure(int status, String errorResponse, String message) {
        DialogLogger.i("ServerOnResponse onFailure === code === " + status + " === errorResponse === " + errorResponse + " === message === " + message);
        // The presenter is told first, with the fixed code -101 and errorResponse as the message,
        // so it hears of the failure even when the view is gone.
        presenter.onRequestResult(request.getRequestID(), -101, errorResponse);
        if (presenter.getView() != null && !TextUtils.isEmpty(this.message)) {
            presenter.getView().dismissProgressDialog();
        }
        if (presenter.getView() != null) {
            presenter.getView().showToast(presenter.getView().getViewContext().getString(ResourceUtil.getStringId(presenter.getView().getViewContext(), "shsdk_request_time_out_tip")));
        }
    }

    @Override
    public final void onResponse(int code, String response, String message) {
        DialogLogger.i("ServerOnResponse === code === " + code + " === response === " + response + " === message === " + message);
        if (presenter.getView() != null && !TextUtils.isEmpty(this.message)) {
            presenter.getView().dismissProgressDialog();
        }
        if (code == 200) {
            try {
                JSONObject responseJson = new JSONObject(response);
                DialogLogger.i("responseJson === " + responseJson);
                // Needs both "ret" and "msg"; if either is missing, the answer is handled as a
                // failure.
                int ret = responseJson.getInt("ret");
                String msg = responseJson.getString("msg");
                presenter.onRequestResult(request.getRequestID(), ret, msg);
            } catch (JSONException e) {
                DialogLogger.e(e.getLocalizedMessage());
                // A body that is not JSON, or that lacks "ret" or "msg", goes to onFailure. That
                // reports -101 with the body and shows the timeout toast; the second dismiss there
                // does nothing.
                onFailure(code, response, message);
            } catch (Exception e) {
                // Any other exception, including one thrown from onRequestResult, is only logged.
                DialogLogger.e(e.getLocalizedMessage());
            }
        } else {
            // For a status other than 200, the presenter is never called; only the toast appears,
            // if the view is still alive.
            if (presenter.getView() != null) {
                presenter.getView().showToast(presenter.getView().getViewContext().getString(ResourceUtil.getStringId(presenter.getView().getViewContext(), "shsdk_request_time_out_tip")));
            }
        }
    }

    /**
     * Rounds half away from zero on the exact binary value of f: 2.5f gives 3, -2.5f gives -3, and
     * 2.4f gives 2.
     */
    private static int convertFloatToInt(float f) {
        BigDecimal b = new BigDecimal(f);
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Changes the view in place. A padding or margin whose scaled value falls strictly between 0
     * and 0.5 becomes 1 instead of rounding to 0. For example, padding 1 at scale 0.3 gives 0.3
     * and becomes 1, while padding 3 at scale 0.5 gives 1.5 and becomes 2.
     */
    public static void relayoutViewWithScale(View view, float scale) {
        if (view != null) {

            int paddingLeft = 0;
            if (view.getPaddingLeft() * scale > 0 && view.getPaddingLeft() * scale < 0.5) {
                paddingLeft = 1;
            } else {
                paddingLeft = convertFloatToInt(view.getPaddingLeft() * scale);
            }
            int paddingTop = 0;
            if (view.getPaddingTop() * scale > 0 && view.getPaddingTop() * scale < 0.5) {
                paddingTop = 1;
            } else {
                paddingTop = convertFloatToInt(view.getPaddingTop() * scale);
            }
            int paddingRight = 0;
            if (view.getPaddingRight() * scale > 0 && view.getPaddingRight() * scale < 0.5) {
                paddingRight = 1;
            } else {
                paddingRight = convertFloatToInt(view.getPaddingRight() * scale);
            }
            int paddingBottom = 0;
            if (view.getPaddingBottom() * scale > 0 && view.getPaddingBottom() * scale < 0.5) {
                paddingBottom = 1;
            } else {
                paddingBottom = convertFloatToInt(view.getPaddingBottom() * scale);
            }
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                // Only positive sizes are scaled, so the negative MATCH_PARENT and WRAP_CONTENT
                // constants stay as they are; a width of 100 at scale 1.5 becomes 150.
                if (layoutParams.width > 0) {
                    layoutParams.width = convertFloatToInt(layoutParams.width * scale);
                }
                if (layoutParams.height > 0) {
                    layoutParams.height = convertFloatToInt(layoutParams.height * scale);
                }
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    if (marginLayoutParams.leftMargin * scale > 0 && marginLayoutParams.leftMargin * scale < 0.5) {
                        marginLayoutParams.leftMargin = 1;
                    } else {
                        marginLayoutParams.leftMargin = convertFloatToInt(marginLayoutParams.leftMargin * scale);
                    }
                    if (marginLayoutParams.rightMargin * scale > 0 && marginLayoutParams.rightMargin * scale < 0.5) {
                        marginLayoutParams.rightMargin = 1;
                    } else {
                        marginLayoutParams.rightMargin = convertFloatToInt(marginLayoutParams.rightMargin * scale);
                    }
                    if (marginLayoutParams.topMargin * scale > 0 && marginLayoutParams.topMargin * scale < 0.5) {
                        marginLayoutParams.topMargin = 1;
                    } else {
                        marginLayoutParams.topMargin = convertFloatToInt(marginLayoutParams.topMargin * scale);
                    }
                    if (marginLayoutParams.bottomMargin * scale > 0 && marginLayoutParams.bottomMargin * scale < 0.5) {
                        marginLayoutParams.bottomMargin = 1;
                    } else {
                        marginLayoutParams.bottomMargin = convertFloatToInt(marginLayoutParams.bottomMargin * scale);
                    }
                }
            }
            if (view instanceof ViewGroup) {
                View[] childArray = null;

                try {
                    // Children are read by reflection from ViewGroup's private mChildren field. If
                    // the field is missing or inaccessible, the error is printed and the children
                    // keep their sizes. Null slots in the array are skipped by the null check at
                    // the top of the recursion.
                    Field field = ViewGroup.class.getDeclaredField("mChildren");
                    field.setAccessible(true);
                    childArray = (View[]) field.get(view);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                if (childArray != null) {
                    for (View childView : childArray) {
                        relayoutViewWithScale(childView, scale);
                    }
                }
            }
        }
    }
}
