/*
 * Handles the forced-update result, ending the process when the update fails, and maps an asset
 * path under the shansu folder to its android_asset file URL.
 */
package com.dornebex.ui;

import android.content.Context;
import android.content.res.AssetManager;

import com.dornebex.forcedUpdate.ForcedUpdateListener;
import com.dornebex.sdk.SdkCore;

import java.io.IOException;

public class ForcedUpdateHandler implements ForcedUpdateListener{
	public ForcedUpdateHandler() {
	}

	public ForcedUpdateHandler(SdkCore sdk) {
	}

    /**
     * For "shansu/a.html" it returns that asset's URL when a.html is listed; an unlisted path or a
     * listing error gives "".
     */
    public static  String getGameDwPath(Context context,String path){
        AssetManager assetManager = context.getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list("shansu");
        } catch (IOException e) {
            e.printStackTrace();
        }
         String assertPath = "";
        for (String file : files) {
            String filePath = "shansu/" + file;
            if (filePath.equals(path)) {
                assertPath = "file:///android_asset/shansu/" + file;
            }
        }
        return assertPath;
    }


	@Override
	public void callback(boolean isSuccess) {
		// 升级更新失败，退出游戏。
		if (!isSuccess) {
			System.exit(0);
		}
	}
}
