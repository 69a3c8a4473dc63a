/*
 * Full-screen activity that lists recommendation items taken from intent extras and reports item
 * clicks and closing through the two ResultReceivers it is given. An "orientation" extra of 2
 * locks it to sensor landscape, and any other value locks it to sensor portrait. The immersive
 * flags are set in onCreate and set again in onResume.
 */
package com.torritix.recommendlist.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritix.recommendlist.manager.RecommendItem;
import com.torritix.recommendlist.util.Logger;

import app.ids.LayoutIds;
import app.ids.ViewIds;

import java.util.List;

public class SplashListViewActivity extends Activity {
    public TextView mTitleTv;
    public View mDecorView;
    public ResultReceiver mShowReceiver;
    public ResultReceiver mCloseReceiver;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_splash_list);
        mDecorView = findViewById(ViewIds.root_layout);
        mTitleTv = findViewById(ViewIds.title_text);
        // These flags hide the status and navigation bars. With IMMERSIVE_STICKY, a swipe shows
        // the bars only for a short time.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        mDecorView.setSystemUiVisibility(flags);
        mTitleTv.setText("More Games");

        int targetOrientation;
        // Defaults to 1, which means portrait, when the caller passes no orientation.
        int orientation = getIntent().getIntExtra("orientation", 1);

        Logger.d("Param orientation: " + orientation);
        //切换横竖屏
        if(orientation == 2){
            Logger.d("change orientation: 0");
            // For example, 2 gives landscape, while 0, 1 or any other value goes to the portrait
            // branch.
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }else{
            Logger.d("change orientation: 1");
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        setRequestedOrientation(targetOrientation);

        // Expects a parcelable ArrayList of RecommendItem under "data".
        List<RecommendItem> items = getIntent().getParcelableArrayListExtra("data");
        Logger.d("Get recommend item list data, size: " + items.size());

        // "click_receiver" gets item clicks and "closed_receiver" gets close events.
        mShowReceiver = getIntent().getParcelableExtra("click_receiver");
        mCloseReceiver = getIntent().getParcelableExtra("closed_receiver");

        RecommendListAdapter adapter = new RecommendListAdapter(this, items);
        adapter.onItemClickListener = new RecommendListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int type) {
                // The adapter's type value goes to the receiver as "resultCode", next to the
                // clicked position, and the receiver's own result code is always RESULT_OK.
                Bundle b = new Bundle();
                b.putInt("position", position);
                b.putInt("resultCode", type);
                mShowReceiver.send(RESULT_OK, b);
            }
        };

        Button backBtn = findViewById(ViewIds.back_button);
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Logger.d("Click back button.");
                // The caller is notified with an empty bundle before the activity finishes.
                mCloseReceiver.send(RESULT_OK, new Bundle());
                finish();
            }
        });

        RecyclerView listView = findViewById(ViewIds.item_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // The system back key closes the activity through super and then sends the same close
        // notice as the on-screen back button.
        super.onBackPressed();
        Logger.d("onBackPressed.");
        mCloseReceiver.send(RESULT_OK, new Bundle());
    }

    // 应用被其他界面切换过后，重新隐藏底部虚拟按键
    @Override
    public void onResume() {
        super.onResume();
        // Keep this set the same as the one in onCreate.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        mDecorView.setSystemUiVisibility(flags);
    }
}
