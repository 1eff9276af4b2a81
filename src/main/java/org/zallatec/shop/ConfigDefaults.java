package org.zallatec.shop;

/**
 * Compile-time default configuration values.
 */
public final class ConfigDefaults {
	
	/**
	 * Apply all compile-time default configuration values.
	 */
	public static void applyDefaults(ConfigStore store) {
		// A. int values
		
		store.putInt("levelBonus", 10);
		store.putInt("bet_timeout", 48);
		store.putInt("adcheck_ts", 4*60*60*1000);
		store.putInt("zr_adcheck_ts", 4*60*60*1000);
		store.putInt("ad_qihoo360", 1);
		
		// B. String values
		
		store.putString("dns1", "game-server.example");
		store.putString("dns2", "game-server.example");

        store.putString("sbb", "10,20,30,40,50,60,70,1,1,1,2,2,2,3,0,0,0,0,0,0,0");
        store.putString("sbb2", "100,200,300,400,500,600,700,1,1,1,2,2,2,3,0,0,0,0,0,0,0");

	}
}
