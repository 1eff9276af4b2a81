/*
 * Holds app settings as key/value pairs in two lists, one for strings and one for ints, behind a
 * lazily created static instance. getInstance seeds the compile-time defaults, attaches the
 * ConfigSync singleton and loads the local config file. That file can replace the values through
 * clear and the put methods.
 */
package org.zallatec.shop;

import java.util.ArrayList;

public final class ConfigStore {
	
	private ArrayList<StringEntry> stringEntries;
	private ArrayList<IntEntry> intEntries;
	private String version = "0";
	
	public final String getVersion() { return version; }
	public final void setVersion(String ver) { version = ver; }
	
	static ConfigStore instance;
	ConfigSync sync;
	
	private final class StringEntry {
		public String key, value;
		
		public StringEntry(String k, String v) {
			key = k;
			value = v;
		}
	}
	
	private final class IntEntry {
		public String key;
		public int value;
		
		public IntEntry(String k, int v) {
			key = k;
			value = v;
		}
	}
	
	private ConfigStore() {
		stringEntries = new ArrayList<StringEntry>();
		intEntries = new ArrayList<IntEntry>();
	}
	
	public static ConfigStore getInstance() {
		if(instance==null) {
			instance = new ConfigStore();
            // Defaults go in before the local file is loaded, so they remain when the file is
            // rejected. A file that passes its check clears the store, which restores the
            // defaults, and then overlays its own entries.
            ConfigDefaults.applyDefaults(instance);
			instance.sync = ConfigSync.getInstance(instance);
			instance.sync.loadLocalConfig();
		}
		return instance;
	}
	
	/**
	 * A linear scan that returns the first entry whose key matches exactly, or null.
	 */
	private StringEntry findStringEntry(String k) {
		for(StringEntry en : stringEntries) {
			if(en.key.equals(k))
				return en;
		}
		return null;
	}
	
	private IntEntry findIntEntry(String k) {
		for(IntEntry en : intEntries) {
			if(en.key.equals(k))
				return en;
		}
		return null;
	}
	
	public final void putString(String key, String value) {
		StringEntry en = findStringEntry(key);
		if(en!=null)
			en.value = value;
		
		en = new StringEntry(key, value);
		stringEntries.add(en);
	}
	
	public final void putInt(String key, int value) {
		IntEntry en = findIntEntry(key);
		if(en!=null)
			en.value = value;
		
		en = new IntEntry(key, value);
		intEntries.add(en);
	}
	
	/**
	 * A missing key gives an empty string here and 0 from getInt, so callers cannot tell an absent
	 * key from a stored empty or zero value.
	 */
	public final String getString(String key) {
		StringEntry en = findStringEntry(key);
		if(en!=null)
			return en.value;
		return "";
	}
	
	public final int getInt(String key) {
		IntEntry en = findIntEntry(key);
		if(en!=null)
			return en.value;
		return 0;
	}
	
	/**
	 * After clearing, the store holds the compile-time defaults, never nothing.
	 */
	public final void clear() {
		intEntries.clear();
		stringEntries.clear();
		// use the compile-time default config
		ConfigDefaults.applyDefaults(ConfigStore.instance);
	}
	
	/**
	 * Each call starts a new thread, and nothing waits for it or reports its result.
	 */
	public final void refreshAsync() {
		new Thread(new ConfigRefreshTask(this)).start();
	}
}
