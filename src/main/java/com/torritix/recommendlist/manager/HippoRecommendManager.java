/*
 * Turns a JSON array of typed entries into recommendation components, keeps one component per type
 * in mComponents, and routes show and close requests to the component of that type. Call init
 * before loadData, because createComponent passes the current mActivity to each new component and
 * registers this manager as its listener. Component events come back through the three
 * ComponentListener methods and are passed on to the HippoRecommendListener with the component's
 * type id.
 */
package com.torritix.recommendlist.manager;

import android.app.Activity;

import com.torritix.recommendlist.component.BannerComponent;
import com.torritix.recommendlist.component.SplashComponent;
import com.torritix.recommendlist.component.UIParams;
import com.torritix.recommendlist.util.Logger;

import recommend.ComponentListener;
import recommend.IconsComponent;
import recommend.RecommendComponent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HippoRecommendManager implements ComponentListener {

    // 线程安全实例化
    public static class InstanceHolder {
        /**
         * INSTANCE is built on first use of InstanceHolder, which is normally the first
         * getInstance call.
         */
        public static final HippoRecommendManager INSTANCE = new HippoRecommendManager();
    }

    public static HippoRecommendManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public List<RecommendComponent> mComponents;
    public List<RecommendItem> mData;
    public Activity mActivity;
    public HippoRecommendListener listener;

    public HippoRecommendManager(){
        mComponents = new ArrayList<>();
        mData = new ArrayList<>();
    }

    public void init(Activity activity){
        mActivity = activity;
        Logger.i("HippoRecommendManager init completely.");
    }

    // 将字符串数据解析成ui data
    public synchronized int loadData(String data){
        Logger.d("Load data: " + data);

        // Returns parseData's code: 0 on success, 1001 on any exception, 1003 for an empty type
        // and 1004 for an unknown type.
        return parseData(data, mComponents);
    }

    public boolean showSplash(){
        return showByType("splash");
    }

    public boolean showIcons(UIParams params){
        return showByType("icons", params);
    }

    public boolean closeIcons(){
        return closeByType("icons");
    }

    public boolean showBanner(UIParams params){
        return showByType("banner", params);
    }

    public boolean closeBanner(){
        return closeByType("banner");
    }

    public void setListener(HippoRecommendListener listener){
        this.listener = listener;
    }

    private RecommendComponent createComponent(String type) {
        RecommendComponent component = null;
        if("splash".equals(type)){
            component = new SplashComponent();
        }else if("icons".equals(type)){
            component = new IconsComponent();
        }else if("banner".equals(type)){
            component = new BannerComponent();
        }

        if(component != null){
            component.setActivity(mActivity);
            component.setListener(this);
        }
        return component;
    }

    /**
     * Linear search that returns the first component with this type, or null if no data for that
     * type has been loaded yet.
     */
    private RecommendComponent getComponent(String type){
        for (RecommendComponent c : mComponents){
            if(c.getType().equals(type)){
                return c;
            }
        }
        return null;
    }

    /*
        解析json数据，返回结果
     */
    private synchronized int parseData(String data, List<RecommendComponent> out) {
        try{
            JSONArray ja = new JSONArray(data);
            for (int i = 0; i < ja.length(); i++){
                JSONObject jo = ja.getJSONObject(i);
                String type = jo.getString("type");
                // A missing "type" key makes getString throw and ends in 1001, so this branch
                // returns 1003 only for an empty value.
                if(type == null || "".equals(type)){
                    Logger.e("Parse json, but NO 'type' key found.");
                    return 1003;
                }

                JSONArray dataArray = jo.getJSONArray("data");
                List<RecommendItem> items = new ArrayList<>();
                int retCode = parseItemsData(dataArray, items);

                Logger.d(String.format("parse json data for type: %s, result:%d", type, retCode));
                if(retCode != 0){
                    // Returning here, or at 1003 or 1004, keeps the changes already made for
                    // earlier entries in the array, so those components hold their new data.
                    return retCode;
                }

                // Loading data a second time for a type reuses its existing component and replaces
                // its items. For example, [{"type":"banner","data":[{"name":"A"}]}] creates a
                // BannerComponent with one item named "A" whose other fields are empty strings,
                // adds it to out, and returns 0.
                RecommendComponent component = getComponent(type);
                if(component == null){
                    component = createComponent(type);
                }

                if(component != null){
                    component.setData(items);
                }else{
                    Logger.e("Unkown component type: " + type);
                    return 1004;
                }

                // This stops a reused component from being added to the list twice.
                if(!out.contains(component)){
                    out.add(component);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.e(e, e.getMessage());
            return 1001;
        }
        return 0;
    }

    // 解析json中的数据部分
    private int parseItemsData(JSONArray data, List<RecommendItem> out) throws JSONException {
        // Any absent optional field becomes an empty string. A non-object element throws
        // JSONException to parseData, so the method returns 0 only after every element has been
        // added.
        for(int i = 0; i < data.length(); i++){
            JSONObject jo = data.getJSONObject(i);
            RecommendItem item = new RecommendItem();
            item.setName(jo.has("name") ? jo.getString("name") : "");
            item.setInfo(jo.has("info") ? jo.getString("info") : "");
            item.setIcon(jo.has("icon") ? jo.getString("icon") : "");
            item.setUrl(jo.has("url") ? jo.getString("url") : "");
            out.add(item);
        }
        return 0;
    }

    private boolean showByType(String type){
        return showByType(type, null);
    }

    private boolean showByType(String type, UIParams params){
        RecommendComponent component = getComponent(type);
        if(component == null){
            Logger.e("Recommend component not found, type: " + type);
            return false;
        }
        // This also runs with null, as it does for splash, so a show call always replaces the
        // parameters from any earlier call.
        component.setUIParams(params);
        Logger.i("try to show component by type: " + type);
        return component.show();
    }

    private boolean closeByType(String type){
        RecommendComponent component = getComponent(type);
        if(component == null){
            Logger.e("Recommend component not found, type: " + type);
            return false;
        }
        Logger.i("try to close component by type: " + type);
        return component.close();
    }

    @Override
    public void onListClosed(RecommendComponent component, int closeBy) {
        // Component events are dropped until setListener has been called.
        if(listener != null){
            listener.onListClosed(component.getTypeId(), closeBy);
        }
    }

    @Override
    public void onListShown(RecommendComponent component, int showBy) {
        if(listener != null){
            listener.onListShown(component.getTypeId(), showBy);
        }
    }

    @Override
    public void onItemClicked(RecommendComponent component, int position, RecommendItem item) {
        if(listener != null){
            listener.onItemClicked(component.getTypeId(), position, item);
        }
    }
}
