/*
 * Opens a WeChat mini program through the WeChat open SDK, building one launch request from the
 * given ids and path.
 */
package vip.qufenqian.crayfish.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramUtil {

    /**
     * Opens the released WeChat mini program miniProgramId at path, through the app's WeChat appId.
     */
    public static void launch(Context context, String appId, String miniProgramId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // The boolean that sendReq returns is dropped, so callers can't tell whether the request
        // was handed to WeChat.
        api.sendReq(req);
    }
}
