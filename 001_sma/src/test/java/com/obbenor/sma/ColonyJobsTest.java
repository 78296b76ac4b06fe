/*
 * Covers three endpoints. Colony synchronisation echoes the posted Colony, the complete server
 * list passes on the listServer answer or its error, and index names are built from the
 * yfs.ssi.indexes system property. The tests that change shared state, namely the listServer file
 * and that property, reset it at the end.
 */
package com.obbenor.sma;

import static com.obbenor.sma.PropertyJobsTest.ok;
import static com.obbenor.sma.TestServer.data;
import static com.obbenor.sma.TestServer.post;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Colony synchronisation, the complete server list and the index names. */
class ColonyJobsTest {

    @Test
    void colonySynchronisationAnswersItsInput() {
        // The ColonyId that was sent comes back unchanged.
        JSONObject colony = ok(post("/sma/colonySynchronize.do", "colonySynchronize", "{\"Colony\":{\"ColonyId\":\"C2\"}}"));
        assertEquals("C2", colony.getJSONObject("Colony").getString("ColonyId"));
        // A plain GET with no form parameter is answered with 500.
        assertEquals(500, TestServer.get("/sma/colonySynchronize.do").statusCode());
    }

    @Test
    void serverListAnswersTheEntityApiOrItsError() {
        // Two Server elements in the saved answer become a JSON array, kept in document order.
        data("listServer", "<ServerList><Server ServerName='agent1'/><Server ServerName='agent2'/></ServerList>");
        JSONArray servers = ok(post("/sma/getCompleteServerList.do", "getCompleteServerList", "{}"))
                .getJSONObject("ServerList").getJSONArray("Server");
        assertEquals("agent2", servers.getJSONObject(1).getString("ServerName"));

        // An Errors document makes the call fail, and the job answers 500 carrying the same
        // ErrorDescription.
        data("listServer", "<Errors><Error ErrorDescription='No servers table'/></Errors>");
        HttpResponse<String> failed = post("/sma/getCompleteServerList.do", "getCompleteServerList", "{}");
        assertEquals(500, failed.statusCode());
        assertEquals("No servers table", new JSONObject(failed.body()).getJSONObject("Errors").getJSONObject("Error")
                .getString("ErrorDescription"));
        // Removes the saved answer so that other tests do not read it.
        data("listServer", null);
    }

    @Test
    void indexNamesComeBackSortedWithTheirDescriptions() {
        // The three names are given unsorted, and the answer orders them Order, Shipment, XAPIRep.
        System.setProperty("yfs.ssi.indexes", "XAPIRep,Shipment,Order");
        try {
            JSONArray indexes = ok(post("/sma/getIndexNames.do", "getIndexNames", "{}"))
                    .getJSONObject("IndexList").getJSONArray("Index");
            // Order's description comes back as the text IndexName_Order, while Shipment and
            // XAPIRep get plain descriptions.
            assertEquals("IndexName_Order", indexes.getJSONObject(0).getString("IndexNameDesc"));
            assertEquals("Shipment Index", indexes.getJSONObject(1).getString("IndexNameDesc"));
            assertEquals("XAPIRep", indexes.getJSONObject(2).getString("IndexName"));
            assertEquals("Rep Index", indexes.getJSONObject(2).getString("IndexNameDesc"));
        } finally {
            // Cleared in finally, so the property is unset for the tests that follow even when an
            // assertion fails.
            System.clearProperty("yfs.ssi.indexes");
        }
    }
}
