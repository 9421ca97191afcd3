/*
 * Runs a checkout screen for one order. It validates the launching Intent's extras, asks the
 * server which payment channels fit the product and amount, lists them, and on a tap submits the
 * order. Depending on the server's reply it then opens a web, QR or external payment screen.
 * Outcomes arrive through onActivityResult, a broadcast receiver or an order query handler, and
 * each of these calls sendCallbackMessage. That method posts a map to mHandler, which turns the
 * status string into an OnYdPayListener code reported through YdPay. A static ProgressDialog and
 * its handler show a loading message while channels are fetched.
 */
package com.bravitor.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.pay.net.HttpResponseHandler;
import com.bravitor.pay.utils.AmountUtils;
import com.bravitor.pay.utils.LOG;
import com.bravitor.pay.utils.PayResult;
import com.bravitor.pay.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the agreement notice view, handled in onClick.
 */
public class YdCheckoutActivity extends Activity implements View.OnClickListener {

    /** REQ CODE */
    private static final int REQ_PAY_ZFB = 0x00000002;
    /**
     * Request codes are distinct single-bit values compared only by equality in onActivityResult
     * and codeToPayWayName, so each must stay unique; REQ_PAY_WX_GL and REQ_AGREE have no pay-way
     * name there.
     */
    private static final int REQ_PAY_WX = 0x00000004;
    private static final int REQ_PAY_QQ = 0x00000008;
    private static final int REQ_PAY_CUP = 0x00000010;
    private static final int REQ_PAY_WX_NATIVE_ACTIVITY = 0x00000020;
    private static final int REQ_PAY_WX_GL = 0x00000040; // 固乐微信公众号支付（WAP形式）
    private static final int REQ_AGREE = 0x00000080; // 优点支付用户协议
    /**
     * Message.what that sendCallbackMessage sets and mHandler matches; other what values are
     * ignored by mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private LinearLayout channelListView;
    private TextView titleTv;
    private TextView priceTv;
    private TextView orderNameTv;
    private TextView noticeTv;
    private LayoutInflater inflater;


    /**
     * Order fields are filled from Intent extras by checkExtra; price is later overwritten by the
     * server's amount in getAllChannelListener before the view is built.
     */
    private String orderId;
    private String orderName;
    private String productNo;
    private int price = 0;
    private String userId;
    private String userpara;
    /**
     * Raw JSON array text from the server's content field, parsed into rows by buildData.
     */
    private String channel;


    /**
     * Static so the dialog handler can reach them; onCreate sets them and onDestroy clears dialog
     * and dialogHandler, so the most recent instance's values win.
     */
    private static Context ctx;
    private static ProgressDialog dialog;
    private static Handler dialogHandler;

    /**
     * Builds the handler driving the shared dialog: what 0 dismisses it if showing, what 1 sets
     * the dialogMsg text and shows it; both skip while ctx's activity is finishing, and any
     * exception is logged instead of thrown.
     */
    private static void initDialogHandler() {
        dialogHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == 0 && null != dialog) {
                        if (null != ctx && !((Activity) ctx).isFinishing()
                                && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else if (msg.what == 1 && null != dialog) {
                        Bundle bundle = msg.getData();
                        if (null != bundle) {
                            String dialogMsg = bundle.getString("dialogMsg");
                            if (null != ctx && !((Activity) ctx).isFinishing()
                                    && dialog != null) {
                                dialog.setMessage(dialogMsg);
                                dialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    LOG.user("dialogHandler showDialog or dismissDialog is failure!");
                }
            }
        };
    }

    /**
     * Time of the last accepted channel tap; with a 200 ms wait, a second tap 150 ms later is
     * dropped while one 250 ms later submits the order again.
     */
    private long lastClickTime = 0l;

    /**
     * Handles the action registered in onCreate: the PAY_RESULT extra WX_OK, WX_FAIL or WX_CANCEL
     * becomes status 9000, 7000 or 6001 under the REQ_PAY_WX pay-way name; any other value sends
     * nothing.
     */
    private BroadcastReceiver payResultBroadcastReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.self("payResultBroadcastReciver recevice the info, start finish checkout!");
            if (intent.getAction().equals("com.bravitor.pay.YdCheckoutActivity.action")) {

                String info = intent.getStringExtra("PAY_RESULT");
                if (info.equals("WX_OK")) {
                    sendCallbackMessage("9000", codeToPayWayName(REQ_PAY_WX));
                } else if (info.equals("WX_FAIL")) {
                    sendCallbackMessage("7000", codeToPayWayName(REQ_PAY_WX));
                } else if (info.equals("WX_CANCEL")) {
                    sendCallbackMessage("6001", codeToPayWayName(REQ_PAY_WX));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are applied before setContentView runs.
        setFullScreen();

        // Points ResUtils at the SDK package first, since every later resource lookup by name goes
        // through it.
        ResUtils.setPkgName(this, Contants.PACKAGE_NAME);

        // ctx is stored before the checks so the static dialog code and toasts have a context.
        ctx = this;
        // Both checks finish the activity before any layout, dialog or receiver setup happens.
        boolean isInit = YdPay.checkSdkInit();
        if (!isInit) {
            Toast.makeText(this, ResUtils.getString("ydpay_launch_checkout_failure_init_notice"), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        boolean checked = checkExtra();
        if (!checked) {
            Toast.makeText(this, ResUtils.getString("ydpay_launch_checkout_failure_param_notice"), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        setContentView(ResUtils.getLayout("ydpay_activity_checkout"));
        // The dialog and its handler must exist before the request, because the request's onStart
        // posts what 1 to show the dialog.
        dialog = new ProgressDialog(ctx);
        initDialogHandler();

        try {
            // Fetches channels for this product and price; a thrown exception is only printed,
            // leaving the screen without a channel list.
            YdPayHttpUsage.getAllPayWay(
                    YdPay.APPID,
                    productNo,
                    price,
                    YdPay.DEVELOPER_KEY,
                    getAllChannelListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bravitor.pay.YdCheckoutActivity.action");
        registerReceiver(payResultBroadcastReciver, intentFilter);

    }

    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * onStart shows the loading text; onSuccess needs statusCode 200 and a positive amount, stores
     * amount in price and content in channel, then builds the view, and any other reply toasts and
     * finishes.
     */
    HttpResponseHandler getAllChannelListener = new HttpResponseHandler() {
        @Override
        public void onStart() {
            // Skipped when onDestroy has already cleared the handler.
            if (null != dialogHandler) {
                Message msg = dialogHandler.obtainMessage();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("dialogMsg", getString(ResUtils.getString("ydpay_checkout_launching_notice")));
                msg.setData(bundle);
                dialogHandler.sendMessage(msg);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onSuccess(String response) {

            try {
                JSONObject obj = new JSONObject(response);
                if (obj.getInt("statusCode") == 200) {
                    // The server's amount replaces the Intent price, so an Intent price of 0
                    // passes checkExtra but the server's amount decides whether checkout opens.
                    price = obj.optInt("amount");
                    if (price > 0) {
                        channel = obj.getString("content");
                        initView();
                    } else {
                        LOG.user("收银台启动失败， 原因：支付金额异常， 请检查设置金额是否正确");
                        Toast.makeText(ctx, ResUtils.getString("ydpay_launch_checkout_failure_notice"), Toast.LENGTH_SHORT).show();
                        YdCheckoutActivity.this.finish();
                    }

                } else {
                    Toast.makeText(ctx, ResUtils.getString("ydpay_launch_checkout_failure_notice"), Toast.LENGTH_SHORT).show();
                    YdCheckoutActivity.this.finish();
                }
            } catch (Exception e) {
                // A parse error only logs; the activity stays open with no channels.
                LOG.user("Bravitor checkout start failure, caused by "
                        + (e != null ? e.getMessage() : ""));
            } finally {
                // Runs on every path, so the dialog is hidden whether the view was built, the
                // activity finished or parsing failed.
                if (null != dialogHandler) dialogHandler.sendEmptyMessage(0);
            }
        }

        // A transport failure toasts and hides the dialog but does not finish the activity.
        @Override
        public void onFailure(int errorCode) {
            Toast.makeText(ctx, ResUtils.getString("ydpay_launch_checkout_failure_notice"), Toast.LENGTH_SHORT).show();
            if (null != dialogHandler) dialogHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Fills title, price, order name and agreement notice, then inflates one row per channel
     * entry. An unknown pcode throws inside the loop, so only that row is printed and skipped
     * while the others are still added.
     */
    private void initView() {
        titleTv = (TextView) findViewById(ResUtils.getId("title_text"));
        // A null or empty YdPay.PAY_TITLE falls back to the fixed title text.
        if (YdPay.PAY_TITLE != null && !YdPay.PAY_TITLE.equals("")) {
            titleTv.setText(YdPay.PAY_TITLE);
        } else {
            titleTv.setText("精品支付");
        }

        priceTv = (TextView) findViewById(ResUtils.getId("activity_user_order_info_price"));
        try {
            // If the amount conversion throws, the price view shows a fallback notice resource
            // instead.
            String priceStr = AmountUtils.changeF2Y(Long.valueOf(price));
            priceTv.setText(priceStr + getString(ResUtils.getString("ydpay_rmb_unit")));
        } catch (Exception e1) {
            priceTv.setText(ResUtils.getString("ydpay_rmb_exception_notice"));
        }

        orderNameTv = (TextView) findViewById(ResUtils.getId("activity_user_order_info_name"));
        orderNameTv.setText("" + orderName);

        noticeTv = (TextView) findViewById(ResUtils.getId("activity_user_order_info_notice"));
        noticeTv.setOnClickListener(this);

        channelListView = (LinearLayout) findViewById(ResUtils.getId("activity_user_order_info_channel_list"));

        inflater = this.getLayoutInflater();
        JSONArray data = buildData();
        for (int i = 0; i < data.length(); i++) {
            try {
                View channelItem = inflater.inflate(ResUtils.getLayout("ydpay_item_checkout_channel"), null);

                ImageView imgTv = (ImageView) channelItem.findViewById(ResUtils.getId("activity_user_order_info_channel_item_icon"));
                TextView nameTv = (TextView) channelItem.findViewById(ResUtils.getId("activity_user_order_info_channel_item_name"));
                JSONObject obj = data.getJSONObject(i);
                // Final so the row's click listener submits the pcode of its own row.
                final String pcode = obj.getString("pcode");
                int imgRes = selectImage(pcode);
                if (imgRes != -1) {
                    imgTv.setBackgroundResource(imgRes);
                } else {
                    throw new Exception(getString(ResUtils.getString("ydpay_launch_checkout_failure_pic")));
                }
                // Each row shows the server-supplied channel name in black.
                nameTv.setText(obj.getString("name"));
                nameTv.setTextColor(Color.BLACK);
                channelItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long curClickTime = System.currentTimeMillis();
                        // Taps closer than WAIT_FOR_PAY_TIME to the last accepted one are ignored.
                        if (curClickTime - lastClickTime > Contants.WAIT_FOR_PAY_TIME) {
                            lastClickTime = curClickTime;
                            try {
                                // Price goes out as a decimal string, and userpara may be null
                                // because checkExtra does not require it.
                                YdPayHttpUsage.submitOrder(YdPay.APPID,
                                        YdPay.DEVELOPER_KEY,
                                        orderId,
                                        userId,
                                        productNo,
                                        price + "",
                                        pcode,
                                        userpara,
                                        submitOrderHandler);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Rows are appended in the server's array order.
                channelListView.addView(channelItem);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the notice view uses this listener; it opens the web screen in agreement mode under
        // REQ_AGREE, which onActivityResult does not count among the payment codes.
        int id = view.getId();
        if (id == ResUtils.getId("activity_user_order_info_notice")) {
            Intent i = new Intent(YdCheckoutActivity.this, YdWebPayActivity.class);
            i.putExtra("action", "agreement");
            i.putExtra("url", Contants.agreementUrl);
            startActivityForResult(i, REQ_AGREE);
        }
    }

    /**
     * 打开扫码支付页面
     *
     * @param obj
     * @param reqPayType
     * @throws JSONException
     */
    private void goQrActivity(JSONObject obj, int reqPayType) throws JSONException {
        // getString throws on a missing payWay or codeImgUrl, and that exception reaches
        // submitOrderHandler's catch, which toasts; reqPayType decides the pay-way name reported
        // on return.
        String payWay = obj.getString("payWay");
        String codeImageUrl = obj.getString("codeImgUrl");
        Intent i = new Intent(YdCheckoutActivity.this, YdQrActivity.class);
        i.putExtra("payWay", payWay);
        i.putExtra("orderName", orderName);
        i.putExtra("price", price);
        i.putExtra("codeImageUrl", codeImageUrl);
        startActivityForResult(i, reqPayType);
    }

    // 支付宝App支付不做处理
    public void doAliPayV2(final String orderInfo) {
    }

    /**
     * 根据信息图片标志选择相应logo
     *
     * @param pcode
     * @return
     */
    private int selectImage(String pcode) {
        // Compares pcode case-insensitively against six letters; any other value returns -1, which
        // initView treats as an error.
        int imgRes = -1;
        if (pcode.equalsIgnoreCase("Z")) {
            imgRes = ResUtils.getDrawable("ydpay_alipay");
        } else if (pcode.equalsIgnoreCase("W")) {
            imgRes = ResUtils.getDrawable("ydpay_wechatpay");
        } else if (pcode.equalsIgnoreCase("U")) {
            imgRes = ResUtils.getDrawable("ydpay_app");
        } else if (pcode.equalsIgnoreCase("B")) {
            imgRes = ResUtils.getDrawable("ydpay_bankpay");
        } else if (pcode.equalsIgnoreCase("Q")) {
            imgRes = ResUtils.getDrawable("ydpay_qqpay");
        } else if (pcode.equalsIgnoreCase("C")) {
            imgRes = ResUtils.getDrawable("ydpay_czkpay");
        }
        return imgRes;
    }


    /**
     * 解析服务端返回的渠道列表，失败时返回null
     * @return
     */
    private JSONArray buildData() {
        JSONArray array;
        try {
            array = new JSONArray(channel);
        } catch (Exception e) {
            e.printStackTrace();
            array = null;
        }
        return array;
    }

    /**
     * 检查Intent传参
     *
     * @return boolean
     */
    private boolean checkExtra() {
        // Reads extras in a fixed order and stops at the first bad one: orderId, orderName, userId
        // and productNo must be non-empty, price defaults to 0 and must not be negative, and
        // userpara is optional.
        boolean valid = false;
        Intent i = getIntent();
        orderId = i.getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            orderName = i.getStringExtra("orderName");
            if (!TextUtils.isEmpty(orderName)) {
                userId = i.getStringExtra("userId");
                if (!TextUtils.isEmpty(userId)) {
                    productNo = i.getStringExtra("productNo");
                    if (!TextUtils.isEmpty(productNo)) {
                        // A missing price reads as 0, which passes the check.
                        price = i.getIntExtra("price", 0);
                        if (price >= 0) {
                            userpara = i.getStringExtra("userpara");
                            valid = true;
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Dispatches on wapOrApp and then payWay. WAP with Z or B opens the web pay screen. QR with Z,
     * W or Q opens the QR screen. WXWAP opens the url externally or in the web screen. APP, WXAPP
     * and unmatched combinations start nothing, and a non-200 reply or a JSON error toasts the
     * failure notice.
     */
    final HttpResponseHandler submitOrderHandler = new HttpResponseHandler() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                // pay_channel and payWay are read with getString, so a reply missing either lands
                // in the catch before any branch runs.
                if (obj.getInt("statusCode") == 200) {
                    String payChannel = obj.getString("pay_channel");
                    String payWay = obj.getString("payWay");
                    String wapOrApp = obj.getString("wapOrApp");
                    if (wapOrApp.equalsIgnoreCase("APP")) {
                        // APP软件支付处理
                        if (payWay.equalsIgnoreCase("Z")) { // doAliPay
                            String reqParam = obj.getString("reqParam");
                            doAliPayV2(reqParam);
                        } else if (payWay.equalsIgnoreCase("W")) { // 微信App支付不做处理
                        }
                    } else if (wapOrApp.equalsIgnoreCase("WAP")) {
                        // WAP网站HTML/PAGE支付处理
                        if (payWay.equalsIgnoreCase("Z") || payWay.equalsIgnoreCase("B")) { // doAliPayWap or doBankPayWap
                            String form = obj.getString("url");
                            Intent i = new Intent(YdCheckoutActivity.this, YdWebPayActivity.class);
                            i.putExtra("url", form);
                            i.putExtra("payWay", payWay);
                            i.putExtra("action", "pay");
                            // B selects REQ_PAY_CUP and Z selects REQ_PAY_ZFB, which sets the
                            // pay-way name sent when the screen returns.
                            startActivityForResult(i, payWay.equalsIgnoreCase("B") ? REQ_PAY_CUP : REQ_PAY_ZFB);
                        }
                    } else if (wapOrApp.equalsIgnoreCase("QR")) {
                        // 扫码支付处理
                        if (payWay.equalsIgnoreCase("Z")) {
                            goQrActivity(obj, REQ_PAY_ZFB);
                        } else if (payWay.equalsIgnoreCase("W")) {
                            goQrActivity(obj, REQ_PAY_WX);
                        } else if (payWay.equalsIgnoreCase("Q")) {
                            goQrActivity(obj, REQ_PAY_QQ);
                        }
                    } else if (wapOrApp.equalsIgnoreCase("WXAPP")) {
                        // 微信公众号App支付不做处理
                    } else if (wapOrApp.equalsIgnoreCase("WXWAP")) {
                        String form = obj.getString("url");
                        Log.v("dbg", "dbg_testt02=" + form);
                        // 无法直接跳转则用内置网页
                        if (form.startsWith("weixin://wap/pay")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(form));
                                startActivityForResult(intent, REQ_PAY_WX);
                            } catch (Exception e) {
                            }
                        } else {
                            Intent i = new Intent(YdCheckoutActivity.this, YdWebPayActivity.class);
                            i.putExtra("url", form);
                            i.putExtra("payWay", payWay);
                            i.putExtra("action", "pay");
                            // pay_channel GLWX uses REQ_PAY_WX_GL, whose outcome onActivityResult
                            // resolves by a server query rather than by the returned result code.
                            if (payChannel.equals("GLWX")) { // 固乐微信公众号支付（WAP形式）
                                startActivityForResult(i, REQ_PAY_WX_GL);
                            } else {
                                startActivityForResult(i, REQ_PAY_WX);
                            }
                        }
                    }
                } else {
                    Log.v("dbg", "dbg_testt1");
                    Toast.makeText(YdCheckoutActivity.this, ResUtils.getString("ydpay_goto_pay_failure_notice"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.v("dbg", "dbg_testt2");
                e.printStackTrace();
                Toast.makeText(YdCheckoutActivity.this, ResUtils.getString("ydpay_goto_pay_failure_notice"), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int errorCode) {
            // Failures are only logged; no toast or callback follows.
            LOG.self("submitOrderHandler onFailure errorCode:" + errorCode);
        }
    };

    /**   固乐微信公众号支付查询回调函数    */
    final HttpResponseHandler glWXHandler = new HttpResponseHandler() {
        @Override
        public void onStart() {
        }

        // Looks only at the first entry of orders: status 0, 1 or 2 sends 6001, 9000 or 7000 under
        // the REQ_PAY_WX name, and an empty array or any other status sends nothing.
        @SuppressWarnings("deprecation")
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.getInt("statusCode") == 200) {
                    // 返回数据正常时处理
                    JSONArray jArray = obj.getJSONArray("orders");
                    if (jArray.length() > 0) {
                        JSONObject item = jArray.getJSONObject(0);
                        String statusStr = item.optString("status");
                        if(statusStr.equals("0")) { // 等待支付
                            sendCallbackMessage("6001", codeToPayWayName(REQ_PAY_WX));
                        } else if(statusStr.equals("1")) { // 支付成功
                            sendCallbackMessage("9000", codeToPayWayName(REQ_PAY_WX));
                        } else if(statusStr.equals("2")) { // 支付失败
                            sendCallbackMessage("7000", codeToPayWayName(REQ_PAY_WX));
                        }
                    }
                } else {
                    // 返回错误信息处理
                    LOG.user("GL WX Query Pay Result Failure!");
                }
            } catch (Exception e) {
                LOG.user("GL WX Query Pay Result Failure!");
            }
        }

        @Override
        public void onFailure(int errorCode) {
            LOG.self("glWXHandler onFailure errorCode:" + errorCode);
        }
    };

    /**
     * Created with the activity, so it handles messages on that thread's loop. 9000 reports
     * CODE_SUCCESS and finishes the activity, 6001 reports CODE_CANCEL, and any other status such
     * as 7000 reports CODE_FAIL; only success closes the screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        YdPay.getInstance().onPayResult(OnYdPayListener.CODE_SUCCESS,
                                resultInfo);
                        YdCheckoutActivity.this.finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        YdPay.getInstance().onPayResult(OnYdPayListener.CODE_CANCEL,
                                resultInfo);
                    } else {
                        YdPay.getInstance().onPayResult(OnYdPayListener.CODE_FAIL,
                                resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 请求码转化为支付方式名称
     * @param requestCode
     * @return
     */
    private String codeToPayWayName(int requestCode) {
        // Any code other than the four payment codes, such as REQ_PAY_WX_GL or REQ_AGREE, yields
        // an empty string.
        String payWay = "";
        if(requestCode == REQ_PAY_ZFB) {
            payWay = getApplicationContext().getResources().getString(ResUtils.getString("ydpay_sdk_checkout_activity_zhifubao"));
        } else if(requestCode == REQ_PAY_WX) {
            payWay = getApplicationContext().getResources().getString(ResUtils.getString("ydpay_sdk_checkout_activity_weixin"));
        } else if(requestCode == REQ_PAY_QQ) {
            payWay = getApplicationContext().getResources().getString(ResUtils.getString("ydpay_sdk_checkout_activity_qqphone"));
        } else if(requestCode == REQ_PAY_CUP) {
            payWay = getApplicationContext().getResources().getString(ResUtils.getString("ydpay_sdk_checkout_activity_yinlian"));
        }
        return payWay;
    }

    /**
     * 向主线程发送回调消息
     * @param resultStatus
     * @param payWay
     */
    private void sendCallbackMessage(String resultStatus, String payWay) {
        // Packs the status and a JSON text of price, productNo, orderId, userId and payWay under
        // the keys resultStatus and result, which mHandler reads. A failed JSON put only logs and
        // keeps the fields added so far.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        JSONObject rstJson = new JSONObject();
        try {
            rstJson.put("price", price);
            rstJson.put("productNo", productNo);
            rstJson.put("orderId", orderId);
            rstJson.put("userId", userId);
            rstJson.put("payWay", payWay);
        } catch (JSONException e) {
            LOG.user("YdCheckoutActivity onActivityResult JSONObject Failure!");
        }
        Log.v("dbg", "dbg_test3=" + rstJson.toString());
        LOG.self("sendCallbackMessage result : " + rstJson.toString());
        result.put("result", rstJson.toString());
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        // The listener runs later on mHandler's loop, not inside the caller.
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.self("YdCheckoutActivity onActivityResult, requestCode=" + requestCode + ";resultCode=" + resultCode);
        String payWay = codeToPayWayName(requestCode);

        if (requestCode == REQ_PAY_WX_GL) { // 固乐微信公众号支付（WAP形式）
            try {
                // Post查询固乐微信支付结果
                YdPayHttpUsage.orderResultQuery(YdPay.APPID,
                        YdPay.DEVELOPER_KEY,
                        orderId,
                        glWXHandler);
                finish();
                return;
            } catch (Exception e) {
                LOG.user("orderResultQuery failure");
            }
        } else if (requestCode == REQ_PAY_ZFB ||
                requestCode == REQ_PAY_WX ||
                requestCode == REQ_PAY_QQ ||
                requestCode == REQ_PAY_CUP) {
            if (resultCode == YdWebPayActivity.RESULT_PAY_FINISH) {
                sendCallbackMessage("9000", payWay);
            }
        }

        // For any request code, a returned Intent reports 9000 when its resultCode extra equals
        // success in any case and 6001 otherwise; for example, REQ_AGREE returning success reports
        // 9000 with an empty pay-way name.
        if (data != null) {
            String respCode = data.getExtras().getString("resultCode");
            LOG.self("respCode = " + respCode);
            String resultStatus;
            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                resultStatus = "9000";
                sendCallbackMessage(resultStatus, payWay);
            } else {
                resultStatus = "6001";
                sendCallbackMessage(resultStatus, payWay);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass handles leaving first; 6001 with an empty pay way then reaches the
        // listener as CODE_CANCEL.
        super.onBackPressed();
        String resultStatus = "6001";
        sendCallbackMessage(resultStatus, "");
    }

    @Override
    public void onDestroy() {
        // Clearing the static dialog and handler, and dropping pending dialog messages, lets late
        // HTTP callbacks find a null handler and skip dialog work.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (dialogHandler != null) {
            dialogHandler.removeCallbacksAndMessages(null);
            dialogHandler = null;
        }
        try {
            unregisterReceiver(payResultBroadcastReciver);
        } catch (IllegalArgumentException e) {
            // onCreate 校验失败提前返回时未注册
        }
        super.onDestroy();
    }

}
