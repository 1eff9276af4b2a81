/*
 * Gson type token whose getType() yields Map<String, Integer>, used to parse saved tip flags.
 */
package cn.elmeto.forum.ui.activity;

import java.util.Map;

final class JsonMapType extends com.google.gson.reflect.TypeToken<Map<String, Integer>> {
  final ZrForumActivityHome home;

  JsonMapType(ZrForumActivityHome home) {
    this.home = home;
  }
}
