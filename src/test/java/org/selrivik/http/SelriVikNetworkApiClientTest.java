/*
 * Builds network requests with SelriVikNetworkApiClient, sends them to the local server and checks
 * the request URL. The path after NETWORK_BASE_URL is a series of '&'-separated segments ending in
 * '/'. The algorithm setting decides what goes into segments 4 to 6, and the comparative settings
 * and flags fill segments 7 to 10.
 */
package org.selrivik.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.selrivik.SelriVikTestBase;
import org.selrivik.model.searchconfig.ExpansionAlgorithmEnum;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;
import org.selrivik.model.searchconfig.SubnetworkSelectionConfig;

/**
 * The network URL's eleven segments, read by the API by position.
 */
class SelriVikNetworkApiClientTest extends SelriVikTestBase {

    @Test
    void eachAlgorithmFillsItsOwnSegments() throws Exception {
        SelriVikSearchConfig config = new SelriVikSearchConfig();
        // Surrounding spaces are trimmed, so " TP53" and "MDM2 " become TP53,MDM2 in the first
        // segment.
        config.setSearchTerms(List.of(" TP53", "MDM2 "));
        SubnetworkSelectionConfig subnetwork = config.getSubnetworkSelectionConfig();
        subnetwork.setExpansionDepth(2);
        subnetwork.setNodesPerExpansionStep(7);
        subnetwork.setHypergeometricCutoff(0.03);
        subnetwork.setCandidates(9);

        subnetwork.setExpansionAlgorithm(ExpansionAlgorithmEnum.GENE_INDEPENDENT);
        // Untouched fields keep their defaults; segment 8 holds the literal '' when no comparative
        // species are chosen.
        assertEquals(List.of("TP53,MDM2", "9606", "0.95", "1.0", "2", "7", "local", "on", "''", "on", "on"), segments(config));
        subnetwork.setExpansionAlgorithm(ExpansionAlgorithmEnum.GENE_GROUP);
        // GENE_GROUP and GENE_INDEPENDENT both send depth 2 and 7 nodes per step, while TOPAS
        // sends 1 and 15 whatever is set. MAXLINK instead sends the hypergeometric cutoff of 0.03
        // and 9 candidates.
        assertEquals(List.of("2", "7", "group"), segments(config).subList(4, 7));
        subnetwork.setExpansionAlgorithm(ExpansionAlgorithmEnum.TOPAS);
        assertEquals(List.of("1", "15", "topas"), segments(config).subList(4, 7));
        subnetwork.setExpansionAlgorithm(ExpansionAlgorithmEnum.MAXLINK);
        assertEquals(List.of("0.03", "9", "maxlink"), segments(config).subList(4, 7));

        // An '&' inside a term is percent-encoded as %26, so it cannot split the segment list.
        config.setSearchTerms(List.of("TP53", "MDM2&X"));
        assertEquals(List.of("TP53,MDM2%26X", "9606"), segments(config).subList(0, 2));
    }

    @Test
    void comparativeSpeciesAndFlagsFillTheLastSegments() throws Exception {
        SelriVikSearchConfig config = new SelriVikSearchConfig();
        config.setSearchTerms(List.of("TP53"));
        // Clearing the three flags puts off in segments 7, 9 and 10, and the chosen species ids
        // fill segment 8, joined by commas.
        config.getSubnetworkSelectionConfig().setQueryGenesAsGroupPrioritizeCommonNeighbors(false);
        config.getComparativeInteractomicsConfig().setSelectedSpecies(List.of(10090L, 7955L));
        config.getComparativeInteractomicsConfig().setIndividualEvidenceOnly(false);
        config.getComparativeInteractomicsConfig().setOrthologsOnly(false);

        assertEquals(List.of("off", "10090,7955", "off", "off"), segments(config).subList(7, 11));
    }

    private static List<String> segments(SelriVikSearchConfig config) throws Exception {
        // A 200 answer from the running server is required before the request's URI is inspected.
        HttpResponse<String> response = new SelriVikNetworkApiClient().makeGetRequest(config);
        assertEquals(200, response.statusCode());
        String url = response.request().uri().toString();
        assertTrue(url.startsWith(ApiConfiguration.NETWORK_BASE_URL) && url.endsWith("/"), url);
        // Strips the base URL and the trailing slash, then splits on the unencoded '&'.
        return Arrays.asList(url.substring(ApiConfiguration.NETWORK_BASE_URL.length(), url.length() - 1).split("&"));
    }
}
