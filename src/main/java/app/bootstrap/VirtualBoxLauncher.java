/*
 * Starts the virtual app container for the host Application. attachBaseContext passes the base
 * Context to the VirtualCore singleton, and doOnCreate later initialises the container, forwards
 * the Application to it and begins game lifecycle tracking.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.zhangkong.virtualbox_core.VirtualCore;

import org.jetbrains.annotations.NotNull;

import app.game.GameManager;

@SuppressLint("StaticFieldLeak")
public final class VirtualBoxLauncher {
    @NotNull
    public static final VirtualBoxLauncher INSTANCE = new VirtualBoxLauncher();

    public final void attachBaseContext(@NotNull Context context) {
        VirtualCore.Companion.getInstance().attachBaseContext(context);
    }

    // 初始化虚拟容器，并开启游戏生命周期监听
    public final void doOnCreate(@NotNull Application application) {
        VirtualCore.Companion.getInstance().initVirtualBox();
        VirtualCore.Companion.getInstance().applicationOnCreate(application);
        // Game lifecycle tracking is hooked last, after the container has been set up.
        GameManager.getSingleton().initGameLifecycle();
    }
}
