/*
 * Checks two lower-level behaviours under Robolectric, with Host.up() run before each test. The
 * first is how CsvReader splits quoted CSV content. The second is that HttpHelper's fetchContent
 * and postForm return a body only when a server answers with success, and an empty string
 * otherwise.
 */
package com.zenlalix.dicksonphrase;

import com.zenlalix.dicksonphrase.util.CsvReader;
import com.zenlalix.dicksonphrase.util.HttpHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules beneath the screens: the CSV reader and the HTTP helper. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Before
    public void setUp() throws Exception {
        Host.up();
    }

    @Test
    public void csvQuotedFieldsKeepCommasQuotesAndLineBreaks() throws Exception {
        File csv = File.createTempFile("quoted", ".csv");
        // The input has a comma, doubled quotes and a CRLF inside quoted fields, an empty quoted
        // field, and a trailing blank line. Only two rows are expected: the CRLF inside quotes
        // stays in the field, and the blank line at the end gives no row.
        Files.write(csv.toPath(), "a,\"b, c\",\"say \"\"hi\"\"\",\"one\r\ntwo\"\r\nx,\"\"\n\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(Arrays.asList(Arrays.asList("a", "b, c", "say \"hi\"", "one\r\ntwo"), Arrays.asList("x", "")),
                new CsvReader(csv.getPath()).read());
    }

    @Test
    public void httpGivesTheBodyOnlyFromAServerThatAnswers() {
        // Nothing answers here, so both calls come back as an empty string rather than throwing.
        assertEquals("", HttpHelper.fetchContent("http://127.0.0.1:9/app/getdata.php?cho=999"));
        assertEquals("", HttpHelper.postForm("http://127.0.0.1:9/app/getdata.php?cho=999", ""));
        // The same query against the server that answers returns its JSON version list.
        assertTrue(HttpHelper.postForm("http://phrases.example/app/getdata.php?cho=999", "").startsWith("[{\"version\":"));
        // The stand-in answers an unknown cho with 400 and a text body.
        assertEquals("", HttpHelper.postForm("http://phrases.example/app/getdata.php?cho=5", ""));
    }
}
