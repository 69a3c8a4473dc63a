package com.nf.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.c_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.n_2;

import gc.SdkManager;

import xc.NFLog;

public class NFLifecycleObserver implements d_2 {
    /**
     * pauseTime is only meaningful while paused is true.
     */
    long pauseTime = 0;
    long resumeTime = 0;
    boolean paused = false;

    @Override
    public void b(@NonNull n_2 owner) {
        NFLog.logTag("nf_common_lib", "LifecycleObserver onResume");
        if(paused) {
            resumeTime = System.currentTimeMillis();
            long duration = resumeTime - pauseTime;
            SdkManager.appState().onReturnFromBackground(duration);
            pauseTime = 0;
        }

        paused = false;
    }

    @Override
    public void c(@NonNull n_2 owner) {
        NFLog.logTag("nf_common_lib", "LifecycleObserver onPause");
        // When pauses are ignored, paused stays false and the next resume reports nothing.
        if(!SdkManager.appState().isPauseIgnored()) {
            pauseTime = System.currentTimeMillis();
            paused = true;
        }
    }

    @Override
    public void a(n_2 owner) {
        c_2.a(this, owner);
    }

    @Override
    public void d(n_2 owner) {
        c_2.e(this, owner);
    }

    @Override
    public void e(@NonNull n_2 owner) {
        NFLog.logTag("nf_common_lib", "LifecycleObserver onDestroy");
    }

    @Override
    public void f(@NonNull n_2 owner) {
        NFLog.logTag("nf_common_lib", "LifecycleObserver onStart");
    }
}
