/*
 * Calls the proxy at /sma/ucd against the UCD server that TestServer starts. GET requests choose
 * the call with an api query parameter, while a PUT with a JSON body starts an application
 * process. The property test changes a resource's properties and deletes its change before it
 * ends.
 */
package com.obbenor.sma;

import static com.obbenor.sma.TestServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** UCDRestProxyServlet against the UCD stand-in over HTTPS. */
class UCDProxyTest {

    /**
     * Returns only the body; the status is not checked here.
     */
    private static String ucd(String query) {
        return get("/sma/ucd?" + query).body();
    }

    @Test
    void applicationAndEnvironmentAreTheTenantsOwn() {
        // The application named SMA-ACME has environment e1, while another application name gets
        // an empty object.
        assertEquals("SMA-ACME", new JSONObject(ucd("api=application")).getString("name"));
        assertEquals("e1", new JSONObject(ucd("api=environmentForApplication&application=SMA-ACME")).getString("id"));
        assertEquals("{}", ucd("api=environmentForApplication&application=SMA-OTHER"));
    }

    @Test
    void resourcesAndTheirPropertiesPassThrough() {
        JSONArray base = new JSONArray(ucd("api=baseResourcesForEnvironment&environment=prod&application=SMA-ACME"));
        assertEquals("/ACME/prod", base.getJSONObject(0).getString("path"));
        JSONArray children = new JSONArray(ucd("api=childResources&parent=/ACME/prod"));
        assertEquals("agent1", children.getJSONObject(0).getString("name"));
        String agent = "resource=/ACME/prod/agent1";
        assertEquals("5", new JSONArray(ucd("api=getPropsForResource&" + agent)).getJSONObject(0).getString("value"));

        // The + in the query decodes as a space, so the stored value is "debug all".
        ucd("api=setPropsForResource&" + agent + "&prop=log.level&value=debug+all");
        assertTrue(ucd("api=getPropsForResource&" + agent).contains("{\"name\":\"log.level\",\"value\":\"debug all\"}"));
        ucd("api=deletePropsForResource&" + agent + "&prop=log.level");
        // After the delete, the resource is back to its single original property.
        assertEquals(1, new JSONArray(ucd("api=getPropsForResource&" + agent)).length());
        // Setting properties on an unknown resource is answered with 502.
        assertEquals(502, get("/sma/ucd?api=setPropsForResource&resource=/ACME/none&prop=a&value=b").statusCode());
    }

    @Test
    void putStartsAnApplicationProcessWhoseStatusIsAnswered() {
        String request = "{\"application\":\"SMA-ACME\",\"applicationProcess\":\"Deploy\",\"environment\":\"prod\"}";
        // The PUT carries no api parameter, and its answer gives the requestId that reqStatus then
        // looks up.
        String requestId = new JSONObject(TestServer.send(HttpRequest.newBuilder(TestServer.uri("/sma/ucd"))
                .PUT(HttpRequest.BodyPublishers.ofString(request))).body()).getString("requestId");
        JSONObject status = new JSONObject(ucd("api=reqStatus&appRequest=" + requestId));
        assertEquals(requestId, status.getString("requestId"));
        assertEquals("Deploy", status.getJSONObject("request").getString("applicationProcess"));
    }
}
