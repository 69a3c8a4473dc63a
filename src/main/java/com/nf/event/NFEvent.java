/*
 * Reusable event object carrying either a name or a platform track, an action string and an
 * ordered list of positional arguments. Typed getters read arguments by index and return zero,
 * false or an empty string when the slot is missing or null. The reset and resetData methods
 * refill the same instance, and clean empties it.
 */
package com.nf.event;

import com.nf.util.NFBundle;

import events.AdPlatformType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.EventBase;

import org.json.JSONObject;

public class NFEvent extends EventBase {
	/**
	 * 事件名称.
	 */
	public String mEventName;

	public AdPlatformType mEventTrack;
	
	public String mEventAction;
	
	/**
	 * Final and reused; every reset clears it rather than replacing it.
	 */
	private final List<Object> mList = new ArrayList<Object>();

	public void clean(){
		mEventName = null;
		mEventTrack = null;
		mEventAction = null;
		mList.clear();
	}
	public NFEvent(){
	}
	/**
	 * Arrays.asList keeps null elements, so nulls inside objs still occupy indexes.
	 */
	public NFEvent(String event_name ,String event_action,Object ...objs){
		mEventName = event_name;
		mEventAction = event_action;
		if(objs != null){
			mList.addAll(Arrays.asList(objs));
		}
	}
	public NFEvent(String event_name ,String event_action){
		mEventName = event_name;
		mEventAction = event_action;
	}
	public NFEvent(AdPlatformType track ,String event_action){
		mEventTrack = track;
		mEventAction = event_action;
	}
	public int getInt() {
		return getInt(0);
	}
	/**
	 * The cast unboxes, so the stored element must be an Integer; a stored Long or String throws
	 * ClassCastException rather than converting.
	 */
	public int getInt(int index) {
		if(mList.size() > index && mList.get(index) != null) {
			return (int)mList.get(index);
		}
		return 0;
	}

	/**
	 * Needs a stored Long; an Integer at this index throws instead of widening.
	 */
	public long getLong(int index) {
		if(mList.size() > index && mList.get(index) != null) {
			return (long)mList.get(index);
		}
		return 0;
	}

	
	public double getDouble(int index) {
		if(mList.size() > index && mList.get(index) != null) {
			return (double)mList.get(index);
		}
		return 0;
	}
	
	public boolean getBool(int index) {
		if(mList.size() > index && mList.get(index) != null) {
			return (boolean) mList.get(index);
		}
		return false;
	}

	public String getString() {
		return getString(0);
	}
	
	public String getString(int index) {
		// Out of range or a null element yields "", not null.
		if(mList.size() > index && mList.get(index) != null) {
			return mList.get(index).toString();
		}
		return "";
	}
	
	
	public Object getObject() {
		return getObject(0);
	}
	
	
	/**
	 * Returns null both for an index past the end and for a stored null.
	 */
	public Object getObject(int index) {
		if(mList.size() > index) {
			return mList.get(index);
		}
		return null;
	}

	public int getCount(){
		return mList.size();
	}

	/**
	 * Leaves mEventTrack as it was, so a track from an earlier use survives.
	 */
	public void reset(String event_name ,String event_action,Object ...objs){
		mEventName = event_name;
		mEventAction = event_action;
		mList.clear();
		if(objs != null){
			mList.addAll(Arrays.asList(objs));
		}
	}

	/**
	 * Fixed layout: str at index 0 and bundle at 1, nulls included, so getString() returns "" when
	 * str is null.
	 */
	public void resetData(String event_name ,String event_action,String str,NFBundle bundle){
		mEventName = event_name;
		mEventAction = event_action;
		mList.clear();
		mList.add(str);
		mList.add(bundle);
	}

	public void resetData(String event_name ,String event_action,String str,JSONObject json){
		mEventName = event_name;
		mEventAction = event_action;
		mList.clear();
		mList.add(str);
		mList.add(json);
	}

	public void resetData(String event_name ,String event_action,Object obj){
		mEventName = event_name;
		mEventAction = event_action;
		mList.clear();
		mList.add(obj);
	}
	
	/**
	 * Null arguments are skipped, shifting later ones down: (a, null, c, null) stores [a, c],
	 * putting c at index 1.
	 */
	public void resetData(String event_name ,String event_action,Object obj1,Object obj2,Object obj3,Object obj4){
		mEventName = event_name;
		mEventAction = event_action;
		mList.clear();
		if(obj1 != null){
			mList.add(obj1);
		}
		if(obj2 != null){
			mList.add(obj2);
		}
		if(obj3 != null){
			mList.add(obj3);
		}
		if(obj4 != null){
			mList.add(obj4);
		}
	}

	/**
	 * Same packing, but sets the track and leaves mEventName from any earlier use.
	 */
	public void resetData(AdPlatformType track ,String event_action,Object obj1,Object obj2,Object obj3,Object obj4){
		mEventTrack = track;
		mEventAction = event_action;
		mList.clear();
		if(obj1 != null){
			mList.add(obj1);
		}
		if(obj2 != null){
			mList.add(obj2);
		}
		if(obj3 != null){
			mList.add(obj3);
		}
		if(obj4 != null){
			mList.add(obj4);
		}
	}
}
