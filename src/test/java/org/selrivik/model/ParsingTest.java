/*
 * Parses fixed JSON answers with AmbiguityCheck and LinkDetails, without a server or UI, and
 * checks how empty lists, missing fields and numeric strings come out. check parses the text with
 * json-simple before handing the object to AmbiguityCheck.
 */
package org.selrivik.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.selrivik.model.ambiguity.AmbiguityCheck;
import org.selrivik.model.ambiguity.MappingEntry;
import org.selrivik.model.links.LinkDetails;

/**
 * The parsers of the gene and link details answers.
 */
class ParsingTest {

    private static AmbiguityCheck check(String json) throws Exception {
        return new AmbiguityCheck((JSONObject) new JSONParser().parse(json));
    }

    @Test
    void emptyMappingListsStayNullAndOnlyFailuresStillCountAsAmbiguous() throws Exception {
        // With all three lists empty, every has-check and isAmbiguous are false, and the getter
        // returns null rather than an empty list.
        AmbiguityCheck none = check("{\"successfulMappings\":[],\"ambiguousMappings\":[],\"unsuccessfulMappings\":[]}");
        assertFalse(none.hasSuccessfulMappings() || none.hasAmbiguousMappings() || none.hasFailedMappings() || none.isAmbiguous());
        assertNull(none.getSuccessfulMappings());

        // A failed mapping alone makes the check ambiguous even though no input has several
        // candidates.
        AmbiguityCheck failedOnly = check("{\"successfulMappings\":[{\"input\":\"TP53\",\"output\":\"P1\",\"description\":\"d\"}],"
                + "\"ambiguousMappings\":[],\"unsuccessfulMappings\":[\"TP35\"]}");
        assertTrue(failedOnly.isAmbiguous());
        assertFalse(failedOnly.hasAmbiguousMappings());
        assertEquals(List.of("TP35"), failedOnly.getFailedMappings());
        // An entry without a database field has null alternative identifiers.
        assertNull(failedOnly.getSuccessfulMappings().get(0).getAlternativeIdentifiers());
    }

    @Test
    void ambiguousGroupsKeepTheirEntriesAndJoinTheAlternatives() throws Exception {
        // Each inner array of ambiguousMappings is one group of candidates for one input.
        AmbiguityCheck check = check("{\"successfulMappings\":[],\"unsuccessfulMappings\":[],\"ambiguousMappings\":["
                + "[{\"input\":\"A\",\"output\":\"P1\",\"description\":\"one\",\"database\":[\"X1\",\"X2\",\"X3\"]},"
                + "{\"input\":\"A\",\"output\":\"P2\",\"description\":\"two\",\"database\":[]}],"
                + "[{\"input\":\"B\",\"output\":\"P3\",\"description\":\"three\",\"database\":[\"Y\"]}]]}");
        List<List<MappingEntry>> groups = check.getAmbiguousMappings();
        assertEquals(List.of(2, 1), List.of(groups.get(0).size(), groups.get(1).size()));
        // Database entries are joined with newlines, and an empty database array gives an empty
        // text rather than null.
        assertEquals("X1\nX2\nX3", groups.get(0).get(0).getAlternativeIdentifiers());
        assertEquals("", groups.get(0).get(1).getAlternativeIdentifiers());
        assertEquals("P3", groups.get(1).get(0).getOutputGene());
        // Entries start unselected.
        assertFalse(groups.get(0).get(0).isSelected());
    }

    @Test
    void linkDetailsReadIdsChartAndEvidence() {
        // IDs and species arrive as strings and are read as longs: 12, 34 and 9606.
        LinkDetails details = new LinkDetails("{\"idA\":\"12\",\"uniprotIdA\":\"P1\",\"idB\":\"34\",\"uniprotIdB\":\"P2\","
                + "\"goldstandard\":\"Complex\",\"species\":\"9606\",\"dataForChart\":{\"PPI\":2.5,\"Domain\":1.0},"
                + "\"evidenceDetails\":[{\"llr\":2.5,\"type\":\"PPI\",\"info\":\"<b>S</b>\",\"species\":\"Homo sapiens\"}]}");
        assertEquals(List.of(12L, 34L, 9606L), List.of(details.getIdA(), details.getIdB(), details.getSpecies()));
        // dataForChart becomes a map from evidence type to LLR, and each evidenceDetails item
        // becomes one LLR entry that keeps its info text as given.
        assertEquals(Map.of("PPI", 2.5, "Domain", 1.0), details.getChartData());
        assertEquals("<b>S</b>", details.getLlrEntries().get(0).getInfo());
        assertEquals(2.5, details.getLlrEntries().get(0).getLlr());
    }
}
