/*
 * Answers each games operation by its URI, one call at a time because answer is synchronized. It
 * first requires a signed-in account, then parses the request JSON and records when the player was
 * first seen. A JSONException anywhere becomes error 7001. Every store is keyed by the player and
 * the ID joined with a slash, and each list filters on that prefix. Rankings are never configured:
 * one exists only once a score has been submitted to it, and each query rebuilds it from the score
 * list.
 */
package com.huawei.hms.jos.games;

import android.content.Context;
import android.util.Base64;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.games.archive.ArchiveRemoteAccessSupport;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.utils.HEX;
import com.huawei.hms.utils.SHA256;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game service of HMS Core (the Huawei Mobile Services app, absent here). It
 * answers each games operation from what it was sent before, in memory for the life of the
 * process: scores, ranking switches, achievements, events and archives of each signed-in player.
 * Bounded: at most 1000 scores (the oldest go first) and 200 entries in each other store.
 * Time dimensions: 0 = today, 1 = this week, 2 = all time. Achievement operations (no client in
 * the SDK copy names them): game.loadAchievementList, game.growAchievement {achievementId,
 * stepsNum}, game.makeStepsAchievement {achievementId, stepsNum}, game.reachAchievement and
 * game.visualizeAchievement {achievementId}. Player: game.getCurrentPlayer, game.getPlayerId,
 * game.getPlayerExtraInfo; game service lite: game.serviceLite.
 */
final class HmsCoreGameService {
    static final HmsCoreGameService INSTANCE = new HmsCoreGameService();

    private static final int MAX_SCORES = 1000;
    private static final int MAX_ENTRIES = 200;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final int MAX_THUMBNAIL_SIZE = 512 * 1024;
    private static final int MAX_UPLOAD_SIZE = 3 * 1024 * 1024;

    /** One reply: the header and the body. */
    static final class Reply {
        final ResponseErrorCode code;
        final String body;

        Reply(int errorCode, String reason, String body) {
            this.code = new ResponseErrorCode(errorCode == 0 ? 0 : 1, errorCode, reason);
            this.body = body;
        }
    }

    private final List<JSONObject> scores = new ArrayList<>();
    private final Map<String, Integer> rankingSwitch = new HashMap<>();
    private final Map<String, JSONObject> achievements = new LinkedHashMap<>();
    private final Map<String, Long> events = new LinkedHashMap<>();
    private final Map<String, JSONObject> archives = new LinkedHashMap<>();
    private final Map<String, byte[]> archiveContents = new HashMap<>();
    private final Map<String, String> thumbnails = new HashMap<>();
    private final Map<String, Long> firstSeen = new HashMap<>();

    private HmsCoreGameService() {
    }

    synchronized Reply answer(Context context, String uri, String request, AuthHuaweiId account) {
        if (account == null) {
            return error(7018, "sign in first");
        }
        try {
            JSONObject req = new JSONObject(request);
            String player = account.getOpenId();
            if (!firstSeen.containsKey(player) && firstSeen.size() < MAX_ENTRIES) {
                firstSeen.put(player, System.currentTimeMillis());
            }
            switch (uri) {
                case "game.getCurrentPlayer":
                    return ok(currentPlayer(account).toString());
                case "game.getPlayerId":
                    return ok(player);
                case "game.getPlayerExtraInfo":
                    return ok(playerExtraInfo(player).toString());
                case "game.serviceLite":
                    return ok("");
                case "game.submitScore":
                case "game.submitScoreTag":
                    submitScore(account, req);
                    return ok("");
                case "game.submitScoreImmediate":
                case "game.submitScoreImmediateTag":
                    return ok(submitScore(account, req).toString());
                case "game.loadTopScore":
                    return ok(page(req.getString("rankingId"), req.optInt("timeSpan"), 0, 0, req.optInt("count")));
                case "game.loadTopScorePage":
                    return ok(page(req.getString("rankingId"), req.optInt("timeSpan"), req.optLong("offset"),
                            req.optInt("direct"), req.optInt("count")));
                case "game.loadMoreScores":
                case "game.loadPlayerCenteredPageScores":
                    return ok(page(req.getString("rankingId"), req.optInt("timeDimension"),
                            req.optLong("offsetPlayerRank"), req.optInt("pageDirection"), req.optInt("maxResults")));
                case "game.loadPlayerCenteredScores":
                    return ok(centeredPage(player, req));
                case "game.loadCurrentPlayerRankingScore":
                    return ok(currentPlayerScores(player, req.getString("rankingId")));
                case "game.loadRankingsMetadata":
                    return ok(rankingsMetadata().toString());
                case "game.loadRankingMetadata":
                    return ok(rankingMetadata(req.getString("rankingId")).toString());
                case "game.getRankingsSwitchStatus":
                    return ok(switchStatus(player).toString());
                case "game.setRankingsSwitchStatus":
                    rankingSwitch.put(player, req.getInt("ranking_switch_status"));
                    return ok(switchStatus(player).toString());
                case "game.getAllRankingsIntent":
                case "game.getRankingIntent":
                case "game.getRankingByTimeIntent":
                    return ok(screen("com.huawei.hms.games.RANKINGS", req));
                case "game.loadAchievementList":
                    return ok(achievementList(player).toString());
                case "game.growAchievement":
                case "game.makeStepsAchievement":
                case "game.reachAchievement":
                case "game.visualizeAchievement":
                    return changeAchievement(player, uri, req);
                case "game.eventIncrement":
                    return growEvent(player, req);
                case "game.loadEventList":
                    return ok(eventList(player, req.optString("eventIds")).toString());
                case "game.getCurrentGameMetadata":
                case "game.loadGameMetadata":
                    return ok(gameSummary(context, player, req).toString());
                case "game.addArchive":
                    return addArchive(player, req);
                case "game.loadArchiveMetadataList":
                    return ok(archiveList(player).toString());
                case "game.openArchive":
                case "game.resolveConflict":
                    return openArchive(player, uri, req);
                case "game.deleteArchive":
                    return deleteArchive(player, req.getString("fileId"));
                case "game.getThumbnail":
                    String thumbnail = thumbnails.get(key(player, req.getString("archiveId")));
                    return thumbnail == null ? error(7005, "archive has no thumbnail") : ok(thumbnail);
                case "game.getArchiveMaxSize":
                    return ok(new JSONObject().put("maxThumbnailSize", MAX_THUMBNAIL_SIZE)
                            .put("maxUploadSize", MAX_UPLOAD_SIZE).toString());
                case "game.getSelectArchiveIntent":
                    return ok(screen("com.huawei.hms.games.ARCHIVES", req));
                default:
                    return error(7001, "unknown operation " + uri);
            }
        } catch (JSONException e) {
            return error(7001, "bad request to " + uri);
        }
    }

    private static Reply ok(String body) {
        return new Reply(0, "", body);
    }

    private static Reply error(int errorCode, String reason) {
        return new Reply(errorCode, reason, "");
    }

    private static String key(String player, String id) {
        return player + "/" + id;
    }

    private JSONObject currentPlayer(AuthHuaweiId account) throws JSONException {
        String signTs = String.valueOf(System.currentTimeMillis());
        int reached = 0;
        for (Map.Entry<String, JSONObject> entry : achievements.entrySet()) {
            if (entry.getKey().startsWith(account.getOpenId() + "/") && entry.getValue().optInt("state") == 1) {
                reached++;
            }
        }
        // Unlike HMS Core, whose playerSign comes from its server, this one is only a SHA-256 hex
        // digest of the openId followed by signTs.
        byte[] sign = SHA256.digest((account.getOpenId() + signTs).getBytes(StandardCharsets.UTF_8));
        // The level is derived locally as 1 plus the player's achievements in state 1, so two
        // reached achievements give level 3.
        return new JSONObject().put("displayName", account.getDisplayName()).put("playerId", account.getOpenId())
                .put("signTs", signTs).put("playerSign", HEX.encodeHexString(sign, true))
                .put("playerLevel", 1 + reached);
    }

    /** Not certified here (no real-name check runs): neither adult nor real-name; duration in seconds. */
    private JSONObject playerExtraInfo(String player) throws JSONException {
        Long since = firstSeen.get(player);
        long seconds = since == null ? 0 : (System.currentTimeMillis() - since) / 1000;
        return new JSONObject().put("playerId", player).put("playerDuration", seconds)
                .put("isAdult", false).put("isRealName", false);
    }

    /**
     * No real screen stands behind the returned action. The request's own fields, except appId and
     * packageName, come back as extras.
     */
    private static String screen(String action, JSONObject req) throws JSONException {
        JSONObject extras = new JSONObject();
        for (Iterator<String> keys = req.keys(); keys.hasNext(); ) {
            String name = keys.next();
            if (!"appId".equals(name) && !"packageName".equals(name)) {
                extras.put(name, req.get(name));
            }
        }
        return new JSONObject().put("action", action).put("extras", extras).toString();
    }

    // rankings

    private JSONObject submitScore(AuthHuaweiId account, JSONObject req) throws JSONException {
        String rankingId = req.getString("rankingId");
        long score = req.getLong("score");
        String tag = req.optString("scoreTag", "");
        JSONArray results = new JSONArray();
        for (int span = 0; span <= 2; span++) {
            JSONObject best = bestOf(account.getOpenId(), rankingId, span);
            boolean newBest = best == null || score > best.getLong("rawScore");
            results.put(new JSONObject().put("timeSpan", span).put("score", score)
                    .put("displayScore", String.valueOf(score)).put("newBest", newBest ? 1 : 0).put("scoreTag", tag));
        }
        if (scores.size() >= MAX_SCORES) {
            scores.remove(0);
        }
        scores.add(new JSONObject().put("rankingId", rankingId).put("playerId", account.getOpenId())
                .put("displayName", account.getDisplayName()).put("rawScore", score).put("scoreTag", tag)
                .put("time", System.currentTimeMillis()));
        return new JSONObject().put("rankingId", rankingId).put("playerId", account.getOpenId())
                .put("scoreResults", results);
    }

    /**
     * Today and this week are rolling windows here, not calendar periods. A score counts as today
     * for 24 hours after it was sent, and as this week for 7 days.
     */
    private static boolean within(JSONObject score, int timeDimension) {
        long age = System.currentTimeMillis() - score.optLong("time");
        return timeDimension == 2 || age < (timeDimension == 0 ? DAY_MS : 7 * DAY_MS);
    }

    private JSONObject bestOf(String player, String rankingId, int timeDimension) {
        List<JSONObject> ranked = ranked(rankingId, timeDimension);
        for (JSONObject entry : ranked) {
            if (player.equals(entry.optString("playerId"))) {
                return entry;
            }
        }
        return null;
    }

    /** Each player's best score in the time dimension, highest first, numbered from rank 1. */
    private List<JSONObject> ranked(String rankingId, int timeDimension) {
        Map<String, JSONObject> best = new LinkedHashMap<>();
        for (JSONObject score : scores) {
            if (rankingId.equals(score.optString("rankingId")) && within(score, timeDimension)) {
                JSONObject old = best.get(score.optString("playerId"));
                if (old == null || score.optLong("rawScore") > old.optLong("rawScore")) {
                    best.put(score.optString("playerId"), score);
                }
            }
        }
        List<JSONObject> ranked = new ArrayList<>(best.values());
        ranked.sort((a, b) -> Long.compare(b.optLong("rawScore"), a.optLong("rawScore")));
        List<JSONObject> entries = new ArrayList<>();
        try {
            for (int i = 0; i < ranked.size(); i++) {
                JSONObject score = ranked.get(i);
                entries.add(new JSONObject().put("playerId", score.optString("playerId"))
                        .put("displayName", score.optString("displayName")).put("rawScore", score.optLong("rawScore"))
                        .put("displayScore", String.valueOf(score.optLong("rawScore"))).put("playerRank", i + 1)
                        .put("timeDimension", timeDimension).put("scoreTag", score.optString("scoreTag")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return entries;
    }

    /**
     * Direction 0 gives the ranks after offsetRank (offset 0: from the top), direction 1 the ranks
     * before it, at most count of them.
     */
    private String page(String rankingId, int timeDimension, long offsetRank, int direction, int count)
            throws JSONException {
        List<JSONObject> ranked = ranked(rankingId, timeDimension);
        // Example with 20 ranked entries: direction 1, offset 11 and count 5 give from 5 and to
        // 10, which is ranks 6 to 10. Direction 0, offset 10 and count 5 give indices 10 to 14,
        // which is ranks 11 to 15.
        int from = direction == 1 ? (int) Math.max(0, offsetRank - 1 - count) : (int) Math.max(0, offsetRank);
        int to = direction == 1 ? (int) Math.max(0, offsetRank - 1) : from + count;
        return scoresPage(rankingId, ranked.subList(Math.min(from, ranked.size()), Math.min(to, ranked.size())),
                ranked.size());
    }

    /** maxResults entries with the player's rank in the middle (from the top when the player has none). */
    private String centeredPage(String player, JSONObject req) throws JSONException {
        String rankingId = req.getString("rankingId");
        List<JSONObject> ranked = ranked(rankingId, req.optInt("timeDimension"));
        JSONObject mine = bestOf(player, rankingId, req.optInt("timeDimension"));
        int count = req.optInt("maxResults");
        int middle = mine == null ? 0 : mine.getInt("playerRank") - 1;
        // Example with rank 7, maxResults 5 and 20 entries: middle is 6 and from is max(0, min(4,
        // 15)) = 4, giving ranks 5 to 9. The min with size minus count keeps a full page near the
        // bottom.
        int from = Math.max(0, Math.min(middle - count / 2, ranked.size() - count));
        return scoresPage(rankingId, ranked.subList(from, Math.min(from + count, ranked.size())), ranked.size());
    }

    private static String scoresPage(String rankingId, List<JSONObject> entries, int scoreCount) throws JSONException {
        return new JSONObject().put("ranking", ranking(rankingId, scoreCount)).put("scores", new JSONArray(entries))
                .toString();
    }

    private static JSONObject ranking(String rankingId, int scoreCount) throws JSONException {
        // The display name is just the ranking ID, since no ranking names are configured here.
        return new JSONObject().put("rankingId", rankingId).put("rankingDisplayName", rankingId)
                .put("scoreCount", scoreCount);
    }

    private String currentPlayerScores(String player, String rankingId) throws JSONException {
        JSONArray mine = new JSONArray();
        for (int span = 0; span <= 2; span++) {
            JSONObject best = bestOf(player, rankingId, span);
            if (best != null) {
                mine.put(best);
            }
        }
        return mine.length() == 0 ? ""
                : new JSONObject().put("leaderboard", new JSONObject().put("myScores", mine)).toString();
    }

    private List<String> rankingIds() {
        List<String> ids = new ArrayList<>();
        for (JSONObject score : scores) {
            if (!ids.contains(score.optString("rankingId"))) {
                ids.add(score.optString("rankingId"));
            }
        }
        return ids;
    }

    private JSONArray rankingsMetadata() throws JSONException {
        JSONArray array = new JSONArray();
        for (String id : rankingIds()) {
            array.put(rankingMetadata(id));
        }
        return array;
    }

    private JSONObject rankingMetadata(String rankingId) throws JSONException {
        return ranking(rankingId, ranked(rankingId, 2).size());
    }

    private JSONObject switchStatus(String player) throws JSONException {
        Integer status = rankingSwitch.get(player);
        return new JSONObject().put("ranking_switch_status", status == null ? 0 : status);
    }

    // achievements and events

    private JSONArray achievementList(String player) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : achievements.entrySet()) {
            if (entry.getKey().startsWith(player + "/")) {
                array.put(entry.getValue().toString());
            }
        }
        return array;
    }

    private Reply changeAchievement(String player, String uri, JSONObject req) throws JSONException {
        String id = req.getString("achievementId");
        JSONObject achievement = achievements.get(key(player, id));
        if (achievement == null) {
            if (achievements.size() >= MAX_ENTRIES) {
                return error(7001, "too many achievements");
            }
            // Any achievement ID is accepted and created on first use, starting in state 3 with 0
            // steps. Nothing defines the achievement in advance.
            achievement = new JSONObject().put("achievementId", id).put("state", 3).put("reachedSteps", 0);
            achievements.put(key(player, id), achievement);
        }
        int steps = achievement.getInt("reachedSteps");
        if ("game.growAchievement".equals(uri)) {
            achievement.put("reachedSteps", steps + req.getInt("stepsNum"));
        } else if ("game.makeStepsAchievement".equals(uri)) {
            achievement.put("reachedSteps", Math.max(steps, req.getInt("stepsNum")));
        } else if ("game.reachAchievement".equals(uri)) {
            achievement.put("state", 1);
        } else if (achievement.getInt("state") == 3) {
            achievement.put("state", 2);
        }
        return ok(new JSONObject().put("rspCode", 0).toString());
    }

    private Reply growEvent(String player, JSONObject req) throws JSONException {
        String id = key(player, req.getString("eventId"));
        if (!events.containsKey(id) && events.size() >= MAX_ENTRIES) {
            return error(7001, "too many events");
        }
        Long value = events.get(id);
        events.put(id, (value == null ? 0 : value) + req.getInt("incrementAmount"));
        return ok("");
    }

    private JSONArray eventList(String player, String eventIds) throws JSONException {
        List<String> wanted = eventIds.isEmpty() ? null : Arrays.asList(eventIds.split(","));
        JSONArray array = new JSONArray();
        for (Map.Entry<String, Long> entry : events.entrySet()) {
            String id = entry.getKey().substring(player.length() + 1);
            if (entry.getKey().startsWith(player + "/") && (wanted == null || wanted.contains(id))) {
                array.put(new JSONObject().put("eventId", id).put("name", id).put("description", "")
                        .put("iconImageUrl", "").put("value", entry.getValue())
                        .put("formattedValue", String.valueOf(entry.getValue())).put("state", 2).toString());
            }
        }
        return array;
    }

    private JSONObject gameSummary(Context context, String player, JSONObject req) throws JSONException {
        return new JSONObject().put("achievementTotalCount", achievementList(player).length())
                .put("applicationId", req.optString("appId"))
                .put("displayName", String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())))
                .put("description", "").put("hiResImageUri", "").put("iconImageUri", "")
                .put("rankingCount", rankingIds().size()).put("primaryCategory", "").put("secondaryCategory", "");
    }

    // archives

    private Reply addArchive(String player, JSONObject req) throws JSONException {
        if (archives.size() >= MAX_ENTRIES) {
            return error(7001, "too many archives");
        }
        String id = UUID.randomUUID().toString();
        JSONObject summary = new JSONObject().put("archiveId", id).put("fileName", id);
        Reply refused = store(player, summary, req.getJSONObject("metadataChange"), req);
        return refused != null ? refused : ok(summary.toString());
    }

    /** Applies a metadata change and the content behind readArchiveUri; a refusal reply, or null. */
    private Reply store(String player, JSONObject summary, JSONObject change, JSONObject req) throws JSONException {
        String id = summary.getString("archiveId");
        // The content comes from the bytes left under readArchiveUri. When none are left, the
        // existing content is kept, so a change of metadata alone still succeeds for an archive
        // that already has content.
        byte[] content = ArchiveRemoteAccessSupport.get().take(req.optString("readArchiveUri", null));
        if (content != null) {
            if (content.length > MAX_UPLOAD_SIZE
                    || !HEX.encodeHexString(SHA256.digest(content), false).equals(req.optString("sha256"))) {
                return error(7001, "archive content is too large or does not match its sha256");
            }
            archiveContents.put(key(player, id), content);
        } else if (!archiveContents.containsKey(key(player, id))) {
            return error(7001, "archive content is missing");
        }
        if (change != null) {
            for (String name : new String[] {"description", "progressValue", "playedTimeMillis"}) {
                summary.put(name, change.opt(name));
            }
            if (change.has("bitmap")) {
                thumbnails.put(key(player, id), change.getString("bitmap"));
            }
        }
        archives.put(key(player, id), summary);
        return null;
    }

    private JSONArray archiveList(String player) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : archives.entrySet()) {
            if (entry.getKey().startsWith(player + "/")) {
                array.put(entry.getValue());
            }
        }
        return array;
    }

    private Reply openArchive(String player, String uri, JSONObject req) throws JSONException {
        JSONObject summary = archives.get(key(player, req.getString("archiveId")));
        if (summary == null) {
            return error(7005, "no such archive");
        }
        if ("game.resolveConflict".equals(uri)) {
            String change = req.optString("archiveMetadataChange", null);
            Reply refused = store(player, summary, change == null ? null : new JSONObject(change), req);
            if (refused != null) {
                return refused;
            }
        }
        byte[] content = archiveContents.get(key(player, summary.getString("archiveId")));
        return ok(new JSONObject().put("archive", summary)
                .put("content", Base64.encodeToString(content, Base64.NO_WRAP)).toString());
    }

    private Reply deleteArchive(String player, String id) {
        if (archives.remove(key(player, id)) == null) {
            return error(7005, "no such archive");
        }
        archiveContents.remove(key(player, id));
        thumbnails.remove(key(player, id));
        return ok(id);
    }
}
