/*
 * Downloads files through /sma/download, which takes one query parameter, SMAFileDownloadInput,
 * holding an XML request. setUp writes two table files: a PLT_PROCESS_STATUS row P1 with a log and
 * data, and five DBVerify script rows spread over processes P1 and P2 and pools DB1 and DB2. Each
 * test sends its request through download(), reads the file name through fileName(), and compares
 * the bytes it gets back.
 */
package com.obbenor.sma;

import static com.obbenor.sma.TestServer.data;
import static com.obbenor.sma.TestServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Process logs, process data and DB-verify scripts through SMAFileDownloadProvider. */
class DownloadTest {

    @BeforeEach
    void setUp() {
        // PROCESS_LOG holds a newline character entity, so the log comes back as two lines.
        // PROCESS_DATA is escaped XML that comes back as <Data/>.
        data("PLT_PROCESS_STATUS", "<Rows><Row PROCESS_STATUS_KEY='P1' PROCESS_LOG='started&#10;done' PROCESS_DATA='&lt;Data/&gt;'/></Rows>");
        // S5 has no SCRIPT_DATA, which is used for the empty download. S4 shares the name a.sql
        // with S1 but belongs to P2, so a lookup by name must also match the process key.
        data("PLT_DBVERIFY_SCRIPT", "<Rows>"
                + "<Row DBVERIFY_SCRIPT_KEY='S1' PROCESS_STATUS_KEY='P1' SCRIPT_NAME='a.sql' SCRIPT_DATA='select 1;' POOL_ID='DB1'/>"
                + "<Row DBVERIFY_SCRIPT_KEY='S2' PROCESS_STATUS_KEY='P1' SCRIPT_NAME='b.sql' SCRIPT_DATA='select 2;' POOL_ID='DB2'/>"
                + "<Row DBVERIFY_SCRIPT_KEY='S3' PROCESS_STATUS_KEY='P1' SCRIPT_NAME='c.sql' SCRIPT_DATA='select 3;' POOL_ID='DB1'/>"
                + "<Row DBVERIFY_SCRIPT_KEY='S4' PROCESS_STATUS_KEY='P2' SCRIPT_NAME='a.sql' SCRIPT_DATA='other' POOL_ID='DB1'/>"
                + "<Row DBVERIFY_SCRIPT_KEY='S5' PROCESS_STATUS_KEY='P2' SCRIPT_NAME='empty.sql' POOL_ID='DB1'/></Rows>");
    }

    /**
     * Uses its own client with a byte-array body handler because zip answers are binary. The XML
     * request is URL-encoded into the query.
     */
    private static HttpResponse<byte[]> download(String input) throws IOException, InterruptedException {
        String query = "?SMAFileDownloadInput=" + URLEncoder.encode(input, StandardCharsets.UTF_8);
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(TestServer.uri("/sma/download" + query)).build(),
                HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Also asserts 200, so every caller checks the status before it reads the header.
     */
    private static String fileName(HttpResponse<?> answer) {
        assertEquals(200, answer.statusCode());
        return answer.headers().firstValue("Content-Disposition").orElse("");
    }

    @Test
    void processLogAndDataComeBackAsFiles() throws Exception {
        String input = "<SMAFileDownloadInput TableName='PLT_PROCESS_STATUS'><ProcessStatus ProcessStatusKey='P1' DownloadData='%s'/>"
                + "</SMAFileDownloadInput>";
        HttpResponse<byte[]> log = download(String.format(input, "ProcessLog"));
        assertEquals("attachment; filename=\"P1.log\"", fileName(log));
        // The newline entity arrives as a real newline.
        assertEquals("started\ndone", new String(log.body(), StandardCharsets.UTF_8));
        HttpResponse<byte[]> data = download(String.format(input, "ProcessData"));
        assertEquals("attachment; filename=\"P1.xml\"", fileName(data));
        assertEquals("<Data/>", new String(data.body(), StandardCharsets.UTF_8));
    }

    @Test
    void scriptsComeBackOneByNameOrAllAsZipByPool() throws Exception {
        HttpResponse<byte[]> one = download("<SMAFileDownloadInput><DBVerifyScript ScriptName='a.sql' ProcessStatusKey='P1'/>"
                + "</SMAFileDownloadInput>");
        assertEquals("attachment; filename=\"a.sql\"", fileName(one));
        assertEquals("select 1;", new String(one.body(), StandardCharsets.UTF_8));
        // empty.sql has no SCRIPT_DATA, so the body has zero bytes.
        assertEquals(0, download("<SMAFileDownloadInput><DBVerifyScript ScriptName='empty.sql' ProcessStatusKey='P2'/>"
                + "</SMAFileDownloadInput>").body().length);

        // DownloadAllScripts takes every script of P1, which leaves out S4 and S5.
        HttpResponse<byte[]> all = download("<SMAFileDownloadInput DownloadAllScripts='true'>"
                + "<DBVerifyScript ProcessStatusKey='P1'/></SMAFileDownloadInput>");
        assertEquals("attachment; filename=\"P1.zip\"", fileName(all));
        Map<String, String> entries = new HashMap<String, String>();
        // Reads each entry whole; directory entries read as empty strings.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(all.body()))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Scripts are grouped into one folder per pool, each with its own directory entry: S1 and
        // S3 under DB1, and S2 under DB2.
        assertEquals(Map.of("DB1/", "", "DB1/a.sql", "select 1;", "DB1/c.sql", "select 3;", "DB2/", "", "DB2/b.sql", "select 2;"),
                entries);
    }

    @Test
    void missingInputIsRefusedAndABadUploadFolderShowsTheErrorPage() throws Exception {
        // Without the SMAFileDownloadInput parameter, the answer is 500 with error code PLTF002.
        HttpResponse<String> refused = get("/sma/download");
        assertEquals(500, refused.statusCode());
        assertTrue(refused.body().contains("PLTF002"), refused.body());

        // Points the upload folder at a path that does not exist; the download then answers with
        // the error page, which is checked by its text only.
        System.setProperty("sc.file.upload.dir", TestServer.DATA.resolve("missing").toString());
        try {
            HttpResponse<byte[]> page = download("<SMAFileDownloadInput TableName='PLT_PROCESS_STATUS'>"
                    + "<ProcessStatus ProcessStatusKey='P1' DownloadData='ProcessLog'/></SMAFileDownloadInput>");
            assertTrue(new String(page.body(), StandardCharsets.UTF_8).contains("The file could not be downloaded"));
        } finally {
            // Cleared in finally so that later downloads do not see this folder.
            System.clearProperty("sc.file.upload.dir");
        }
    }
}
