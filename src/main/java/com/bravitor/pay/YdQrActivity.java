/*
 * Shows a payment QR code fetched from a URL in the launching intent, with the order name, price
 * and build time, and lets the user save a screenshot and jump to a scanner app. onCreate builds
 * the pay-button listener, which screenshots the QR area and opens the scanner chosen by payWay,
 * but leaves the button disabled. onStart reads the intent extras and then builds the view,
 * downloading the image on a background thread. The main-looper handler either shows a failure
 * state or enables the button once storage permission is held; onRequestPermissionsResult and
 * message 1 handle refusals, ending in a settings dialog.
 */
package com.bravitor.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravitor.pay.utils.AmountUtils;
import com.bravitor.pay.utils.ImageUtils;
import com.bravitor.pay.utils.LOG;
import com.bravitor.pay.utils.PermissionUtils;
import com.bravitor.pay.utils.ResUtils;
import com.bravitor.pay.utils.ScanUtils;
import com.bravitor.pay.utils.ScreenshotUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

// 此页面功能： 显示二维码，保存二维码
public class YdQrActivity extends Activity {

    /**
     * Region captured by the screenshot helper when the pay button is clicked.
     */
    private RelativeLayout qrLayout;
    private ImageView qrIconImage;
    private TextView orderTv;
    private TextView priceTv;
    private TextView buildTimeTv;
    private Button payBtn;

    /**
     * Read from the int extra "price", then turned into display text by AmountUtils.changeF2Y in
     * buildQrView.
     */
    private long price;
    private String orderName;
    private String codeImageUrl;
    /**
     * Compared case-insensitively with "Z", "W" or "Q" to pick both the icon and the scanner; any
     * other value selects neither.
     */
    private String payWay;

    private Context mContext;

    /**
     * Kept as a field because the failure and retry paths replace the button's listener, and it is
     * reattached once permission is granted.
     */
    private View.OnClickListener payWayOnClickListener;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.REQUEST_EXTERNAL_STORAGE: {
                boolean isAgree = true;
                // A single denied entry marks the whole request as refused; for example, results
                // {granted, denied} stop at index 1 with isAgree false.
                for (int i = 0; i < grantResults.length; i++) {
                    LOG.self("permissions: " + permissions[i] + ", grantResults : " + grantResults[i]);
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isAgree = false;
                        break;
                    }
                }
                if(!isAgree) {
                    // The button is re-enabled on every refusal so the user can act on whatever
                    // text and listener are set next.
                    payBtn.setClickable(true);
                    // When no rationale can be shown any more, only the settings screen can grant
                    // the permission, so message 1 makes the handler open the dialog; otherwise
                    // the button becomes a retry that requests the permission again.
                    if (!PermissionUtils.shouldShowRequestStoragePermissionRationale(this)) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        payBtn.setText(ResUtils.getString("ydpay_qr_fail_permission"));
                        payBtn.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                PermissionUtils.requestStoragePermissions(YdQrActivity.this);
                            }
                        });
                    }
                } else {
                    payBtn.setText(ResUtils.getString("ydpay_qr_shaoma"));
                    payBtn.setClickable(true);
                    payBtn.setOnClickListener(payWayOnClickListener);
                }
                break;
            }
        }
    }

    /**
     * Refusing finishes the activity with RESULT_PAY_CANCEL, while accepting opens the permission
     * settings and finishes without setting a result.
     */
    private void askUserPermissionsBySettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // ResUtils.getString returns a resource id, which is resolved to text here.
        String title = getApplicationContext().getResources().getString(ResUtils.getString("ydpay_sdk_qr_activity_please_give_permission"));
        builder.setTitle(title);
        String message1 = getApplicationContext().getResources().getString(ResUtils.getString("ydpay_sdk_qr_activity_please_give_qrcode_permission"));
        String message2 = getApplicationContext().getResources().getString(ResUtils.getString("ydpay_sdk_qr_activity_please_give_permission_in_setting_center"));
        builder.setMessage(message1 + "\r\n" + message2);
        String refuse = getApplicationContext().getResources().getString(ResUtils.getString("ydpay_sdk_qr_activity_refuse"));
        builder.setNegativeButton(refuse, new DialogInterface.OnClickListener() {
                    /**
                     * 当拒绝后，关闭当前页面
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(YdWebPayActivity.RESULT_PAY_CANCEL);
                        finish();
                    }
                });
        String give = getApplicationContext().getResources().getString(ResUtils.getString("ydpay_sdk_qr_activity_give_permission_immediately"));
        builder.setPositiveButton(give, new DialogInterface.OnClickListener() {
                    /**
                     * 当接受后，打开权限设置界面，关闭当前页面
                     */
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.openPermissionSettings(YdQrActivity.this);
                        finish();
                    }
                });
        builder.create().show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layouts, ids, strings and drawables are all looked up by name through ResUtils.
        setContentView(ResUtils.getLayout("ydpay_activity_qr"));

	mContext = this;
        qrLayout = (RelativeLayout) findViewById(ResUtils.getId("qr_layout"));
        payBtn = (Button) findViewById(ResUtils.getId("qr_pay_btn"));
        payWayOnClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The screenshot is taken before the scanner is launched, so the code is saved
                // while this screen is still showing.
                ScreenshotUtils.getScreenshot(mContext, qrLayout);
                if(payWay.equalsIgnoreCase("Z")){
                    ScanUtils.toAliPayScan(YdQrActivity.this);
                }
                else if(payWay.equalsIgnoreCase("W")){
                    ScanUtils.toWeChatScan(YdQrActivity.this);
                }
                else if(payWay.equalsIgnoreCase("Q")){
                    ScanUtils.toQQScan(YdQrActivity.this);
                }
            }
        };
        payBtn.setOnClickListener(payWayOnClickListener);
        // setOnClickListener makes the view clickable, so this call must follow it; the button
        // stays disabled until the handler has a bitmap and permission.
        payBtn.setClickable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // fillData must run first because buildQrView reads payWay, price and codeImageUrl. Both
        // run on every onStart, so returning to the screen re-reads the extras, refreshes the time
        // and downloads the image again.
        fillData();
        buildQrView();
    }

    private void buildQrView() {
        orderTv = (TextView) findViewById(ResUtils.getId("qr_order_tv"));
        priceTv = (TextView) findViewById(ResUtils.getId("qr_price_tv"));
        buildTimeTv = (TextView) findViewById(ResUtils.getId("qr_buildtime_tv"));
        qrIconImage = (ImageView) findViewById(ResUtils.getId("qr_icon"));

        if (!TextUtils.isEmpty(orderName)) {
            orderTv.setText(orderName);
        } else {
            LOG.user("扫码支付启动失败，OrderName is null");
        }

        if (payWay.equalsIgnoreCase("Z")) {
            qrIconImage.setImageResource(ResUtils.getDrawable("ydpay_alipay"));
        } else if (payWay.equalsIgnoreCase("W")) {
            qrIconImage.setImageResource(ResUtils.getDrawable("ydpay_wechatpay"));
        } else if (payWay.equalsIgnoreCase("Q")) {
            qrIconImage.setImageResource(ResUtils.getDrawable("ydpay_qqpay"));
        }

        // Because a missing extra defaults to 0, this branch runs unless a negative price was
        // passed.
        if (price >= 0) {
	    String tmp = "";
	    try{
              // Any exception from the conversion leaves tmp empty, so the label shows only 元.
              tmp = AmountUtils.changeF2Y(Long.valueOf(price));
            } catch (Exception e) {
		e.printStackTrace();
            }
            priceTv.setText(tmp + "元");

        } else {
            LOG.user("扫码支付启动失败，price is null");
        }

        // The build time is the device clock at onStart, not a value from the order.
        buildTimeTv.setText(formatDate());

        if (!TextUtils.isEmpty(codeImageUrl)) {
            // The download runs off the main thread. Its result, which may be null, is posted as
            // message 0 so that views are touched only on the main looper.
            new Thread(new Runnable() {
                public void run() {
                    Bitmap bm = ImageUtils.getInternetPicture(codeImageUrl);
                    Message msg = new Message();
                    msg.obj = bm;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }).start();
        } else {
            LOG.user("启动失败, codeImageUrl is null ");
        }
    }

    private void fillData() {
        // A missing "price" extra yields 0.
        price = getIntent().getIntExtra("price", 0);
        orderName = getIntent().getStringExtra("orderName");
        codeImageUrl = getIntent().getStringExtra("codeImageUrl");
        payWay = getIntent().getStringExtra("payWay");
        LOG.self("price=" + price + ";orderName=" + orderName + ";payWay=" + payWay + ";codeImageUrl=" + codeImageUrl);
    }

    // 获取当前时间
    private String formatDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * Message 0 carries the downloaded bitmap; message 1 asks for the permission-settings dialog.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ImageView imgView = (ImageView) findViewById(ResUtils.getId("qr_image"));
                Bitmap qrBitmap = (Bitmap) msg.obj;
                // A failed download shows a failure image and turns the button into one that
                // finishes with RESULT_PAY_FAIL.
                if (qrBitmap == null) {
                    imgView.setImageResource(ResUtils.getDrawable("ydpay_qr_load_fail"));

                    payBtn.setText(ResUtils.getString("ydpay_qr_fail_retry"));
                    payBtn.setClickable(true);
                    payBtn.setOnClickListener(new View.OnClickListener(){
                       @Override
                        public void onClick(View v) {
                           setResult(YdWebPayActivity.RESULT_PAY_FAIL);
                           finish();
                       }
                    });
                } else {
                    imgView.setImageBitmap(qrBitmap);
                    if(PermissionUtils.hasStoragePermissions(YdQrActivity.this)) {
                        payBtn.setText(ResUtils.getString("ydpay_qr_shaoma"));
                        payBtn.setClickable(true);
                        payBtn.setOnClickListener(payWayOnClickListener);
                    } else {
                        // The button stays disabled here until onRequestPermissionsResult enables
                        // it or posts message 1.
                        PermissionUtils.requestStoragePermissions(YdQrActivity.this);
                    }
                }
            } else if(msg.what == 1) {
                askUserPermissionsBySettings();
            }
        }
    };
}
