/*
 * Builds a banner from ad images whose bitmaps are already in memory and keeps a per-day record of
 * what it showed. onCreateView picks the portrait or landscape layout, wires the close button and
 * calls showAdvs. showAdvs filters the stored entries by the bitmap map and, for frequency 2, by
 * today's list, then writes today's date and the updated list back to preferences.
 */
package com.dataeye.ydaccount.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravitor.pay.utils.ResUtils;
import com.dataeye.ydaccount.YDAccount;
import com.dataeye.ydaccount.activity.LoginSDKActivity;
import com.dataeye.ydaccount.util.AppUtils;
import com.dataeye.ydaccount.util.PreferenceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告页：显示 "adv_info" 中已下载（LoginSDKActivity.advImageMap）的广告图，点击打开其链接。
 * frequency 1 每次登录都显示，2 每张图每天一次；显示过的图记入 shown_adv_ids / shown_adv_date。
 */
public class AdvFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the fragment falls back to portrait; newInstance always sets
        // orientation.
        int orientation = getArguments() != null ? getArguments().getInt("orientation") : YDAccount.ORIENTATION_PORTRAIT;
        View rootView = inflater.inflate(ResUtils.getLayout(orientation == YDAccount.ORIENTATION_LANDSCAPE ? "yd_adv_l" : "yd_adv"), container, false);
        LinearLayout banner = (LinearLayout) rootView.findViewById(ResUtils.getId("banner"));
        rootView.findViewById(ResUtils.getId("adv_close")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginSDKActivity) getActivity()).toShowFloat();
                // finish closes the whole hosting login activity, not just this page, after the
                // floating ball is shown.
                getActivity().finish();
            }
        });
        showAdvs(banner);
        return rootView;
    }

    private void showAdvs(LinearLayout banner) {
        String curDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Ids recorded on another day are discarded, so the frequency-2 limit starts over each
        // day.
        String shownAdvs = curDate.equals(PreferenceUtils.getPrefString("shown_adv_date", ""))
                ? PreferenceUtils.getPrefString("shown_adv_ids", "") : "";
        try {
            JSONObject advItem = new JSONObject(PreferenceUtils.getPrefString("adv_info", "{}"));
            int freq = advItem.optInt("frequency");
            JSONArray urlIcons = advItem.optJSONArray("urlIcons");
            for (int i = 0; urlIcons != null && i < urlIcons.length(); i++) {
                JSONObject urlItem = urlIcons.getJSONObject(i);
                String md5 = urlItem.optString("md5");
                Bitmap bm = LoginSDKActivity.advImageMap.get(md5);
                // Entries whose image has not been downloaded are always skipped; under frequency
                // 2, ids already in today's list are skipped too, using a substring match on the
                // comma-joined list.
                if (bm == null || (freq == 2 && shownAdvs.contains(md5))) {
                    continue;
                }
                final String link = urlItem.optString("url");
                ImageView iv = new ImageView(getActivity());
                iv.setImageBitmap(bm);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setContentDescription(md5);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(link)) {
                            AppUtils.openUrl(getActivity().getApplicationContext(), link);
                        }
                    }
                });
                // Width 0 with weight 1 splits the banner width equally among the shown images.
                banner.addView(iv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                // Ids are appended whatever the frequency, e.g. today's list "m1," with entries m1
                // and m2 under frequency 2 shows only m2 and stores "m1,m2,".
                shownAdvs = shownAdvs + md5 + ",";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Preferences are written even after a parse error, which stamps today's date on the list
        // kept so far.
        PreferenceUtils.setPrefString("shown_adv_date", curDate);
        PreferenceUtils.setPrefString("shown_adv_ids", shownAdvs);
    }

    /**
     * 广告图缓存目录（不存在则创建）
     */
    public static String getCachedAdvPath(Context context) {
        // The directory lives under the app cache directory, so the system may clear it.
        File dir = new File(context.getCacheDir(), "yd_adv");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static AdvFragment newInstance(int orientation) {
        AdvFragment fragment = new AdvFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orientation", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }
}
