/*
 * Generic pair of a key and a value fixed at construction; there are no setters.
 */
package com.android.cybcarinsurance.models.car;

/**
 * 一对值，如字母索引与其在列表中的位置
 */
public class TwoValue<K, V> {

	private K mKey;
	private V mValue;

	public TwoValue(K key, V value) {
		mKey = key;
		mValue = value;
	}

	public K getKey() {
		return mKey;
	}

	public V getValue() {
		return mValue;
	}
}
