/*
 * Tests the property management jobs against METADATA, which setUp saves as the
 * getPropertyMetadataList answer; the manageProperty and getAuditList tests write their own
 * answers. The jobs reshape the metadata: the BASE property moves into BaseProperty,
 * PermissibleValues is expanded into Values, and categories are deduplicated. The class also holds
 * ok(), the success check that the other test classes import.
 */
package com.obbenor.sma;

import static com.obbenor.sma.TestServer.data;
import static com.obbenor.sma.TestServer.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The property management jobs, each over its API's answer in the data folder. */
class PropertyJobsTest {
    /**
     * yfs.a has a BASE and a SERVER property and permissible values Y and N, written as escaped
     * XML inside an attribute. yfs.b has an empty category, yfs.c repeats yfs, and yfs.d is in
     * agent, which yields two categories.
     */
    private static final String METADATA = "<PropertyMetadataList>"
            + "<PropertyMetadata BasePropertyName='yfs.a' Category='yfs'"
            + " PermissibleValues='&lt;Values&gt;&lt;Value Value=\"Y\"/&gt;&lt;Value Value=\"N\"/&gt;&lt;/Values&gt;'>"
            + "<PropertyList><Property PropertyOverride='BASE' PropertyValue='Y' Createts='2024-01-01' Modifyts='2024-02-01'/>"
            + "<Property PropertyOverride='SERVER' PropertyValue='N' Createts='2024-01-02'/></PropertyList></PropertyMetadata>"
            + "<PropertyMetadata BasePropertyName='yfs.b' Category=''/>"
            + "<PropertyMetadata BasePropertyName='yfs.c' Category='yfs'/>"
            + "<PropertyMetadata BasePropertyName='yfs.d' Category='agent'/></PropertyMetadataList>";

    @BeforeEach
    void setUp() {
        data("getPropertyMetadataList", METADATA);
    }

    /**
     * Requires a 200 status, with the body as the failure message, and parses the body as JSON.
     * ActivityJobsTest, ColonyJobsTest and StatusJobsTest use it as well.
     */
    static JSONObject ok(HttpResponse<String> answer) {
        assertEquals(200, answer.statusCode(), answer.body());
        return new JSONObject(answer.body());
    }

    @Test
    void propertyListIsPagedWithBasePropertyAndValues() {
        // The answer is wrapped in Page and Output around the metadata list.
        JSONObject page = ok(post("/sma/getPropertyList.do", "getPropertyList", "{\"PropertyMetadata\":{\"Category\":\"yfs\"}}"));
        JSONObject first = page.getJSONObject("Page").getJSONObject("Output").getJSONObject("PropertyMetadataList")
                .getJSONArray("PropertyMetadata").getJSONObject(0);
        // The BASE property moves to BaseProperty, leaving only SERVER in PropertyList. Because
        // one element is left, Property is read as an object rather than an array.
        assertEquals("BASE", first.getJSONObject("BaseProperty").getJSONObject("Property").getString("PropertyOverride"));
        assertEquals("SERVER", first.getJSONObject("PropertyList").getJSONObject("Property").getString("PropertyOverride"));
        // The two Value elements inside PermissibleValues are expanded into a Values array.
        assertEquals(2, first.getJSONObject("Values").getJSONArray("Value").length());
    }

    @Test
    void managePropertyListMarksChangesAndMovesBaseProperty() {
        JSONArray list = ok(post("/sma/getManagePropertyList.do", "getManagePropertyList", "{}"))
                .getJSONObject("PropertyMetadataList").getJSONArray("PropertyMetadata");
        JSONObject base = list.getJSONObject(0).getJSONObject("BaseProperty").getJSONObject("Property");
        // The base property gains ChangedModified and ChangedCreated, copied from its Modifyts and
        // Createts.
        assertEquals("2024-02-01", base.getString("ChangedModified"));
        assertEquals("2024-01-01", base.getString("ChangedCreated"));
        assertEquals("Y", list.getJSONObject(0).getJSONObject("Values").getJSONArray("Value").getJSONObject(0).getString("Value"));
    }

    @Test
    void categoryListDropsEmptyAndRepeatedCategories() {
        JSONArray list = ok(post("/sma/getCategoryList.do", "getCategoryList", "{}"))
                .getJSONObject("PropertyMetadataList").getJSONArray("PropertyMetadata");
        // Of four metadata entries, yfs.b's empty category and yfs.c's repeated yfs are dropped.
        // That leaves yfs and then agent, in the order first seen.
        assertEquals(2, list.length());
        assertEquals("yfs", list.getJSONObject(0).getString("Category"));
        assertEquals("agent", list.getJSONObject(1).getString("Category"));
    }

    @Test
    void managePropertySerialisesValuesOnTheWayInAndExpandsThemOnTheWayOut() {
        // Deletes any saved manageProperty answer so the job's own result is what gets checked.
        data("manageProperty", null);
        String values = "\"Values\":{\"Value\":[{\"Value\":\"A\"},{\"Value\":\"B\"}]}";
        JSONObject created = ok(post("/sma/manageProperty.do", "manageProperty",
                "{\"Property\":{\"Action\":\"Create\",\"PropertyMetadata\":{" + values + "}}}"))
                .getJSONObject("Property").getJSONObject("PropertyMetadata");
        // On Create, the Values list is written into the PermissibleValues attribute as XML, and
        // the answer also carries it expanded back into Values.
        assertEquals("<Values><Value Value=\"A\"/><Value Value=\"B\"/></Values>", created.getString("PermissibleValues"));
        assertEquals("B", created.getJSONObject("Values").getJSONArray("Value").getJSONObject(1).getString("Value"));

        JSONObject deleted = ok(post("/sma/manageProperty.do", "manageProperty",
                "{\"Property\":{\"Action\":\"Delete\",\"PropertyMetadata\":{" + values + "}}}"))
                .getJSONObject("Property").getJSONObject("PropertyMetadata");
        // On Delete, the answer carries no PermissibleValues even though Values was sent.
        assertFalse(deleted.has("PermissibleValues"));
    }

    @Test
    void auditListCarriesOldAndNewValuesPerProperty() {
        // AuditXml is itself escaped XML. changed holds a PropertyValue attribute going from 1 to
        // 2; commented holds only a UserComment attribute.
        String changed = "&lt;Audit&gt;&lt;Attributes&gt;&lt;Attribute Name=\"PropertyValue\" OldValue=\"1\" NewValue=\"2\"/&gt;"
                + "&lt;/Attributes&gt;&lt;/Audit&gt;";
        String commented = "&lt;Audit&gt;&lt;Attributes&gt;&lt;Attribute Name=\"UserComment\"/&gt;&lt;/Attributes&gt;&lt;/Audit&gt;";
        data("getAuditList", "<AuditList>"
                + "<Audit Reference1='yfs.a' Reference2='yfs' Operation='Modify' AuditXml='" + changed + "'/>"
                + "<Audit Reference1='yfs.a' Reference2='yfs' Operation='Modify' AuditXml='" + commented + "'/>"
                + "<Audit Reference1='yfs.b' Reference2='yfs' Operation='Create' AuditXml='" + commented + "'/></AuditList>");
        JSONArray audits = ok(post("/sma/getAuditList.do", "getAuditList", "{}")).getJSONObject("AuditList").getJSONArray("Audit");
        // The first yfs.a audit gives its own old and new values.
        assertEquals("1", audits.getJSONObject(0).getString("OldValue"));
        assertEquals("2", audits.getJSONObject(0).getString("NewValue"));
        // The second yfs.a audit changes no PropertyValue, so both values come back as 2, the new
        // value carried forward from the earlier yfs.a audit.
        assertEquals("2", audits.getJSONObject(1).getString("OldValue"));
        assertEquals("2", audits.getJSONObject(1).getString("NewValue"));
        // yfs.b has no value change and no earlier audit, so NewValue is empty. Its Reference1 is
        // answered as BasePropertyName.
        assertEquals("", audits.getJSONObject(2).getString("NewValue"));
        assertEquals("yfs.b", audits.getJSONObject(2).getString("BasePropertyName"));
    }
}
