/*
 * Keeps named values in process memory inside one concurrent map, so any thread may store and read
 * them. Values go in through put as any object and come out through typed getters that cast
 * whatever was stored, and remove and clear take them out. Nothing is bounded or expired, so
 * entries stay until removed.
 */
package cn.cu.cloud.anylink.data.cache;

import android.graphics.Bitmap;

import cn.cu.cloud.anylink.imp.Cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MemoryCache implements Cache {
	/**
	 * ConcurrentHashMap rejects null keys and values, so put with a null value and every call with
	 * a null name, except clear, throws NullPointerException.
	 */
	private ConcurrentMap<String, Object> hashMap;
	public MemoryCache() {
		hashMap = new ConcurrentHashMap<String, Object>();
	}

	@Override
	public Bitmap getBitmap(String name) {
		// Unlike the other getters it skips the containsKey test, since get already returns null
		// for a missing name.
		return (Bitmap) hashMap.get(name);
	}

	@Override
	public String getString(String name) {
		if(hashMap.containsKey(name)){
			return String.valueOf(hashMap.get(name));
		}else{
			return null;
		}
	}

	@Override
	public byte[] getBytes(String name) {
		if(hashMap.containsKey(name)){
			return (byte[]) hashMap.get(name);
		}else{
			return null;
		}
	}

	@Override
	public Object getObject(String name) {
		if(hashMap.containsKey(name)){
			return hashMap.get(name);
		}else{
			return null;
		}
	}

	@Override
	public Integer getInt(String name) {
		if(hashMap.containsKey(name)){
			return (Integer) hashMap.get(name);
		}else{
			return null;
		}
	}

	@Override
	public Long getLong(String name) {
		if(hashMap.containsKey(name)){
			return (Long) hashMap.get(name);
		}else{
			return null;
		}
	}

	@Override
	public Double getDouble(String name) {
		if(hashMap.containsKey(name)){
			return (Double) hashMap.get(name);
		}else{
			return null;
		}
	}
	@Override
	public Float getFloat(String name) {
		if(hashMap.containsKey(name)){
			return (Float) hashMap.get(name);
		}else{
			return null;
		}
	}
	@Override
	public Boolean getBoolean(String name) {
		if(hashMap.containsKey(name)){
			return (Boolean) hashMap.get(name);
		}else{
			return null;
		}
	}
	@Override
	public void put(String name, Object value) {
		if(value instanceof Bitmap){
			hashMap.put(name,value);
		}else if(value instanceof String){
			hashMap.put(name,value);
		}else if(value instanceof Integer){
			hashMap.put(name,new Integer((Integer)value));
		}else if(value instanceof Long){
			hashMap.put(name,new Long((Long)value));
		}else if(value instanceof Double){
			hashMap.put(name,new Double((Double)value));
		}else if(value instanceof Float){
			hashMap.put(name,new Float((Float)value));
		}else if(value instanceof Boolean){
			hashMap.put(name,new Boolean((Boolean)value));
		}else{
			hashMap.put(name,value);
		}
		
	}



	@Override
	public void remove(String name) {
		if(hashMap.containsKey(name)){
			hashMap.remove(name);
		}
	}

	@Override
	public void clear() {
		hashMap.clear();
	}

}
