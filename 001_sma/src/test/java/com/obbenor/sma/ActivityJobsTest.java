/*
 * Drives the activity-configuration endpoints through TestServer and checks both their answers and
 * their refusals. Before each test, setUp writes a fixed ActivityConfig document into the data
 * folder and deletes any saved answers for the three manage APIs. Each test builds its JSON
 * request with a small string helper and posts it as one form parameter. A success is checked
 * through PropertyJobsTest.ok, and a refusal through assertRefused, which expects a 500 whose
 * error description contains a given fragment.
 */
package com.obbenor.sma;

import static com.obbenor.sma.PropertyJobsTest.ok;
import static com.obbenor.sma.TestServer.data;
import static com.obbenor.sma.TestServer.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Activity configurations, their event metadata and their assignment to servers, over ActivityConfig.xml. */
class ActivityJobsTest {

    @BeforeEach
    void setUp() {
        // Fixture that the refusals below depend on: C1 (Nightly) holds event E1 with listener L1
        // and is associated with server agent1 through A1. C2 (Hourly) has no events. Metadata M1
        // lists event E1, named OrderCreated, with listeners L1 and L9.
        data("ActivityConfig", "<ActivityConfig>"
                + "<Config id='C1' name='Nightly'><Event id='E1'><Listener id='L1'/></Event></Config>"
                + "<Config id='C2' name='Hourly'/>"
                + "<ServerConfigAssociation id='A1' ServerId='agent1' ConfigId='C1'/>"
                + "<ConfigMetadata id='M1'><Event id='E1' name='OrderCreated'><Listeners>"
                + "<Listener id='L1' name='Mail'/><Listener id='L9' name='Log'/></Listeners></Event></ConfigMetadata>"
                + "</ActivityConfig>");
        // Deleting these files clears any answer a test wrote earlier, such as the Errors answer
        // that serversAreAssignedOneApiCallEach saves for manageServerActivityConfig; without
        // this, a later test would still see that failure.
        data("manageActivityConfig", null);
        data("manageActivityConfigMetadata", null);
        data("manageServerActivityConfig", null);
    }

    /**
     * Posts the JSON as the single form parameter param and requires a 500 status. It then parses
     * the body down to Errors/Error/ErrorDescription and checks that the description contains
     * message. The body and the description serve as failure messages, so an unexpected answer
     * appears in the report.
     */
    private static void assertRefused(String action, String param, String json, String message) {
        var answer = post("/sma/" + action + ".do", param, json);
        assertEquals(500, answer.statusCode(), answer.body());
        String description = new JSONObject(answer.body()).getJSONObject("Errors").getJSONObject("Error").getString("ErrorDescription");
        assertTrue(description.contains(message), description);
    }

    /**
     * name fills both ConfigName and the nested Config name attribute, id fills only the Config
     * id, and key becomes ActivityConfigKey. For example, config("Modify", "C2", "", "Hourly")
     * sends a key but an empty Config id.
     */
    private static String config(String action, String key, String id, String name) {
        return "{\"ActivityConfig\":{\"Action\":\"" + action + "\",\"ActivityConfigKey\":\"" + key + "\",\"ConfigName\":\""
                + name + "\",\"ConfigXML\":{\"Config\":{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}}}}";
    }

    @Test
    void configIsCreatedRenamedAndDeletedUnderItsRules() {
        // Creating Weekly with an empty key and id succeeds. The answer's ConfigXML is the Config
        // element written as XML with double-quoted attributes, and its id stays empty.
        JSONObject created = ok(post("/sma/manageActivityConfig.do", "manageActivityConfig", config("Create", "", "", "Weekly")))
                .getJSONObject("ActivityConfig");
        assertEquals("<Config id=\"\" name=\"Weekly\"/>", created.getString("ConfigXML"));
        // Hourly is already C2's name, so a second config with that name is refused.
        assertRefused("manageActivityConfig", "manageActivityConfig", config("Create", "", "", "Hourly"), "already exists");
        // Renaming C2 to Nightly would clash with C1.
        assertRefused("manageActivityConfig", "manageActivityConfig", config("Modify", "C2", "C2", "Nightly"),
                "Cannot change name to this");
        // C1 is associated with agent1 through A1, and the error lists the server names in
        // brackets.
        assertRefused("manageActivityConfig", "manageActivityConfig", config("Delete", "C1", "C1", "Nightly"),
                "associated with the following servers: [agent1]");
        // The key C2 is present, but the Config element carries an empty id.
        assertRefused("manageActivityConfig", "manageActivityConfig", config("Modify", "C2", "", "Hourly"),
                "Config has no id");
    }

    /**
     * Wraps one Event with the given id and name under ConfigMetadataXML/Config. listeners is raw
     * JSON object text placed inside the Listener array, so a caller may pass several
     * comma-separated objects.
     */
    private static String event(String action, String id, String name, String listeners) {
        return "{\"ActivityConfigMetadata\":{\"Action\":\"" + action + "\",\"ConfigMetadataXML\":{\"Config\":{\"Event\":{\"id\":\""
                + id + "\",\"name\":\"" + name + "\",\"Listeners\":{\"Listener\":[" + listeners + "]}}}}}}";
    }

    @Test
    void eventIsMergedIntoTheMetadataUnderItsRules() {
        // Creating E2 answers with the existing key M1, and the returned XML still holds E1 next
        // to the new listener L2. The new event is therefore merged into M1 rather than replacing
        // it.
        JSONObject merged = ok(post("/sma/manageActivityConfigMetadata.do", "manageActivityConfigMetadata",
                event("Create", "E2", "OrderShipped", "{\"id\":\"L2\",\"name\":\"Mail\"}"))).getJSONObject("ActivityConfigMetadata");
        assertEquals("M1", merged.getString("ActivityConfigMetadataKey"));
        String xml = merged.getString("ConfigMetadataXML");
        assertTrue(xml.contains("<Event id=\"E1\"") && xml.contains("<Listener id=\"L2\" name=\"Mail\"/>"), xml);

        // E1 already uses the name OrderCreated.
        assertRefused("manageActivityConfigMetadata", "manageActivityConfigMetadata",
                event("Create", "E3", "OrderCreated", "{\"id\":\"L3\",\"name\":\"Mail\"}"), "Name: OrderCreated already exists");
        // L1 already sits under E1 in M1, so a new event may not reuse its id.
        assertRefused("manageActivityConfigMetadata", "manageActivityConfigMetadata",
                event("Create", "E3", "OrderPaid", "{\"id\":\"L1\",\"name\":\"Mail\"}"), "not unique accross all events: [L1]");
        // Modifying E1 and sending only L9, marked Existing, would drop L1, which C1 still uses
        // under E1. The change is refused and the error names L1.
        assertRefused("manageActivityConfigMetadata", "manageActivityConfigMetadata",
                event("Modify", "E1", "OrderCreated", "{\"id\":\"L9\",\"name\":\"Log\",\"recordStatus\":\"Existing\"}"),
                "part of some Configuration: [L1]");
    }

    /**
     * servers is raw, comma-separated ServerActivityConfig objects placed into the array.
     */
    private static String assignment(String servers) {
        return "{\"ServerActivityConfigs\":{\"ServerActivityConfig\":[" + servers + "]}}";
    }

    @Test
    void serversAreAssignedOneApiCallEach() {
        // Two assignments go in one post, and the answer keeps them in the order sent.
        JSONArray assigned = ok(post("/sma/manageServerActivityConfig.do", "manageServerActivityConfig", assignment(
                "{\"Action\":\"Create\",\"ConfigId\":\"C1\",\"ServerName\":\"agent1\"},"
                + "{\"Action\":\"Create\",\"ConfigId\":\"C2\",\"ServerName\":\"agent2\",\"Active\":\"N\"}")))
                .getJSONObject("ServerActivityConfigsOutput").getJSONArray("ServerActivityConfig");
        // agent1 was sent without an Active flag and comes back as Y, while agent2 keeps the N it
        // was sent.
        assertEquals("Y", assigned.getJSONObject(0).getString("Active"));
        assertEquals("N", assigned.getJSONObject(1).getString("Active"));

        assertRefused("manageServerActivityConfig", "manageServerActivityConfig",
                assignment("{\"Action\":\"Create\",\"ConfigId\":\"C1\"}"), "missing ServerName");
        // C7 is not in the fixture.
        assertRefused("manageServerActivityConfig", "manageServerActivityConfig",
                assignment("{\"Action\":\"Create\",\"ConfigId\":\"C7\",\"ServerName\":\"agent1\"}"), "ConfigId: C7 does not exist");

        // With an Errors answer saved for manageServerActivityConfig, the job still answers 200,
        // but ServerActivityConfig comes back as an empty object instead of an array.
        data("manageServerActivityConfig", "<Errors><Error ErrorDescription='Server is down'/></Errors>");
        JSONObject empty = ok(post("/sma/manageServerActivityConfig.do", "manageServerActivityConfig",
                assignment("{\"Action\":\"Create\",\"ConfigId\":\"C1\",\"ServerName\":\"agent1\"}")))
                .getJSONObject("ServerActivityConfigsOutput").getJSONObject("ServerActivityConfig");
        assertTrue(empty.isEmpty(), empty.toString());
    }
}
