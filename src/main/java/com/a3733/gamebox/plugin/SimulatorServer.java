package com.a3733.gamebox.plugin;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.a3733.gamebox.magic.UserMagic;

/**
 * 盒子给模拟器插件的服务: 启动后 {@link #getServerApi()} 是随游戏信息一起交给插件的 Binder,
 * 插件通过它取得当前登录的用户
 */
public class SimulatorServer {

    private ServerApi serverApi;

    /** 准备好交给插件的服务, 已准备好或准备成功时返回 true */
    public boolean start(Context context) {
        // A null context creates nothing; the result only tells whether an earlier start already
        // did.
        if (context == null) {
            return serverApi != null;
        }
        // Later starts keep the same Binder, so getServerApi keeps returning the one handed out
        // first.
        if (serverApi == null) {
            serverApi = new ServerApi();
        }
        return true;
    }

    /** 交给插件的服务, 未启动时为 null */
    public ServerApi getServerApi() {
        return serverApi;
    }

    public static class ServerApi extends Binder implements IInterface {

        /** 当前登录用户的 id, 未登录时为空 */
        public String getUserId() {
            // This is read on each call, so the plugin sees the current sign-in, not the one at
            // start.
            return UserMagic.getInstance().getUserId();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
