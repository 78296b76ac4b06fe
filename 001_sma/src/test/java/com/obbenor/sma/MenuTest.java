/*
 * Reads the menu at /sma/menu with its three switch properties set one at a time and then all
 * together. It collects the MenuKey attributes in document order, and the expected lists show
 * which entries each switch adds and where they appear.
 */
package com.obbenor.sma;

import static com.obbenor.sma.TestServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The menu, trimmed by its three switches. */
class MenuTest {
    /**
     * System properties that the tests change between requests to the same running server, so the
     * menu must read them each time it is built.
     */
    private static final String[] SWITCHES = {"DATABASE_PROPERTY_MANAGEMENT", "yfs.colony.enabled", "yfs.ssi.enabled"};

    /**
     * Clears all three switches after each test so that they do not reach other test classes.
     */
    @AfterEach
    void switchOff() {
        for (String name : SWITCHES) {
            System.clearProperty(name);
        }
    }

    /**
     * Clears every switch first, so each call sees only the ones it names, and sets those to Y. It
     * then collects the MenuKey values from the menu XML; the pattern only matches keys made of
     * word characters.
     */
    private List<String> menuKeys(String... switchedOn) {
        switchOff();
        for (String name : switchedOn) {
            System.setProperty(name, "Y");
        }
        List<String> keys = new ArrayList<String>();
        Matcher m = Pattern.compile("<Menu MenuKey=\"(\\w+)\"").matcher(get("/sma/menu").body());
        while (m.find()) {
            keys.add(m.group(1));
        }
        return keys;
    }

    @Test
    void eachSwitchBringsBackItsOwnEntries() {
        // SystemManagement and ActivityConfigPage appear in every case below, first and last.
        assertEquals(List.of("SystemManagement", "ActivityConfigPage"), menuKeys());
        assertEquals(List.of("SystemManagement", "PropertyManagementPage", "ActivityConfigPage"), menuKeys(SWITCHES[0]));
        // yfs.colony.enabled brings back three entries at once.
        assertEquals(List.of("SystemManagement", "DBPoolAdminPage", "ColonyAdminPage", "dashboardAdminPage", "ActivityConfigPage"),
                menuKeys(SWITCHES[1]));
        assertEquals(List.of("SystemManagement", "IndexManagementPage", "ActivityConfigPage"), menuKeys(SWITCHES[2]));
        // With every switch on, the entries keep the same relative order they have in the
        // single-switch cases.
        assertEquals(List.of("SystemManagement", "PropertyManagementPage", "DBPoolAdminPage", "ColonyAdminPage",
                "dashboardAdminPage", "IndexManagementPage", "ActivityConfigPage"), menuKeys(SWITCHES));
    }
}
