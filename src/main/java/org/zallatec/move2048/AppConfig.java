/*
 * Groups configuration constants. PrefKey's toString returns the key string, so PUSH_REG_ID gives
 * "push_reg_id" rather than its enum name.
 */
package org.zallatec.move2048;

public final class AppConfig {

	/** Preference keys; toString() is the key. */
	public enum PrefKey {
		PUSH_REG_ID("push_reg_id"),
		PUSH_MESSAGE_TXT("push_message_txt");

		private final String key;

		PrefKey(String key) {
			this.key = key;
		}

		@Override
		public String toString() {
			return key;
		}
	}
}
