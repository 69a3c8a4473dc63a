/*
 * Application base that installs MultiDex as soon as the base context is attached, then normalizes
 * the channel name held by GaidLoader when the application is created.
 */
package app.main;

import android.content.Context;

import com.nf.base.ApplicationBase;

import channel.ChannelType;

import androidx.multidex.MultiDex;

import utils.GaidLoader;

public abstract class GameApplication extends ApplicationBase {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String channel = GaidLoader.getChannel();
        // Matching is by suffix: a channel ending in GooglePlay2 becomes GooglePlay, one ending in
        // TapTap is replaced by the TapTap channel value, and any other channel is left unchanged.
        if (channel.endsWith("GooglePlay2")) {
            GaidLoader.setChannel("GooglePlay");
        } else if (channel.endsWith("TapTap")) {
            GaidLoader.setChannel(ChannelType.TapTap.getValue());
        }
    }
}
