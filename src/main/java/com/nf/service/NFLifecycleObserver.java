/*
 * Measures how long the app stayed paused and reports that duration to SdkManager.appState() when
 * the app returns. onPause records the time unless appState says this pause is ignored. onResume
 * reports the difference only if that time was recorded. The remaining callbacks only log or defer
 * to the interface defaults.
 */
package com.nf.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import gc.SdkManager;

import xc.NFLog;

public class NFLifecycleObserver implements DefaultLifecycleObserver {
    long pauseTime = 0;
    long resumeTime = 0;
    boolean paused = false;

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        NFLog.logTag("nf_common_lib", "LifecycleObserver onResume");
        // paused is set only by an onPause that was not ignored; for example, a pause at 10000 ms
        // and a resume at 14500 ms reports 4500.
        if(paused) {
            resumeTime = System.currentTimeMillis();
            long duration = resumeTime - pauseTime;
            SdkManager.appState().onReturnFromBackground(duration);
            pauseTime = 0;
        }

        paused = false;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        NFLog.logTag("nf_common_lib", "LifecycleObserver onPause");
        if(!SdkManager.appState().isPauseIgnored()) {
            pauseTime = System.currentTimeMillis();
            paused = true;
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        NFLog.logTag("nf_common_lib", "LifecycleObserver onDestroy");
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        NFLog.logTag("nf_common_lib", "LifecycleObserver onStart");
    }
}
