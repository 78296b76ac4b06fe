/*
 * Checks over HTTP which request values the server's data validation lets through and which it
 * refuses. Each test first calls data for the API it targets, then posts JSON with post. Accepted
 * answers are read through ok and refused ones through assertRefused, so a test can show that one
 * value passes while another is refused.
 */
package com.obbenor.sma;

import static com.obbenor.sma.PropertyJobsTest.ok;
import static com.obbenor.sma.TestServer.data;
import static com.obbenor.sma.TestServer.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The data validation rules that SMADataValidationInitServlet registers. */
class ValidationTest {

    /**
     * A refusal must be a 500 whose JSON body has Errors.Error.ErrorDescription containing
     * "invalid characters". The body is the failure message, so a failed assertion shows what the
     * server answered.
     */
    static void assertRefused(HttpResponse<String> answer) {
        assertEquals(500, answer.statusCode(), answer.body());
        // A body that is not JSON, or lacks Errors or Error, makes org.json throw a JSONException,
        // which fails the test without the assertion message.
        assertTrue(new JSONObject(answer.body()).getJSONObject("Errors").getJSONObject("Error")
                .getString("ErrorDescription").contains("invalid characters"), answer.body());
    }

    @Test
    void dbPoolPasswordValueIsLeftUncheckedAndOtherValuesAreChecked() {
        data("manageDBPool", null);
        // The password value holds < and >, the same kind of characters that get the url refused
        // in the last call, so its coming back unchanged shows the password is not checked.
        String pool = "{\"DBPool\":{\"PoolId\":\"P1\",\"Param\":[{\"Name\":\"url\",\"Value\":\"jdbc:db2://host/db\"},"
                + "{\"Name\":\"password\",\"Value\":\"pa<ss>\"}]}}";
        // Index 1 is the password because the reply is expected to keep the request's Param order.
        JSONArray params = ok(post("/sma/manageDBPool.do", "manageDBPool", pool)).getJSONObject("DBPool").getJSONArray("Param");
        assertEquals("pa<ss>", params.getJSONObject(1).getString("Value"));
        // Only the url changes here, to contain <, and the whole request must now be refused.
        assertRefused(post("/sma/manageDBPool.do", "manageDBPool", pool.replace("jdbc:db2", "jdbc<db2")));
    }

    @Test
    void propertyListInputFollowsItsNameRule() {
        data("getPropertyMetadataList", "<PropertyMetadataList/>");
        // An apostrophe, square brackets, a comma and spaces must all pass the rule for Category.
        ok(post("/sma/getPropertyList.do", "getPropertyList", "{\"PropertyMetadata\":{\"Category\":\"it's [a], b\"}}"));
        // An ampersand must be refused by that same rule.
        assertRefused(post("/sma/getPropertyList.do", "getPropertyList", "{\"PropertyMetadata\":{\"Category\":\"a&b\"}}"));
    }
}
