/*
 * Schedules a one-shot reminder broadcast and retries failed HTTP requests. startBroadcast picks
 * the coming noon or 18:00 slot with a matching message and sets or cancels a wake-up alarm for
 * CheckLoginPushReceiver. Each listener instance carries a request tag, attempt count and
 * parameters; a failed response is sent as a delayed message to its ResendHandler, anything else
 * goes to ResendHandler.handleResponse.
 */
package com.dornebex.pay.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dornebex.dialog.DialogLogger;
import com.dornebex.pushBroadcast.CheckLoginPushReceiver;
import com.dornebex.util.HttpClient2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ReminderScheduler implements HttpClient2.ResponseListener{
    private int resendCount;//当前请求次数
    private String tag ;//本次请求的标识
    private ResendHandler handler;
    private HashMap resendParams;

    public ReminderScheduler() {

    }

    ReminderScheduler(ResendHandler handler, String tag, int count, HashMap params){
        this.handler = handler;
        this.tag = tag;
        this.resendCount = count;
        this.resendParams = params;
    }

    public static void startBroadcast(boolean isOn,Context context){
        String mHour = new SimpleDateFormat("HHmm").format(new Date(System.currentTimeMillis()));
        String mDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        int mHourInt = Integer.valueOf(mHour);
        int mDateInt = Integer.valueOf(mDate);

        String pushMsg = null;
        long finalTime = 0l;
        SimpleDateFormat dateFormater2 = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        // Times compare as HHmm integers: 930 targets noon today, 1430 targets 18:00 today, and
        // 1800 or later targets noon tomorrow.
        if(mHourInt<=1200){
            try {
                finalTime = dateFormater2.parse(mDateInt+" 12:00:00").getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            pushMsg = "你冷落我了...其实我要的并不多...只愿你不忙时能想起我...";//今天12点打开
        }else if(mHourInt>=1800){
            try {
                // Adding one to the yyyyMMdd number can give a day beyond the month's end; the
                // default lenient parser rolls that into the next month.
                finalTime = dateFormater2.parse((mDateInt+1)+" 12:00:00").getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            pushMsg = "你冷落我了...其实我要的并不多...只愿你不忙时能想起我...";
            //明天12点打开
        }else if(mHourInt>1200&&mHourInt<1800){
            try {
                finalTime = dateFormater2.parse((mDateInt)+" 18:00:00").getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            pushMsg = "主人别不理我...我孤单时，希望你能多陪陪我..";
            //今天18点打开
        }

        AlarmManager am;
        Intent firstIntent;
        PendingIntent pi;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        firstIntent =  new Intent(context, CheckLoginPushReceiver.class);
        Bundle b = new Bundle();
        b.putString("pushMsg", pushMsg);
        firstIntent.putExtras(b);

        // Request code 0 with the same receiver yields the same PendingIntent each call, so a new
        // alarm replaces the old and cancel matches it, since extras play no part in that match.
        pi = PendingIntent.getBroadcast(context, 0, firstIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (isOn) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(finalTime);
            calendar.add(Calendar.SECOND,2);
            am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pi);
        } else {
            am.cancel(pi);
        }
    }

    @Override
    public final void respond(String url, final int code, String response) {
        DialogLogger.logInfo(url+"-this is--"+tag);
        // A non-200 status is retried while the count is below 5; resend_times is count plus one
        // and the delay is count times 30 ms, so count 2 sends "3" after 60 ms.
        if (code != 200 && resendCount < 5){
            resendParams.put("resend_times", resendCount +1 + "");
            Message message = new Message();
            message.what = 1;
            message.obj = resendParams;
            handler.sendMessageDelayed(message, resendCount*30);
        }else {
            // A 200 status, or a failure once the count reaches 5, goes to handleResponse.
            ResendHandler.handleResponse(handler,url,code,response);
        }
    }
}
