/*
 * Posts to four status endpoints after saving each API's answer in the data folder. The checks
 * cover how single elements map to JSON objects, how status codes and Y/N flags turn into text,
 * and how an Errors answer becomes a 500 carrying its description.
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

/** The colony list, the dashboard and the index status, and the error answer of a failing API. */
class StatusJobsTest {

    @Test
    void colonyListAnswersTheColonies() {
        // A single Colony element comes back as a JSON object, not an array.
        data("getColonyList", "<ColonyList><Colony ColonyId='DEFAULT' Status='Active'/></ColonyList>");
        JSONObject colony = ok(post("/sma/getColonyList.do", "getColonyList", "{\"Colony\":{}}"))
                .getJSONObject("ColonyList").getJSONObject("Colony");
        assertEquals("DEFAULT", colony.getString("ColonyId"));
    }

    @Test
    void failingApiGivesTheErrorAnswer() {
        // The answer also carries ErrorCode, but only the description is checked.
        data("getColonyList", "<Errors><Error ErrorCode='X1' ErrorDescription='Colony store is down'/></Errors>");
        HttpResponse<String> answer = post("/sma/getColonyList.do", "getColonyList", "{}");
        assertEquals(500, answer.statusCode());
        assertEquals("Colony store is down", new JSONObject(answer.body()).getJSONObject("Errors").getJSONObject("Error")
                .getString("ErrorDescription"));
    }

    @Test
    void dashboardShowsStatusCodesAsTheirTexts() {
        data("getProcessStatusList", "<ProcessStatusList><ProcessStatus Status='01'/><ProcessStatus Status='02'/>"
                + "<ProcessStatus Status='03'/><ProcessStatus Status='04'/><ProcessStatus Status='09'/></ProcessStatusList>");
        JSONArray list = ok(post("/sma/getDashboard.do", "getDashboard", "{}"))
                .getJSONObject("ProcessStatusList").getJSONArray("ProcessStatus");
        // Codes 01 to 04 map to Waiting, Active, Success and Failed; an unknown code such as 09
        // comes back unchanged.
        String[] expected = {"Waiting", "Active", "Success", "Failed", "09"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], list.getJSONObject(i).getString("Status"));
        }
    }

    @Test
    void indexStatusShowsYesAndNo() {
        data("getIndexStatus", "<IndexStatus><IndexConfig Name='Agent' IndexUpdateRequired='Y'/>"
                + "<IndexSyncForEnterprises><IndexSync EnterpriseCode='SYSTEM' InSync='N'/>"
                + "<IndexSync EnterpriseCode='DEFAULT' InSync='Y'/></IndexSyncForEnterprises></IndexStatus>");
        JSONObject status = ok(post("/sma/getIndexStatus.do", "getIndexStatus", "{}")).getJSONObject("IndexStatus");
        // Y becomes Yes and N becomes No, both on IndexConfig and on each IndexSync entry.
        assertEquals("Yes", status.getJSONObject("IndexConfig").getString("IndexUpdateRequired"));
        JSONArray sync = status.getJSONObject("IndexSyncForEnterprises").getJSONArray("IndexSync");
        assertEquals("No", sync.getJSONObject(0).getString("InSync"));
        assertEquals("Yes", sync.getJSONObject(1).getString("InSync"));
    }
}
