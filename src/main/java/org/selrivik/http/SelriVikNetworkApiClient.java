/*
 * Builds and sends the network search query. makeGetRequest(Object) casts the config to
 * SelriVikSearchConfig and appends three &-separated segments in a fixed order: terms and species,
 * then subnetwork selection, then comparative interactomics. It adds a closing slash and sends a
 * blocking GET through the inherited client, returning the string response. The values carry no
 * names, only positions, so each helper must emit the same number of fields in every case.
 */
package org.selrivik.http;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.selrivik.model.searchconfig.ComparativeInteractomicsConfig;
import org.selrivik.model.searchconfig.SelriVikSearchConfig;
import org.selrivik.model.searchconfig.SubnetworkSelectionConfig;
import org.selrivik.model.searchconfig.SubnetworkSelectionDefaultValues;

public class SelriVikNetworkApiClient extends ApiClient {
    
    public SelriVikNetworkApiClient(){
        super(ApiConfiguration.NETWORK_BASE_URL);
    }
    
    @Override
    public HttpResponse<String> makeGetRequest(Object config) throws IllegalArgumentException, IOException, InterruptedException {
        
        // A config of any other type throws ClassCastException here, before any URL is built.
        SelriVikSearchConfig searchConfig = (SelriVikSearchConfig) config;
            
        StringBuilder requestUrl = new StringBuilder();
        
        requestUrl.append(this.baseUrl);
        
        requestUrl.append(
            parseSpeciesAndSearchTerms(
                Long.valueOf(
                    searchConfig.getSpecies()),
                    searchConfig.getSearchTerms()
                    )
            );
        
        // Every helper ends its segment with & except the last one, so the segments join without
        // extra separators and the closing slash follows the final value directly.
        requestUrl.append(
            parseSubnetworkSelectionConfig(
                searchConfig.getSubnetworkSelectionConfig()
            ));
        
        requestUrl.append(
            parseComparativeInteractomicsConfig(
                searchConfig.getComparativeInteractomicsConfig()
            ));
        
        requestUrl.append("/");
                
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(requestUrl.toString()))
                .build();
        
        return client.send(request,HttpResponse.BodyHandlers.ofString());
    };
    
    @Override
    public HttpResponse<String> makeGetRequest()throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Not implemented");
    };
    
    // Builds the query part as searchTerms&species&, each term percent-encoded so that no
    // character in it breaks the URI or shifts the positions; the commas between terms stay.
    private String parseSpeciesAndSearchTerms(Long species, String searchTerms){
        StringBuilder sb = new StringBuilder();
        sb.append(encodeSearchTerms(searchTerms));
        sb.append("&");
        sb.append(species);
        sb.append("&");
        return sb.toString();
    }
    
    private String parseSubnetworkSelectionConfig(SubnetworkSelectionConfig config){
        StringBuilder sb = new StringBuilder();
    
        // PPV threshold, GRG threshold
        sb.append(config.getPpvThreshold());
        sb.append("&");
        sb.append(config.getGrgThreshold());
        sb.append("&");

        // Switch case expansion algorithm

        switch(config.getExpansionAlgorithm()){
            // Each case appends exactly three values, two settings and an algorithm keyword, each
            // followed by &. For example, GENE_INDEPENDENT with depth 2 and 10 nodes per step
            // gives "2&10&local&". A null expansion algorithm makes the switch throw
            // NullPointerException.
            case GENE_INDEPENDENT :
                sb.append(config.getExpansionDepth());
                sb.append("&");
                sb.append(config.getNodesPerExpansionStep());
                sb.append("&");
                sb.append("local");
                sb.append("&");
            break;
            case GENE_GROUP : 
                sb.append(config.getExpansionDepth());
                sb.append("&");
                sb.append(config.getNodesPerExpansionStep());
                sb.append("&");
                sb.append("group");
                sb.append("&");
            break;
            case TOPAS :
                // TOPAS always sends the default depth and nodes per step (1 and 15), whatever the
                // config holds.
                sb.append(SubnetworkSelectionDefaultValues.EXPANSION_DEPTH);
                sb.append("&");             
                sb.append(SubnetworkSelectionDefaultValues.NODES_PER_EXPANSION_STEP);
                sb.append("&");
                sb.append("topas");
                sb.append("&");
            break;
            // MAXLINK puts the hypergeometric cutoff and the candidate count in the two slots that
            // the other cases fill with depth and nodes per step.
            case MAXLINK :
                sb.append(config.getHypergeometricCutoff());
                sb.append("&");             
                sb.append(config.getCandidates());
                sb.append("&");
                sb.append("maxlink");
                sb.append("&");
        }
        
        // Query gene prioritization
        sb.append(config.isQueryGenesAsGroupPrioritizeCommonNeighbors() ? "on":"off");
        // This trailing & ends the subnetwork segment so the comparative interactomics segment can
        // be appended straight after it.
        sb.append("&");
        
        return sb.toString();
    }
    
    private String parseComparativeInteractomicsConfig(ComparativeInteractomicsConfig config){
        StringBuilder sb = new StringBuilder();
        
        // An empty species selection is sent as two single quotes, so the field is never blank and
        // the next & keeps its position. Otherwise the string form of getSelectedSpecies is
        // appended.
        if(config.selectedSpeciesEmpty()){
            sb.append("''");
        }else{
            sb.append(config.getSelectedSpecies());
        }

        sb.append("&");
        sb.append(config.isIndividualEvidenceOnly() ? "on":"off");
        sb.append("&");
        // No & follows this last flag, because the caller appends the closing slash. For example,
        // no selected species with individual evidence only on and orthologs off gives
        // "''&on&off".
        sb.append(config.isOrthologsOnly() ? "on":"off");
        
        return sb.toString();
    }
    
}
