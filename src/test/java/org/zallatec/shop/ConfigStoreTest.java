/*
 * Checks how the config store chooses its values: the shipped file, a signed override in the files
 * directory, the backup, and a download. Each test writes config.xml and config.bak under
 * filesDir/config and reloads through the inherited loadConfig. It then reads the results through
 * MyApp. A file with a bad signature gives way to the backup and then to the shipped file. A good
 * download replaces both files.
 */
package org.zallatec.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.app.json.GameTestBase;
import org.junit.Test;
import org.zallatec.utils.AppUtils;
import org.zallatec.utils.MyApp;

/** The signed config store behind MyApp.getConfigInt / getConfigString / getBaseUrl. */
public class ConfigStoreTest extends GameTestBase {

    private File file(String name) {
        // Both config.xml and config.bak are kept in this directory.
        return new File(new File(app.getFilesDir(), "config"), name);
    }

    @Test
    public void shippedConfigGivesTheDefaults() {
        // With neither file present, the load must start from the shipped config.
        file("config.xml").delete();
        file("config.bak").delete();
        loadConfig();
        // The first load writes a backup copy.
        assertTrue(file("config.bak").exists());
        assertEquals("http://game-server.example/", MyApp.getBaseUrl());
        assertEquals(10, MyApp.getInstance().getConfigInt("levelBonus"));
        assertEquals(48, MyApp.getInstance().getConfigInt("bet_timeout"));
        // Level 15 counts as a bonus level here, and offline it rolls a preset level from 1 to 4.
        int rolled = org.zallatec.board.Level.rollInRange(15);
        assertTrue("a bonus level rolls a preset level offline", rolled >= 1 && rolled <= 4);
    }

    @Test
    public void signedOverrideReplacesValuesAndKeepsOtherDefaults() throws Exception {
        // The signed text is each key followed by its value, in file order ("levelBonus" + "25" +
        // "lbb_3" + "8" gives "levelBonus25lbb_38"), then the fixed "1q2w", then "dns1" with its
        // value.
        String sign = AppUtils.computeSign("levelBonus25lbb_38" + "1q2w" + "dns1127.0.0.1:9/game");
        // The v attribute takes System.nanoTime, so each run writes a new version.
        writeConfig(app, "config.xml", "<root s=\"" + sign + "\" v=\"t" + System.nanoTime() + "\"><i k=\"levelBonus\">25</i><i k=\"lbb_3\">8</i>"
                + "<s k=\"dns1\">127.0.0.1:9/game</s></root>");
        loadConfig();
        assertEquals(25, MyApp.getInstance().getConfigInt("levelBonus"));
        assertEquals(8, MyApp.getInstance().getConfigInt("lbb_3"));
        assertEquals(48, MyApp.getInstance().getConfigInt("bet_timeout"));
        assertEquals("http://127.0.0.1:9/game/", MyApp.getBaseUrl());
        assertEquals("game-server.example", MyApp.getInstance().getConfigString("dns2"));
    }

    @Test
    public void badSignatureFallsBackToTheBackupThenToTheShippedFile() throws Exception {
        String good = signedConfig("dns1", "127.0.0.1:8/game");
        writeConfig(app, "config.bak", good);
        // The address is changed after signing, so the signature no longer matches.
        writeConfig(app, "config.xml", signedConfig("dns1", "127.0.0.1:7/game").replace("127.0.0.1:7", "127.0.0.1:6"));
        loadConfig();
        assertEquals("http://127.0.0.1:8/game/", MyApp.getBaseUrl());
        // The rejected config.xml is overwritten with the backup's bytes.
        assertEquals(good, new String(Files.readAllBytes(file("config.xml").toPath()), "UTF-8"));

        writeConfig(app, "config.xml", "<root s=\"00\" v=\"x\"/>");
        writeConfig(app, "config.bak", "not xml");
        loadConfig();
        // When both files are bad, the first load keeps the values already in use.
        assertEquals("both bad: the values in use stay", "http://127.0.0.1:8/game/", MyApp.getBaseUrl());
        loadConfig();
        // A second load with the same bad files falls back to the shipped config.
        assertEquals("then the shipped file", "http://game-server.example/", MyApp.getBaseUrl());
    }

    @Test
    public void refreshDownloadsASignedConfig() throws Exception {
        System.setProperty("elmeto.config.url", server.baseUrl() + "/game/config.xml");
        ConfigStore.getInstance().refreshAsync();
        until("not refreshed", () -> "stub".equals(ConfigStore.getInstance().getVersion()));
        assertEquals(server.baseUrl() + "/game/", MyApp.getBaseUrl());
        // The backup is written after the new version is in use, so the test waits until both
        // files are the same length.
        until("copied", () -> file("config.bak").length() == file("config.xml").length());
        assertTrue("backed up", new String(Files.readAllBytes(file("config.bak").toPath()), "UTF-8").contains("v=\"stub\""));
    }
}
